/*
 * Maps SuruzEventTeacher objects onto the SURUZ_EVENT_TEACHER table through greenDAO's
 * AbstractDao, keyed by the Long held in _id. The static createTable and dropTable handle the
 * schema. bindValues copies an entity into a prepared insert or update statement, and readKey and
 * readEntity build an entity back from a cursor row. The order id, EVENT_ID, TEACHER_ID is shared
 * by Properties, the CREATE statement, the bind indexes and the cursor offsets, so changing one
 * without the others mixes up columns.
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
 * DAO for table "SURUZ_EVENT_TEACHER".
*/
public class SuruzEventTeacherDao extends AbstractDao<SuruzEventTeacher, Long> {

    public static final String TABLENAME = "SURUZ_EVENT_TEACHER";

    /**
     * Properties of entity SuruzEventTeacher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the offsets added to the cursor's base offset when reading; ordinal 0 is
         * the primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property TeacherId = new Property(2, Long.class, "teacherId", false, "TEACHER_ID");
    }

    public SuruzEventTeacherDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzEventTeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is kept; false lets CREATE
        // TABLE fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_EVENT_TEACHER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TEACHER_ID\" INTEGER);"); // 2: teacherId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_EVENT_TEACHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzEventTeacher entity) {
        // Cleared first because null fields are skipped below and must go in as NULL, not as a
        // value bound for a previous entity. Bind index is the Properties ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long teacherId = entity.getTeacherId();
        if (teacherId != null) {
            stmt.bindLong(3, teacherId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzEventTeacher entity) {
        // Mirror of the DatabaseStatement overload for the plain Android SQLiteStatement; both
        // must bind the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long teacherId = entity.getTeacherId();
        if (teacherId != null) {
            stmt.bindLong(3, teacherId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as a null key rather than as a number read from the column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzEventTeacher readEntity(Cursor cursor, int offset) {
        SuruzEventTeacher entity = new SuruzEventTeacher( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // teacherId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzEventTeacher entity, int offset) {
        // Overwrites every field of the given instance, nulls included, in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTeacherId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzEventTeacher entity, long rowId) {
        // The row id SQLite assigned is stored in the entity; with _id declared INTEGER PRIMARY
        // KEY, it is the _id value itself.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzEventTeacher entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzEventTeacher entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
