/*
 * Link rows come as three separate lists rather than as fields on each event. An event's groups,
 * teachers and subgroups are found by matching rows in the three link lists. Gson fills the lists,
 * and the getters return them as stored.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.SuruzEvent;
import com.norradex.inforino.core.database.SuruzEventGroup;
import com.norradex.inforino.core.database.SuruzEventSubgroup;
import com.norradex.inforino.core.database.SuruzEventTeacher;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of suruz/schedule: the events of a subgroup or a teacher and their links to groups,
 * teachers and subgroups. A list whose key is absent stays null.
 */
public class SuruzEvents {

    @Expose
    @SerializedName("events")
    private List<SuruzEvent> mEvents;

    @Expose
    @SerializedName("event_groups")
    private List<SuruzEventGroup> mEventGroups;

    @Expose
    @SerializedName("event_teachers")
    private List<SuruzEventTeacher> mEventTeachers;

    @Expose
    @SerializedName("event_subgroups")
    private List<SuruzEventSubgroup> mEventSubgroups;

    /**
     * Returns null when the answer had no "events" key. Callers must tell that apart from an empty
     * list before iterating.
     */
    public List<SuruzEvent> getEvents() {
        return mEvents;
    }

    public List<SuruzEventGroup> getEventGroups() {
        return mEventGroups;
    }

    public List<SuruzEventTeacher> getEventTeachers() {
        return mEventTeachers;
    }

    public List<SuruzEventSubgroup> getEventSubgroups() {
        return mEventSubgroups;
    }
}
