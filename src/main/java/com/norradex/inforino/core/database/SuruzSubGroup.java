/*
 * Holds one sub-group, filled by Gson from the JSON keys in the @SerializedName annotations and
 * stored by SuruzSubGroupDao, which adds a searchable string. Once SuruzSubGroupDao attaches the
 * entity via __setDaoSession, it can lazily load its SuruzFaculty through facultyId and can
 * delete, update and refresh itself. getFaculty caches the loaded faculty together with the key it
 * was loaded for and reloads only when facultyId changes. An entity made with new and never
 * attached throws DaoException from all of these.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.Searchable;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class SuruzSubGroup extends Searchable implements SuruzSelectionEntry {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("faculty_id")
    private Long facultyId;

    @Expose
    @SerializedName("specialization_id")
    private Long specializationId;

    @Expose
    @SerializedName("course_id")
    private Long courseId;

    @Expose
    @SerializedName("group_id")
    private Long groupId;

    @Expose
    @SerializedName("title")
    private String title;

    private String searchable;

    private SuruzFaculty faculty;
    /**
     * The facultyId that faculty was loaded for; getFaculty compares it with the current facultyId
     * to decide whether the cache is stale.
     */
    private transient Long faculty__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SuruzSubGroupDao myDao;

    public SuruzSubGroup() {
    }

    public SuruzSubGroup(Long id) {
        this.id = id;
    }

    public SuruzSubGroup(Long id, Long facultyId, Long specializationId, Long courseId, Long groupId, String title, String searchable) {
        this.id = id;
        this.facultyId = facultyId;
        this.specializationId = specializationId;
        this.courseId = courseId;
        this.groupId = groupId;
        this.title = title;
        this.searchable = searchable;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFacultyId() {
        return facultyId;
    }

    public void setFacultyId(Long facultyId) {
        this.facultyId = facultyId;
    }

    public Long getSpecializationId() {
        return specializationId;
    }

    public void setSpecializationId(Long specializationId) {
        this.specializationId = specializationId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSearchable() {
        return searchable;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    /** To-one relationship, resolved on first access. */
    public SuruzFaculty getFaculty() {
        Long __key = this.facultyId;
        // If the faculty was loaded for id 5 and facultyId is now 6, the keys differ and faculty 6
        // is loaded; while facultyId stays null the resolved key is set to null too, so every call
        // repeats the lookup.
        if (faculty__resolvedKey == null || !faculty__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached by entities built with new, or detached by __setDaoSession(null).
                throw new DaoException("Entity is detached from DAO context");
            }
            SuruzFacultyDao targetDao = daoSession.getSuruzFacultyDao();
            SuruzFaculty facultyNew = targetDao.load(__key);
            // The lock updates the faculty and its key together, so a synchronized reader never
            // sees one without the other; the load itself runs outside the lock.
            synchronized (this) {
                faculty = facultyNew;
                faculty__resolvedKey = __key;
            }
        }
        return faculty;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setFaculty(SuruzFaculty faculty) {
        synchronized (this) {
            this.faculty = faculty;
            // facultyId and the resolved key follow the new object, so the next getFaculty returns
            // it without a database load; passing null clears facultyId.
            facultyId = faculty == null ? null : faculty.getId();
            faculty__resolvedKey = facultyId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        // Passing null clears myDao too, so delete, update and refresh throw from then on.
        myDao = daoSession != null ? daoSession.getSuruzSubGroupDao() : null;
    }
}
