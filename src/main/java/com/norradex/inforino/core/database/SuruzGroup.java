/*
 * Holds one group with its faculty, specialization and course ids and a title, filled from JSON by
 * Gson or from SQLite by SuruzGroupDao. It is also an active entity. When the DAO attaches it,
 * __setDaoSession stores the session and the group DAO. getCourse uses these to load the course
 * for courseId on demand, and delete, update and refresh forward to them. Until the entity is
 * attached, those calls throw DaoException.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.SuruzSelectionEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class SuruzGroup implements DatabaseEntity, SuruzSelectionEntry {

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
    @SerializedName("title")
    private String title;

    private SuruzCourse course;
    private transient Long course__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SuruzGroupDao myDao;

    public SuruzGroup() {
    }

    public SuruzGroup(Long id) {
        this.id = id;
    }

    public SuruzGroup(Long id, Long facultyId, Long specializationId, Long courseId, String title) {
        this.id = id;
        this.facultyId = facultyId;
        this.specializationId = specializationId;
        this.courseId = courseId;
        this.title = title;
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

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** To-one relationship, resolved on first access. */
    public SuruzCourse getCourse() {
        Long __key = this.courseId;
        // Reloads whenever the cached key differs from courseId. Example: the course is cached for
        // 5, then setCourseId(7) is called; 5 does not equal 7, so course 7 is loaded. A null
        // resolved key always reloads, so with courseId null every call goes to the DAO.
        if (course__resolvedKey == null || !course__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SuruzCourseDao targetDao = daoSession.getSuruzCourseDao();
            SuruzCourse courseNew = targetDao.load(__key);
            // Only storing the loaded pair is locked, so course and course__resolvedKey always
            // change together; the load itself runs unlocked.
            synchronized (this) {
                course = courseNew;
                course__resolvedKey = __key;
            }
        }
        return course;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCourse(SuruzCourse course) {
        synchronized (this) {
            this.course = course;
            // Keeps courseId, course and the resolved key in agreement. For a course with id 9,
            // courseId and the resolved key become 9 and getCourse returns it without loading. For
            // null all three become null, so the next getCourse goes to the DAO.
            courseId = course == null ? null : course.getId();
            course__resolvedKey = courseId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an instance made with new or parsed from
        // JSON throws here until the DAO has attached it.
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
        // A null session detaches: daoSession and myDao both become null.
        myDao = daoSession != null ? daoSession.getSuruzGroupDao() : null;
    }
}
