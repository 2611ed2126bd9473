/*
 * Maps ScheduleEventParamsImage entities to the SCHEDULE_EVENT_PARAMS_IMAGE table using the same
 * scheme as the other DAOs here: each Properties ordinal gives both the one-based bind index
 * (ordinal plus one) and the cursor column offset. Statements are filled from the getters with
 * nulls skipped, and rows are read back with NULL columns becoming null fields. Inserted entities
 * receive their generated row id. No session is stored and no relationship query is provided, so
 * rows for one params id must be found through the base class query facilities with
 * Properties.ParamsId.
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
 * DAO for table "SCHEDULE_EVENT_PARAMS_IMAGE".
*/
public class ScheduleEventParamsImageDao extends AbstractDao<ScheduleEventParamsImage, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_PARAMS_IMAGE";

    /**
     * Properties of entity ScheduleEventParamsImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares no foreign-key constraint on PARAMS_ID, so the database accepts any
         * value here, including one with no matching params row.
         */
        public final static Property ParamsId = new Property(1, Long.class, "paramsId", false, "PARAMS_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    public ScheduleEventParamsImageDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventParamsImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_PARAMS_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARAMS_ID\" INTEGER," + // 1: paramsId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_PARAMS_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventParamsImage entity) {
        // Clears the reused statement first, because a null paramsId or url is skipped and would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Example: id 5 and paramsId 3 give parameters 1=5 and 2=3, with the url at 3. A null
            // id leaves parameter 1 unbound, so SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        Long paramsId = entity.getParamsId();
        if (paramsId != null) {
            stmt.bindLong(2, paramsId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventParamsImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long paramsId = entity.getParamsId();
        if (paramsId != null) {
            stmt.bindLong(2, paramsId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventParamsImage readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 2. Each column is tested with isNull, so NULL columns
        // stay null in the entity.
        ScheduleEventParamsImage entity = new ScheduleEventParamsImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // paramsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventParamsImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParamsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventParamsImage entity, long rowId) {
        // Writes the database-assigned rowid back so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventParamsImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventParamsImage entity) {
        // Requires a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
