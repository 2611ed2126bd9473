/*
 * Holds one row linking an event id to a teacher id, filled from JSON by Gson under the keys in
 * SerializedName or from SQLite by SuruzEventTeacherDao. All three fields are nullable Long, so a
 * key absent from the JSON or a NULL column leaves null, not 0.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuruzEventTeacher implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("event_id")
    private Long eventId;

    @Expose
    @SerializedName("teacher_id")
    private Long teacherId;

    public SuruzEventTeacher() {
    }

    public SuruzEventTeacher(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the DAO's column order: id, event id, teacher id.
     */
    public SuruzEventTeacher(Long id, Long eventId, Long teacherId) {
        this.id = id;
        this.eventId = eventId;
        this.teacherId = teacherId;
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

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }
}
