/*
 * Maps AlbumPhoto objects to the ALBUM_PHOTO SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readKey and readEntity rebuild objects from a cursor row. All of these share one
 * column order: Properties ordinals, CREATE TABLE order, bind indices (ordinal plus one) and
 * cursor offsets must stay aligned. _queryAlbum_Photos lists the photos of one album through a
 * single query that is built on first use and then reused.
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
 * DAO for table "ALBUM_PHOTO".
*/
public class AlbumPhotoDao extends AbstractDao<AlbumPhoto, Long> {

    public static final String TABLENAME = "ALBUM_PHOTO";

    /**
     * Properties of entity AlbumPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id. A new property needs matching
         * changes in the table SQL, in both bindValues methods and in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built once by _queryAlbum_Photos under the DAO lock and then shared; each call works on a
     * per-thread copy.
     */
    private Query<AlbumPhoto> album_PhotosQuery;

    public AlbumPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALBUM_ID\" INTEGER," + // 1: albumId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumPhoto entity) {
        // The statement is reused and a null field is simply left unbound, so clearing first makes
        // that column NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumPhoto entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so they can follow other columns
        // in a joined query; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlbumPhoto readEntity(Cursor cursor, int offset) {
        AlbumPhoto entity = new AlbumPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlbumPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlbumPhoto entity, long rowId) {
        // rowId is the row id that SQLite assigned on insert; because _id is INTEGER PRIMARY KEY
        // it is the key itself, so a photo inserted with a null id receives its generated id here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlbumPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumPhoto entity) {
        // Unlike getKey, this has no null check and throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of Album. */
    public List<AlbumPhoto> _queryAlbum_Photos(Long albumId) {
        synchronized (this) {
            if (album_PhotosQuery == null) {
                QueryBuilder<AlbumPhoto> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real album id is set on each call,
                // so the SQL is built once.
                queryBuilder.where(Properties.AlbumId.eq(null));
                album_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setParameter does not clash with
        // another thread using the shared query.
        Query<AlbumPhoto> query = album_PhotosQuery.forCurrentThread();
        query.setParameter(0, albumId);
        return query.list();
    }

}
