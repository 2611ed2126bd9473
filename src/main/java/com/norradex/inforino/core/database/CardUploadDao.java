/*
 * Maps CardUpload objects to the CARD_UPLOAD table through greenDAO's AbstractDao and attaches
 * every entity it handles to the session. bindValues writes the fields as statement parameters,
 * with the date as epoch milliseconds and the flag as 1 or 0, and readKey and readEntity rebuild
 * entities from a cursor row. attachEntity passes the stored DaoSession to each entity, which is
 * what makes the lazy images and params lists and the entity's own delete, update and refresh
 * work. Column order must agree across Properties, createTable, both bindValues methods and both
 * readEntity methods.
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
 * DAO for table "CARD_UPLOAD".
*/
public class CardUploadDao extends AbstractDao<CardUpload, Long> {

    public static final String TABLENAME = "CARD_UPLOAD";

    /**
     * Properties of entity CardUpload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset and one less than the bind index. Adding or moving
         * a column means editing createTable and every bind and read method in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Header = new Property(1, String.class, "header", false, "HEADER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        /**
         * Kept in an INTEGER column holding 1 or 0.
         */
        public final static Property Updated = new Property(4, Boolean.class, "updated", false, "UPDATED");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then leaves entities detached.
     */
    private DaoSession daoSession;

    public CardUploadDao(DaoConfig config) {
        super(config);
    }
    
    public CardUploadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_UPLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HEADER\" TEXT," + // 1: header
                "\"TITLE\" TEXT," + // 2: title
                "\"DATE\" INTEGER," + // 3: date
                "\"UPDATED\" INTEGER);"); // 4: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_UPLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardUpload entity) {
        // Null fields are skipped below, so clearing the reused statement first is what stores
        // them as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(2, header);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // The date is stored as getTime() milliseconds and rebuilt with new Date(long) when
            // read.
            stmt.bindLong(4, date.getTime());
        }
 
        Boolean updated = entity.getUpdated();
        if (updated != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true,
            // so a stored 2 would also read as true.
            stmt.bindLong(5, updated ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardUpload entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(2, header);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
 
        Boolean updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(5, updated ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(CardUpload entity) {
        // greenDAO calls this when it attaches an entity read or inserted through this DAO.
        // Handing over the session here is what lets the entity resolve its relations and run
        // delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first of this entity's columns in the row; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CardUpload readEntity(Cursor cursor, int offset) {
        // A NULL UPDATED column gives null rather than false, so the flag keeps three states.
        CardUpload entity = new CardUpload( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // header
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // updated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardUpload entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeader(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUpdated(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CardUpload entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the SQLite row id is the key, so a card inserted
        // with a null id receives its generated id here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardUpload entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardUpload entity) {
        // There is no null guard, unlike getKey, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
