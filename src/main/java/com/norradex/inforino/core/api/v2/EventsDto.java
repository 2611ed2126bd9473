package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.Event;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of schedule/events; a list or map whose key is absent stays null.
 */
public class EventsDto {

    /**
     * Carries event rows and their photo addresses as two separate parts, which callers join by
     * event id. An event's photos are getPhotos().get(id), and an event with no entry gets null
     * from the map.
     */
    @Expose
    @SerializedName("events")
    private List<Event> mEvents;

    /**
     * Photo addresses by event id.
     */
    @Expose
    @SerializedName("photos")
    private Map<Long, List<String>> mPhotos;

    public List<Event> getEvents() {
        return mEvents;
    }

    public Map<Long, List<String>> getPhotos() {
        return mPhotos;
    }
}
