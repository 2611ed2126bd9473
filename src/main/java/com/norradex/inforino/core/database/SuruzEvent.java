/*
 * Represents one schedule event. It is filled from JSON by Gson, where fields marked @Expose use
 * the snake_case names given in @SerializedName, and it is also stored as a greenDAO entity tied
 * to a DaoSession. The study type is a to-one relation loaded on first access and cached against
 * the studyTypeId it was loaded for. Teachers, groups and subgroups are found in two steps: link
 * rows are queried by this event's id, their distinct target ids are collected, and the targets
 * are loaded in one IN query. The relation methods and the active-record methods use the session
 * set by __setDaoSession, so they work only on an attached instance.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SuruzEvent {
    /**
     * When greater than zero, getSubgroup loads this subgroup directly instead of taking the first
     * linked one; it starts at zero.
     */
    private long mSubgroupId;
    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    @Expose
    @SerializedName("study_type_id")
    private Long studyTypeId;

    @Expose
    @SerializedName("start_date")
    private java.util.Date startDate;

    @Expose
    @SerializedName("end_date")
    private java.util.Date endDate;

    @Expose
    @SerializedName("lesson")
    private String lesson;

    @Expose
    @SerializedName("recurrence")
    private String recurrence;

    @Expose
    @SerializedName("weekday")
    private String weekday;

    @Expose
    @SerializedName("room")
    private String room;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("optional")
    private Boolean optional;

    @Expose
    @SerializedName("comment")
    private String comment;


    // KEEP FIELDS - put your custom fields here
    private long mTeacherId;
    private long mGroupId;
    // KEEP FIELDS END

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SuruzEventDao myDao;

    /**
     * Cached study type, valid only while studyType__resolvedKey equals studyTypeId.
     */
    private SuruzStudyType studyType;
    /**
     * Holds the key that studyType was loaded for; null means nothing has been loaded yet, so the
     * first getStudyType call always queries.
     */
    private transient Long studyType__resolvedKey;


    public SuruzEvent() {
    }

    public SuruzEvent(Long id) {
        this.id = id;
    }

    public SuruzEvent(Long id, Long addressId, Long studyTypeId, java.util.Date startDate, java.util.Date endDate, String lesson, String recurrence, String weekday, String room, String title, Boolean optional, String comment) {
        this.id = id;
        this.addressId = addressId;
        this.studyTypeId = studyTypeId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.lesson = lesson;
        this.recurrence = recurrence;
        this.weekday = weekday;
        this.room = room;
        this.title = title;
        this.optional = optional;
        this.comment = comment;
    }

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

    public Long getStudyTypeId() {
        return studyTypeId;
    }

    /**
     * Changing the id does not clear the cached studyType; getStudyType sees that the id no longer
     * matches studyType__resolvedKey and reloads.
     */
    public void setStudyTypeId(Long studyTypeId) {
        this.studyTypeId = studyTypeId;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SuruzStudyType getStudyType() {
        Long __key = this.studyTypeId;
        // Reloads whenever the current id differs from the key last resolved, e.g. after
        // setStudyTypeId(5) when the object for 3 is cached.
        if (studyType__resolvedKey == null || !studyType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SuruzStudyTypeDao targetDao = daoSession.getSuruzStudyTypeDao();
            // The query runs outside the lock, and only the two assignments are synchronized, so
            // the cached object and its key change together.
            SuruzStudyType studyTypeNew = targetDao.load(__key);
            synchronized (this) {
                studyType = studyTypeNew;
                studyType__resolvedKey = __key;
            }
        }
        return studyType;
    }

    /**
     * Sets the object, the foreign key and the resolved key together, so the next getStudyType
     * returns this object without a query; passing null clears the id as well.
     */
    public void setStudyType(SuruzStudyType studyType) {
        synchronized (this) {
            this.studyType = studyType;
            studyTypeId = studyType == null ? null : studyType.getId();
            studyType__resolvedKey = studyTypeId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, update and refresh all need an attached
        // entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    public List<SuruzTeacher> getTeachers() {
        // First query: link rows for this event's id; second query: the teachers whose ids appear
        // in those rows.
        List<SuruzEventTeacher> eventTeachers = daoSession.getSuruzEventTeacherDao().queryBuilder()
                .where(SuruzEventTeacherDao.Properties.EventId.eq(getId())).list();
        List<Long> ids = new ArrayList<>();
        for (SuruzEventTeacher eventTeacher : eventTeachers) {
            // Ignores duplicate links, e.g. links with teacher ids 4, 4 and 7 give the list [4,
            // 7].
            if (!ids.contains(eventTeacher.getTeacherId())) ids.add(eventTeacher.getTeacherId());
        }
        return daoSession.getSuruzTeacherDao().queryBuilder()
                .where(SuruzTeacherDao.Properties.Id.in(ids)).list();
    }

    public List<SuruzSubGroup> getSubgroups() {
        // Same two-step lookup as getTeachers, but through the subgroup link table.
        List<SuruzEventSubgroup> eventTeachers = daoSession.getSuruzEventSubgroupDao().queryBuilder()
                .where(SuruzEventSubgroupDao.Properties.EventId.eq(getId())).list();
        List<Long> ids = new ArrayList<>();
        for (SuruzEventSubgroup eventTeacher : eventTeachers) {
            if (!ids.contains(eventTeacher.getSubgroupId())) ids.add(eventTeacher.getSubgroupId());
        }
        return daoSession.getSuruzSubGroupDao().queryBuilder()
                .where(SuruzSubGroupDao.Properties.Id.in(ids)).list();
    }

    public SuruzFaculty getFaculty() {

        SuruzFaculty faculty;

        // When getSubgroup returns null, the linked subgroups are queried again and the first
        // one's faculty is used; the result is null only when no subgroup is found either way.
        SuruzSubGroup subGroup = getSubgroup();
        if (subGroup != null) {
            faculty = subGroup.getFaculty();
        } else {
            List<SuruzSubGroup> subGroups = getSubgroups();
            if (subGroups.size() > 0) {
                faculty = subGroups.get(0).getFaculty();
            } else {
                faculty = null;
            }
        }

        return faculty;

    }

    /**
     * Same two-step lookup, but through the group link table.
     */
    public List<SuruzGroup> getGroups() {
        List<SuruzEventGroup> eventTeachers = daoSession.getSuruzEventGroupDao().queryBuilder()
                .where(SuruzEventGroupDao.Properties.EventId.eq(getId())).list();
        List<Long> ids = new ArrayList<>();
        for (SuruzEventGroup eventTeacher : eventTeachers) {
            if (!ids.contains(eventTeacher.getGroupId())) ids.add(eventTeacher.getGroupId());
        }
        return daoSession.getSuruzGroupDao().queryBuilder()
                .where(SuruzGroupDao.Properties.Id.in(ids)).list();
    }

    /**
     * An explicit mSubgroupId takes precedence; otherwise the first linked subgroup in query order
     * is used, or null when none are linked.
     */
    public SuruzSubGroup getSubgroup() {
        SuruzSubGroup group;
        if (mSubgroupId > 0) {
            // load returns null when no row has this id, and getFaculty then falls back to the
            // linked subgroups.
            group = daoSession.getSuruzSubGroupDao().load(mSubgroupId);
        } else {
            List<SuruzSubGroup> subGroups = getSubgroups();
            if (subGroups.size() > 0) {
                group = subGroups.get(0);
            } else {
                group = null;
            }
        }

        return group;
    }
    // KEEP METHODS END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getSuruzEventDao() : null;
    }
}
