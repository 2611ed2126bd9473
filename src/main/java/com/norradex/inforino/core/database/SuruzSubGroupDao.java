/*
 * Maps SuruzSubGroup objects to the seven-column SURUZ_SUB_GROUP table for greenDAO's AbstractDao
 * and, unlike a plain DAO, hands its DaoSession to each entity it attaches so the entity can
 * resolve its faculty and act on itself. Writes go through the two matching bindValues overloads,
 * and reads go through readKey and the two readEntity methods. Column order is shared by
 * Properties, createTable, the bind indices (ordinal plus one) and the cursor offsets (ordinal).
 * updateKeyAfterInsert copies SQLite's row id into the entity after an insert.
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
 * DAO for table "SURUZ_SUB_GROUP".
*/
public class SuruzSubGroupDao extends AbstractDao<SuruzSubGroup, Long> {

    public static final String TABLENAME = "SURUZ_SUB_GROUP";

    /**
     * Properties of entity SuruzSubGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FacultyId = new Property(1, Long.class, "facultyId", false, "FACULTY_ID");
        public final static Property SpecializationId = new Property(2, Long.class, "specializationId", false, "SPECIALIZATION_ID");
        public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
        public final static Property GroupId = new Property(4, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        /**
         * Ordinal 6, the last column: bind index 7 and cursor offset plus 6.
         */
        public final static Property Searchable = new Property(6, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Session passed to each entity in attachEntity; it stays null when the one-argument
     * constructor is used, which leaves attached entities unable to load their faculty or delete,
     * update and refresh themselves.
     */
    private DaoSession daoSession;

    public SuruzSubGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzSubGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four id columns are plain INTEGER columns with no foreign key declared; of these,
        // only facultyId is turned into an object, by SuruzSubGroup.getFaculty.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_SUB_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FACULTY_ID\" INTEGER," + // 1: facultyId
                "\"SPECIALIZATION_ID\" INTEGER," + // 2: specializationId
                "\"COURSE_ID\" INTEGER," + // 3: courseId
                "\"GROUP_ID\" INTEGER," + // 4: groupId
                "\"TITLE\" TEXT," + // 5: title
                "\"SEARCHABLE\" TEXT);"); // 6: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_SUB_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzSubGroup entity) {
        // greenDAO reuses this statement, so bindings are cleared first and every parameter
        // skipped below is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns the INTEGER PRIMARY KEY on insert.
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
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            // Adding a column means placing it at the same position in Properties, createTable,
            // both bindValues overloads and both readEntity methods, or values land in the wrong
            // fields.
            stmt.bindString(7, searchable);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; it must match the overload above index for
     * index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzSubGroup entity) {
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
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(7, searchable);
        }
    }

    @Override
    protected final void attachEntity(SuruzSubGroup entity) {
        // The base class registers the entity first; then the session is passed on, which sets the
        // entity's myDao and makes getFaculty usable.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start; the key is always the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzSubGroup readEntity(Cursor cursor, int offset) {
        // Constructor argument order must match the column order; with offset 2 the id comes from
        // column 2 and searchable from column 8.
        SuruzSubGroup entity = new SuruzSubGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // facultyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // specializationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // courseId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzSubGroup entity, int offset) {
        // Every field is overwritten, nulls included, so a refreshed entity keeps nothing from its
        // previous state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFacultyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSpecializationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSearchable(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzSubGroup entity, long rowId) {
        // After insert the entity holds the row id SQLite gave it, for example null before and 21
        // after.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzSubGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzSubGroup entity) {
        // Only a non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
