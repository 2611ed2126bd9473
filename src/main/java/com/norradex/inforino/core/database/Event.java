/*
 * Represents one event with its address and event-type ids, display texts, two flags and a video
 * link, mapped by Gson under the @SerializedName keys and persisted by EventDao. It is also a
 * greenDAO active entity: EventDao.attachEntity hands it the DaoSession through __setDaoSession,
 * which also caches the EventDao used by delete, update and refresh. photos is a lazily loaded
 * to-many relation fetched from EventPhotoDao by this event's id on the first getPhotos call and
 * cached until resetPhotos. An Event built by hand or by Gson is detached until the DAO loads or
 * inserts it, and these methods throw DaoException until then.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Event implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("event_type_id")
    private Long eventTypeId;

    /**
     * Stored like any other column; setting it neither removes the row nor hides it from queries
     * here, while delete() removes the row.
     */
    @Expose
    @SerializedName("deleted")
    private Boolean deleted;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("descr")
    private String descr;

    @Expose
    @SerializedName("terms")
    private String terms;

    @Expose
    @SerializedName("button_title")
    private String buttonTitle;

    @Expose
    @SerializedName("enrollment_available")
    private Boolean enrollmentAvailable;

    @Expose
    @SerializedName("video_url")
    private String videoUrl;

    private List<EventPhoto> photos;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDao myDao;

    public Event() {
    }

    public Event(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow EventDao's column order 0 to 9; photos and the session are left unset and
     * come later from attachment and getPhotos.
     */
    public Event(Long id, Long addressId, Long eventTypeId, Boolean deleted, String title, String descr, String terms, String buttonTitle, Boolean enrollmentAvailable, String videoUrl) {
        this.id = id;
        this.addressId = addressId;
        this.eventTypeId = eventTypeId;
        this.deleted = deleted;
        this.title = title;
        this.descr = descr;
        this.terms = terms;
        this.buttonTitle = buttonTitle;
        this.enrollmentAvailable = enrollmentAvailable;
        this.videoUrl = videoUrl;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public Boolean getEnrollmentAvailable() {
        return enrollmentAvailable;
    }

    public void setEnrollmentAvailable(Boolean enrollmentAvailable) {
        this.enrollmentAvailable = enrollmentAvailable;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<EventPhoto> getPhotos() {
        // The query runs outside the lock, then the lock lets only the first finished result be
        // stored; two threads racing here both query, but both end up returning the same stored
        // list.
        if (photos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Without a session there is no way to reach EventPhotoDao, so a detached entity
                // fails here instead of returning an empty list.
                throw new DaoException("Entity is detached from DAO context");
            }
            EventPhotoDao targetDao = daoSession.getEventPhotoDao();
            // Photos are matched on this event's id, so the id must be the stored key when the
            // relation is first read.
            List<EventPhoto> photosNew = targetDao._queryEvent_Photos(id);
            synchronized (this) {
                if (photos == null) {
                    photos = photosNew;
                }
            }
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        // Synchronized on the same monitor as the store in getPhotos, so a reset cannot interleave
        // with it; the next getPhotos runs a fresh query and sees photos added since the first
        // load.
        photos = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The row is found by this entity's id.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes all ten column fields back to the row with this id; photos are not saved by this
        // call.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the ten column fields with the stored row, discarding unsaved changes; the
        // cached photos list is left as is.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing myDao so delete, update and refresh throw
        // again.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }
}
