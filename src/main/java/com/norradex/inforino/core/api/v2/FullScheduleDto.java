package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventParams;
import com.norradex.inforino.core.database.ScheduleEventPlaces;
import com.norradex.inforino.core.database.ScheduleEventType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of schedule/full and schedule/by_address; a list or map whose key is absent stays null.
 */
public class FullScheduleDto {

    /**
     * Carries the full schedule as separate tables: events, their types, places, parameters and
     * catalog entries come as lists of database entities. Photo addresses come as a map. Readers
     * join these parts by id. Gson fills every field, and each getter returns its part as
     * received.
     */
    @Expose
    @SerializedName("events")
    private List<ScheduleEvent> mEvents;

    @Expose
    @SerializedName("types")
    private List<ScheduleEventType> mTypes;

    @Expose
    @SerializedName("places")
    private List<ScheduleEventPlaces> mPlaces;

    @Expose
    @SerializedName("params")
    private List<ScheduleEventParams> mParams;

    @Expose
    @SerializedName("catalog")
    private List<ScheduleEventCatalog> mCatalog;

    /**
     * Photo addresses by catalog id.
     */
    @Expose
    @SerializedName("photos")
    private Map<Long, List<String>> mPhotos;

    /**
     * Returns the list as stored, or null when the answer had no "events" key; an empty JSON array
     * gives an empty list instead.
     */
    public List<ScheduleEvent> getEvents() {
        return mEvents;
    }

    public List<ScheduleEventType> getTypes() {
        return mTypes;
    }

    public List<ScheduleEventPlaces> getPlaces() {
        return mPlaces;
    }

    public List<ScheduleEventParams> getParams() {
        return mParams;
    }

    public List<ScheduleEventCatalog> getCatalog() {
        return mCatalog;
    }

    /**
     * Keyed by catalog id rather than by event id as in EventsDto. The keys are Long, so an int id
     * boxes to Integer and finds no entry.
     */
    public Map<Long, List<String>> getPhotos() {
        return mPhotos;
    }
}
