/*
 * Maps NewsItem objects to and from rows of the NEWS_ITEM table through greenDAO's AbstractDao.
 * The Properties ordinals, the column order in createTable, the 1-based bind indices in bindValues
 * and the cursor offsets in readEntity all describe the same fifteen columns in the same order, so
 * a column that is added or moved must change in all four places together. On write, greenDAO
 * fills an insert or update statement with bindValues and then calls updateKeyAfterInsert to copy
 * the new row id back; on read it calls readKey and readEntity with the position where this
 * table's columns start in the cursor. Dates travel as epoch milliseconds and Booleans as 1 or 0,
 * and a null field is kept as SQL NULL.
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
 * DAO for table "NEWS_ITEM".
*/
public class NewsItemDao extends AbstractDao<NewsItem, Long> {

    public static final String TABLENAME = "NEWS_ITEM";

    /**
     * Properties of entity NewsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key, whose column is _id rather than ID;
         * every ordinal here equals the cursor offset read in readEntity and is one less than the
         * bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        /**
         * Declared as java.util.Date but kept in an INTEGER column as milliseconds since the
         * epoch.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Title_ru = new Property(4, String.class, "title_ru", false, "TITLE_RU");
        public final static Property Title_en = new Property(5, String.class, "title_en", false, "TITLE_EN");
        public final static Property Title_uk = new Property(6, String.class, "title_uk", false, "TITLE_UK");
        public final static Property Text = new Property(7, String.class, "text", false, "TEXT");
        public final static Property Text_ru = new Property(8, String.class, "text_ru", false, "TEXT_RU");
        public final static Property Text_en = new Property(9, String.class, "text_en", false, "TEXT_EN");
        public final static Property Text_uk = new Property(10, String.class, "text_uk", false, "TEXT_UK");
        public final static Property ImageUrl = new Property(11, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property VideoUrl = new Property(12, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * The Boolean wrapper lets isRead and deleted hold null as a third state, stored as NULL
         * rather than 0.
         */
        public final static Property IsRead = new Property(13, Boolean.class, "isRead", false, "IS_READ");
        public final static Property Deleted = new Property(14, Boolean.class, "deleted", false, "DELETED");
    }

    public NewsItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao as well, unlike the single-argument constructor.
     */
    public NewsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps "IF NOT EXISTS" apart from the quoted table name; with false,
        // the statement fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY lets SQLite choose the row id when an insert leaves it NULL;
        // no other column is NOT NULL, so every field may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"DATE\" INTEGER," + // 2: date
                "\"TITLE\" TEXT," + // 3: title
                "\"TITLE_RU\" TEXT," + // 4: title_ru
                "\"TITLE_EN\" TEXT," + // 5: title_en
                "\"TITLE_UK\" TEXT," + // 6: title_uk
                "\"TEXT\" TEXT," + // 7: text
                "\"TEXT_RU\" TEXT," + // 8: text_ru
                "\"TEXT_EN\" TEXT," + // 9: text_en
                "\"TEXT_UK\" TEXT," + // 10: text_uk
                "\"IMAGE_URL\" TEXT," + // 11: imageUrl
                "\"VIDEO_URL\" TEXT," + // 12: videoUrl
                "\"IS_READ\" INTEGER," + // 13: isRead
                "\"DELETED\" INTEGER);"); // 14: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Bind index is property ordinal plus one because SQL parameters count from 1; for example,
     * title has ordinal 3 and is bound at index 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItem entity) {
        // Clearing first sets every parameter to NULL, so a field that is null on this entity is
        // written as NULL instead of keeping a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert passes NULL for _id and SQLite assigns the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        // Bound as getTime(): a Date 1000 ms after the epoch is stored as 1000 and rebuilt by
        // readEntity as new Date(1000).
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String title_ru = entity.getTitle_ru();
        if (title_ru != null) {
            stmt.bindString(5, title_ru);
        }
 
        String title_en = entity.getTitle_en();
        if (title_en != null) {
            stmt.bindString(6, title_en);
        }
 
        String title_uk = entity.getTitle_uk();
        if (title_uk != null) {
            stmt.bindString(7, title_uk);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        String text_ru = entity.getText_ru();
        if (text_ru != null) {
            stmt.bindString(9, text_ru);
        }
 
        String text_en = entity.getText_en();
        if (text_en != null) {
            stmt.bindString(10, text_en);
        }
 
        String text_uk = entity.getText_uk();
        if (text_uk != null) {
            stmt.bindString(11, text_uk);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(12, imageUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(13, videoUrl);
        }
 
        // true is stored as 1 and false as 0; a null isRead leaves the column NULL.
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(14, isRead ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(15, deleted ? 1L: 0L);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw Android SQLiteStatement; a change
     * to one overload has to be repeated in the other or the two write paths will store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.getTime());
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String title_ru = entity.getTitle_ru();
        if (title_ru != null) {
            stmt.bindString(5, title_ru);
        }
 
        String title_en = entity.getTitle_en();
        if (title_en != null) {
            stmt.bindString(6, title_en);
        }
 
        String title_uk = entity.getTitle_uk();
        if (title_uk != null) {
            stmt.bindString(7, title_uk);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(8, text);
        }
 
        String text_ru = entity.getText_ru();
        if (text_ru != null) {
            stmt.bindString(9, text_ru);
        }
 
        String text_en = entity.getText_en();
        if (text_en != null) {
            stmt.bindString(10, text_en);
        }
 
        String text_uk = entity.getText_uk();
        if (text_uk != null) {
            stmt.bindString(11, text_uk);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(12, imageUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(13, videoUrl);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(14, isRead ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(15, deleted ? 1L: 0L);
        }
    }

    /**
     * Reads only the key column, at the cursor position where this table's columns begin, and
     * turns SQL NULL into a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewsItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen consecutive cursor columns starting at offset; each
        // column is tested with isNull first so SQL NULL becomes a Java null.
        NewsItem entity = new NewsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title_ru
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title_en
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title_uk
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // text
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text_ru
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text_en
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // text_uk
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imageUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // videoUrl
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isRead
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // deleted
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, including its id, with the same offsets and
     * null handling as the constructing overload; nothing is merged with the old values.
     */
    @Override
    public void readEntity(Cursor cursor, NewsItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle_ru(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle_en(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle_uk(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText_ru(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setText_en(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setText_uk(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any nonzero stored value, not only 1, reads back as true.
        entity.setIsRead(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setDeleted(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }
    
    /**
     * Called after an insert with the new row id; writing it into the entity lets a later update
     * or delete find the row, and the return value becomes the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NewsItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, whereas hasKey dereferences its argument and needs a
     * non-null entity.
     */
    @Override
    public Long getKey(NewsItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that NewsItem objects may be updated in place, as the
     * three-argument readEntity does.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
