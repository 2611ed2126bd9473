/*
 * Pairs an event id with a group id under its own row id, as plain Long values. Gson maps them to
 * the keys "event_id" and "group_id", and SuruzEventGroupDao stores them in SURUZ_EVENT_GROUP.
 * Nothing here checks that either id names an existing record, and any field may be null.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzEventGroup implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("event_id")
    private Long eventId;

    @Expose
    @SerializedName("group_id")
    private Long groupId;

    public SuruzEventGroup() {
    }

    public SuruzEventGroup(Long id) {
        this.id = id;
    }

    public SuruzEventGroup(Long id, Long eventId, Long groupId) {
        this.id = id;
        this.eventId = eventId;
        this.groupId = groupId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
