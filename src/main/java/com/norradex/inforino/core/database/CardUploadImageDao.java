/*
 * Maps CardUploadImage objects to the CARD_UPLOAD_IMAGE table through greenDAO's AbstractDao.
 * bindValues and readEntity convert between fields and columns in one shared column order, and
 * readKey and updateKeyAfterInsert handle the _id key. _queryCardUpload_Images backs
 * CardUpload.getImages: it builds one parameterised query on first use, then runs a per-thread
 * copy with the requested card id.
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
 * DAO for table "CARD_UPLOAD_IMAGE".
*/
public class CardUploadImageDao extends AbstractDao<CardUploadImage, Long> {

    public static final String TABLENAME = "CARD_UPLOAD_IMAGE";

    /**
     * Properties of entity CardUploadImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give cursor offsets and, plus one, bind indices; they must match the column
         * order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * CARD_UPLOAD_ID is the column that the images relation query filters on.
         */
        public final static Property CardUploadId = new Property(1, Long.class, "cardUploadId", false, "CARD_UPLOAD_ID");
        public final static Property PhotoUrl = new Property(2, String.class, "photoUrl", false, "PHOTO_URL");
    }

    /**
     * Built lazily under the DAO lock and then shared across callers; each call binds its own card
     * id on a per-thread copy.
     */
    private Query<CardUploadImage> cardUpload_ImagesQuery;

    public CardUploadImageDao(DaoConfig config) {
        super(config);
    }
    
    public CardUploadImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CARD_UPLOAD_ID is a plain INTEGER with no constraint, so the link to CardUpload exists
        // only through _queryCardUpload_Images.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_UPLOAD_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARD_UPLOAD_ID\" INTEGER," + // 1: cardUploadId
                "\"PHOTO_URL\" TEXT);"); // 2: photoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_UPLOAD_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardUploadImage entity) {
        // Null fields are not bound, so clearing the reused statement is what stores them as NULL
        // instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cardUploadId = entity.getCardUploadId();
        if (cardUploadId != null) {
            stmt.bindLong(2, cardUploadId);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardUploadImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cardUploadId = entity.getCardUploadId();
        if (cardUploadId != null) {
            stmt.bindLong(2, cardUploadId);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(3, photoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which allows them to follow
        // other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CardUploadImage readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than 0 or an empty string.
        CardUploadImage entity = new CardUploadImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cardUploadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // photoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardUploadImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardUploadId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhotoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CardUploadImage entity, long rowId) {
        // The new row's SQLite row id equals the INTEGER PRIMARY KEY, so an image inserted with a
        // null id takes its generated id here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardUploadImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardUploadImage entity) {
        // No null check, unlike getKey, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images" to-many relationship of CardUpload. */
    public List<CardUploadImage> _queryCardUpload_Images(Long cardUploadId) {
        synchronized (this) {
            if (cardUpload_ImagesQuery == null) {
                QueryBuilder<CardUploadImage> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the card id is set on each call, so the
                // SQL is built just once.
                queryBuilder.where(Properties.CardUploadId.eq(null));
                cardUpload_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so concurrent callers cannot
        // overwrite each other's parameter.
        Query<CardUploadImage> query = cardUpload_ImagesQuery.forCurrentThread();
        query.setParameter(0, cardUploadId);
        // Runs the query on every call and returns a new list; CardUpload.getImages caches the
        // result.
        return query.list();
    }

}
