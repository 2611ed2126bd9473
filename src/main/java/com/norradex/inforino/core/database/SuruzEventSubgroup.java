/*
 * Holds one row linking an event id to a subgroup id, filled either from JSON by Gson, which uses
 * the keys named in SerializedName, or from SQLite by SuruzEventSubgroupDao. Every field is a
 * nullable Long, so a missing key or a NULL column leaves null rather than 0.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzEventSubgroup implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("event_id")
    private Long eventId;

    @Expose
    @SerializedName("subgroup_id")
    private Long subgroupId;

    public SuruzEventSubgroup() {
    }

    public SuruzEventSubgroup(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the DAO's column order: id, event id, subgroup id.
     */
    public SuruzEventSubgroup(Long id, Long eventId, Long subgroupId) {
        this.id = id;
        this.eventId = eventId;
        this.subgroupId = subgroupId;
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

    public Long getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(Long subgroupId) {
        this.subgroupId = subgroupId;
    }
}
