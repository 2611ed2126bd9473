/*
 * Maps NewsItemPhoto objects to the three-column NEWS_ITEM_PHOTO table through greenDAO's
 * AbstractDao, using the same column order everywhere: ordinals 0 to 2 in Properties, bind indices
 * 1 to 3 in bindValues, and cursor positions offset to offset+2 in readEntity. Writes go through
 * bindValues and then updateKeyAfterInsert, and reads go through readKey and readEntity.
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
 * DAO for table "NEWS_ITEM_PHOTO".
*/
public class NewsItemPhotoDao extends AbstractDao<NewsItemPhoto, Long> {

    public static final String TABLENAME = "NEWS_ITEM_PHOTO";

    /**
     * Properties of entity NewsItemPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NEWS_ID is a plain INTEGER column; the table declares no foreign key, so nothing in the
         * schema checks that it matches an existing row.
         */
        public final static Property NewsId = new Property(1, Long.class, "newsId", false, "NEWS_ID");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public NewsItemPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public NewsItemPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained, so a photo may be stored with no news id or image URL, and an
        // insert with a null id gets its _id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NEWS_ID\" INTEGER," + // 1: newsId
                "\"IMAGE_URL\" TEXT);"); // 2: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItemPhoto entity) {
        // Clearing resets all three parameters to NULL, so a null newsId or imageUrl on this
        // entity does not pick up a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(2, newsId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload; the two write paths are kept
     * in step by hand.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItemPhoto entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(2, newsId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsItemPhoto readEntity(Cursor cursor, int offset) {
        // Reading at offset, offset+1 and offset+2 lets this work when the photo columns do not
        // start at column 0, for example after joined columns; each column is checked for NULL
        // first.
        NewsItemPhoto entity = new NewsItemPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // newsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // imageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsItemPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Stores the new row id into the entity so it can later be updated or deleted by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NewsItemPhoto entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewsItemPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; a null id means the photo has not been inserted yet.
     */
    @Override
    public boolean hasKey(NewsItemPhoto entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
