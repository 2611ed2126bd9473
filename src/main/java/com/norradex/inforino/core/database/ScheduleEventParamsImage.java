/*
 * A plain holder for one SCHEDULE_EVENT_PARAMS_IMAGE row: an id, the paramsId it refers to, and a
 * url. ScheduleEventParamsImageDao reads and writes these fields through the getters, setters and
 * three-argument constructor.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class ScheduleEventParamsImage implements DatabaseEntity {

    private Long id;

    /**
     * The id of the owning params row; nothing here checks that such a row exists.
     */
    private Long paramsId;

    private String url;

    public ScheduleEventParamsImage() {
    }

    public ScheduleEventParamsImage(Long id) {
        this.id = id;
    }

    public ScheduleEventParamsImage(Long id, Long paramsId, String url) {
        this.id = id;
        this.paramsId = paramsId;
        this.url = url;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParamsId() {
        return paramsId;
    }

    public void setParamsId(Long paramsId) {
        this.paramsId = paramsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
