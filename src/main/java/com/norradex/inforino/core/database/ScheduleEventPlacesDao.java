/*
 * Maps ScheduleEventPlaces entities to the two-column SCHEDULE_EVENT_PLACES table. Ordinals 0 (id)
 * and 1 (title) in Properties set the bind indices 1 and 2 and the cursor offsets used by readKey
 * and readEntity. createTable must declare the columns in that same order. Inserts leave a null id
 * unbound so SQLite picks the key, which updateKeyAfterInsert then copies into the entity.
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
 * DAO for table "SCHEDULE_EVENT_PLACES".
*/
public class ScheduleEventPlacesDao extends AbstractDao<ScheduleEventPlaces, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_PLACES";

    /**
     * Properties of entity ScheduleEventPlaces.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    public ScheduleEventPlacesDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventPlacesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, inserting a place whose id already exists violates
        // the primary key, while a null id gets a new rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_PLACES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_PLACES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventPlaces entity) {
        // Resets the bindings on the reused statement, so a null title binds as SQL NULL rather
        // than as the previous entity's title.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventPlaces entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same layout be read when this entity's columns start further along a
        // row. For example, offset 4 reads the key from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventPlaces readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields instead of relying on what getLong or getString return
        // for NULL.
        ScheduleEventPlaces entity = new ScheduleEventPlaces( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventPlaces entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventPlaces entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so hasKey is true afterwards and later
        // updates address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventPlaces entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventPlaces entity) {
        // Dereferences entity, so null must not be passed here, whereas getKey accepts it.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
