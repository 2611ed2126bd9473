/*
 * Maps EventPhoto objects to and from the three-column EVENT_PHOTO table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues turns an entity into
 * statement parameters for insert and update. readKey and readEntity rebuild values from cursor
 * columns, and updateKeyAfterInsert copies the new row id back into the entity. The column order
 * in Properties, the CREATE TABLE text, the bind indexes and the cursor offsets must all agree.
 * _queryEvent_Photos lists the photos whose EVENT_ID equals one event key, reusing a single
 * prepared query.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norradex.inforino.core.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EVENT_PHOTO".
*/
public class EventPhotoDao extends AbstractDao<EventPhoto, Long> {

    public static final String TABLENAME = "EVENT_PHOTO";

    /**
     * Properties of entity EventPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used as the cursor offset, and the bind index
         * is one higher. For example, EventId is offset 1 and bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property PhotoUrl = new Property(2, String.class, "photoUrl", false, "PHOTO_URL");
    }

    /**
     * Built on the first _queryEvent_Photos call and reused after that. Creation is guarded by
     * this DAO's monitor.
     */
    private Query<EventPhoto> event_PhotosQuery;

    public EventPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public EventPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"PHOTO_URL\" TEXT);"); // 2: photoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventPhoto entity) {
        // Statements are reused across entities, so earlier bindings must be cleared. A null field
        // then stays unbound and is stored as SQL NULL. A null id therefore lets SQLite assign a
        // fresh rowid to the INTEGER PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventPhoto entity) {
        // Same bindings for the platform SQLiteStatement. Keep both methods in step when columns
        // change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL key cell gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventPhoto readEntity(Cursor cursor, int offset) {
        EventPhoto entity = new EventPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // photoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhotoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventPhoto entity, long rowId) {
        // Runs after an insert so the entity learns the rowid SQLite chose. For example, with 42,
        // later updates and deletes target row 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventPhoto entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of Event. */
    public List<EventPhoto> _queryEvent_Photos(Long eventId) {
        synchronized (this) {
            if (event_PhotosQuery == null) {
                QueryBuilder<EventPhoto> queryBuilder = queryBuilder();
                // The null is only a placeholder. Each call puts the real event key in with
                // setParameter(0, ...).
                queryBuilder.where(Properties.EventId.eq(null));
                event_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance. Setting the parameter
        // therefore cannot change a list running on another thread.
        Query<EventPhoto> query = event_PhotosQuery.forCurrentThread();
        query.setParameter(0, eventId);
        return query.list();
    }

}
