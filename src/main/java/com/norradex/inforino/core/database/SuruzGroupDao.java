/*
 * Maps SuruzGroup objects onto the SURUZ_GROUP table through greenDAO's AbstractDao, keyed by the
 * Long in _id. Unlike a plain DAO, it keeps the DaoSession and hands it to every entity it
 * attaches, which lets SuruzGroup resolve its course and run delete, update and refresh.
 * Properties, createTable, the bind indexes and the cursor offsets share one column order: id,
 * FACULTY_ID, SPECIALIZATION_ID, COURSE_ID, TITLE.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norradex.inforino.core.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SURUZ_GROUP".
*/
public class SuruzGroupDao extends AbstractDao<SuruzGroup, Long> {

    public static final String TABLENAME = "SURUZ_GROUP";

    /**
     * Properties of entity SuruzGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets used in readEntity; ordinal 0 is the primary key in _id.
         * The course relation has no column of its own beyond COURSE_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FacultyId = new Property(1, Long.class, "facultyId", false, "FACULTY_ID");
        public final static Property SpecializationId = new Property(2, Long.class, "specializationId", false, "SPECIALIZATION_ID");
        public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
    }

    /**
     * Stays null when the one-argument constructor is used; entities attached by such a DAO then
     * get a null session, and their getCourse, delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public SuruzGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is kept; false makes CREATE
        // TABLE fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FACULTY_ID\" INTEGER," + // 1: facultyId
                "\"SPECIALIZATION_ID\" INTEGER," + // 2: specializationId
                "\"COURSE_ID\" INTEGER," + // 3: courseId
                "\"TITLE\" TEXT);"); // 4: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzGroup entity) {
        // Cleared first so that skipped null fields reach SQLite as NULL rather than as a value
        // from an earlier entity. Bind index is the ordinal plus one, so courseId goes to 4 and
        // title to 5.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long facultyId = entity.getFacultyId();
        if (facultyId != null) {
            stmt.bindLong(2, facultyId);
        }
 
        Long specializationId = entity.getSpecializationId();
        if (specializationId != null) {
            stmt.bindLong(3, specializationId);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(4, courseId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzGroup entity) {
        // Same bindings as the DatabaseStatement overload, for the plain Android SQLiteStatement;
        // change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long facultyId = entity.getFacultyId();
        if (facultyId != null) {
            stmt.bindLong(2, facultyId);
        }
 
        Long specializationId = entity.getSpecializationId();
        if (specializationId != null) {
            stmt.bindLong(3, specializationId);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(4, courseId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
    }

    @Override
    protected final void attachEntity(SuruzGroup entity) {
        // The base attach runs first, then the session is pushed into the entity so its relation
        // getter and active methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull keeps a NULL _id as a null key instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzGroup readEntity(Cursor cursor, int offset) {
        // Builds through the five-argument constructor, which leaves course, its resolved key and
        // the session unset; the session comes only from attachEntity.
        SuruzGroup entity = new SuruzGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // facultyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // specializationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // courseId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzGroup entity, int offset) {
        // Refills an existing instance, nulls included. The cached course is not touched here, but
        // getCourse will reload if the new courseId differs from the resolved key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFacultyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSpecializationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzGroup entity, long rowId) {
        // Writes SQLite's row id into the entity; with _id as INTEGER PRIMARY KEY, it equals _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzGroup entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
