/*
 * Holds one schedule event row with its ids, date, time fields and texts, filled from JSON by Gson
 * and persisted through ScheduleEventDao. Its list of ScheduleEventParams is not stored in the
 * row. Instead, getParams queries it by this event's id through the session's
 * ScheduleEventParamsDao on first use, and caches it until resetParams clears it. __setDaoSession
 * must have been called with a session before getParams, delete, update or refresh; otherwise they
 * throw DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ScheduleEvent implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("place_id")
    private Long placeId;

    @Expose
    @SerializedName("type_id")
    private Long typeId;

    @Expose
    @SerializedName("date")
    private java.util.Date date;

    /**
     * Numeric fields are boxed, so any of them stays null when the JSON lacks the key or the
     * column holds NULL.
     */
    @Expose
    @SerializedName("start_time")
    private Integer startTime;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("length_minutes")
    private Integer lengthMinutes;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("teacher")
    private String teacher;

    @Expose
    @SerializedName("hall")
    private String hall;

    /**
     * Boxed Boolean, so an event can be marked new, not new, or neither (null).
     */
    @Expose
    @SerializedName("is_new")
    private Boolean isNew;

    /**
     * Not set by any constructor. Null means the list has not been loaded yet or was cleared by
     * resetParams, and getParams fills it on demand.
     */
    private List<ScheduleEventParams> params;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScheduleEventDao myDao;

    public ScheduleEvent() {
    }

    public ScheduleEvent(Long id) {
        this.id = id;
    }

    public ScheduleEvent(Long id, Long addressId, Long placeId, Long typeId, java.util.Date date, Integer startTime, String time, Integer lengthMinutes, String title, String description, String teacher, String hall, Boolean isNew) {
        this.id = id;
        this.addressId = addressId;
        this.placeId = placeId;
        this.typeId = typeId;
        this.date = date;
        this.startTime = startTime;
        this.time = time;
        this.lengthMinutes = lengthMinutes;
        this.title = title;
        this.description = description;
        this.teacher = teacher;
        this.hall = hall;
        this.isNew = isNew;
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

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getLengthMinutes() {
        return lengthMinutes;
    }

    public void setLengthMinutes(Integer lengthMinutes) {
        this.lengthMinutes = lengthMinutes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ScheduleEventParams> getParams() {
        // The query runs outside the lock. The second null check inside it means that if two
        // threads load at once, the first list stored wins and both callers return it.
        if (params == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScheduleEventParamsDao targetDao = daoSession.getScheduleEventParamsDao();
            // Uses the current id; an event whose id has changed since the last load still returns
            // the old list until resetParams is called.
            List<ScheduleEventParams> paramsNew = targetDao._queryScheduleEvent_Params(id);
            synchronized (this) {
                if (params == null) {
                    params = paramsNew;
                }
            }
        }
        return params;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParams() {
        // Synchronized on the same monitor as the store in getParams, so a reset cannot interleave
        // with that check-and-set.
        params = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an event created with new and never attached
        // fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the event: both fields become null and every session-dependent
        // method throws.
        myDao = daoSession != null ? daoSession.getScheduleEventDao() : null;
    }
}
