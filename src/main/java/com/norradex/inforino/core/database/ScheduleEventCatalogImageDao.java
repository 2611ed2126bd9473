/*
 * Maps ScheduleEventCatalogImage objects to the SCHEDULE_EVENT_CATALOG_IMAGE table through
 * greenDAO's AbstractDao. The Properties ordinals fix each field's position: bindValues writes
 * field n to parameter n+1, and the read methods take column offset+n. Besides the standard
 * insert, load, update and delete paths, it builds a query once that lists images by catalog key,
 * which ScheduleEventCatalog.getImages uses to fill its to-many list.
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
 * DAO for table "SCHEDULE_EVENT_CATALOG_IMAGE".
*/
public class ScheduleEventCatalogImageDao extends AbstractDao<ScheduleEventCatalogImage, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_CATALOG_IMAGE";

    /**
     * Properties of entity ScheduleEventCatalogImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0, 1, 2) must equal the column's place in createTable and the positions
         * used in bindValues and readEntity; the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CatalogId = new Property(1, Long.class, "catalogId", false, "CATALOG_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built on the first relationship lookup and then reused for every later one.
     */
    private Query<ScheduleEventCatalogImage> scheduleEventCatalog_ImagesQuery;

    public ScheduleEventCatalogImageDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventCatalogImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_CATALOG_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATALOG_ID\" INTEGER," + // 1: catalogId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_CATALOG_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventCatalogImage entity) {
        // Statements are reused across entities, so old bindings are cleared first; a field
        // skipped below because it is null then goes in as SQL NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and since _id is INTEGER PRIMARY KEY, SQLite picks
        // the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindLong(2, catalogId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; a change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventCatalogImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindLong(2, catalogId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventCatalogImage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so it is nonzero when they
        // follow other columns in a row.
        ScheduleEventCatalogImage entity = new ScheduleEventCatalogImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // catalogId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventCatalogImage entity, int offset) {
        // Overwrites every field of an existing object, setting a field to null when its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatalogId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventCatalogImage entity, long rowId) {
        // The SQLite row id becomes the entity id, e.g. rowId 12 makes getId return 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventCatalogImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventCatalogImage entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images" to-many relationship of ScheduleEventCatalog. */
    public List<ScheduleEventCatalogImage> _queryScheduleEventCatalog_Images(Long catalogId) {
        // The lock keeps two threads from both building the shared query; eq(null) only reserves
        // parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (scheduleEventCatalog_ImagesQuery == null) {
                QueryBuilder<ScheduleEventCatalogImage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CatalogId.eq(null));
                scheduleEventCatalog_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so setting the parameter here
        // does not disturb a lookup running on another thread.
        Query<ScheduleEventCatalogImage> query = scheduleEventCatalog_ImagesQuery.forCurrentThread();
        query.setParameter(0, catalogId);
        return query.list();
    }

}
