/*
 * Maps SuruzEventGroup objects to the three INTEGER columns of SURUZ_EVENT_GROUP for greenDAO's
 * AbstractDao, which drives the database calls and calls back into these methods. Writes bind id,
 * eventId and groupId at parameters 1 to 3, and reads take them from offset, offset + 1 and offset
 * + 2. The Properties ordinals, the createTable column order and the SuruzEventGroup constructor
 * arguments must keep that order, or ids land in the wrong column.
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
 * DAO for table "SURUZ_EVENT_GROUP".
*/
public class SuruzEventGroupDao extends AbstractDao<SuruzEventGroup, Long> {

    public static final String TABLENAME = "SURUZ_EVENT_GROUP";

    /**
     * Properties of entity SuruzEventGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets: GroupId at 2 is read from offset + 2 and bound at
         * index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
    }

    public SuruzEventGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzEventGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EVENT_ID and GROUP_ID are plain INTEGER columns with no foreign-key or uniqueness
        // constraint, so the same pair can be stored more than once and the ids need not exist
        // elsewhere.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_EVENT_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"GROUP_ID\" INTEGER);"); // 2: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_EVENT_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzEventGroup entity) {
        // Clears earlier bindings so a null eventId or groupId is written as NULL, not left over
        // from the previous entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzEventGroup entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzEventGroup readEntity(Cursor cursor, int offset) {
        // The null checks keep missing ids as null rather than as a number read from the cursor.
        SuruzEventGroup entity = new SuruzEventGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // groupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzEventGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzEventGroup entity, long rowId) {
        // Stores SQLite's assigned row id, which _id aliases, into the entity so it can later be
        // updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzEventGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzEventGroup entity) {
        // Reads the id without checking the entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
