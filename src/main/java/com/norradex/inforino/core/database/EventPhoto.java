/*
 * Plain holder for one EVENT_PHOTO row, stored and read by EventPhotoDao. It keeps the row key,
 * the key of the owning event and the photo URL text. Unlike the farmer photo classes, it has no
 * Gson annotations.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;

public class EventPhoto implements DatabaseEntity {

    private Long id;

    /**
     * Matched by EventPhotoDao._queryEvent_Photos. A row with null here is never returned by that
     * equality query.
     */
    private Long eventId;

    private String photoUrl;

    public EventPhoto() {
    }

    public EventPhoto(Long id) {
        this.id = id;
    }

    public EventPhoto(Long id, Long eventId, String photoUrl) {
        this.id = id;
        this.eventId = eventId;
        this.photoUrl = photoUrl;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
