/*
 * An event type record with an id, a title and a sort order. Gson fills it from "id", "title" and
 * "sort_order", and ScheduleEventTypeDao persists it in SCHEDULE_EVENT_TYPE.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleEventType implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * The JSON key differs from the field name, so Gson needs this annotation to fill sortOrder.
     * If the key is missing, the field stays null and is stored as a NULL column.
     */
    @Expose
    @SerializedName("sort_order")
    private Integer sortOrder;

    public ScheduleEventType() {
    }

    public ScheduleEventType(Long id) {
        this.id = id;
    }

    public ScheduleEventType(Long id, String title, Integer sortOrder) {
        this.id = id;
        this.title = title;
        this.sortOrder = sortOrder;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
