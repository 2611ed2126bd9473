/*
 * Maps PriceProperty to the PRICE_PROPERTY table, where the Boolean hidden flag is stored as an
 * INTEGER. bindValues writes true as 1 and false as 0 and leaves null unbound. readEntity turns
 * any nonzero value back into true, so a value survives a round trip and null stays null. This is
 * the DAO that PriceProductProperty.getProperty loads from by id.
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
 * DAO for table "PRICE_PROPERTY".
*/
public class PricePropertyDao extends AbstractDao<PriceProperty, Long> {

    public static final String TABLENAME = "PRICE_PROPERTY";

    /**
     * Properties of entity PriceProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give cursor positions; statement slots are ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Hidden = new Property(2, Boolean.class, "hidden", false, "HIDDEN");
    }

    public PricePropertyDao(DaoConfig config) {
        super(config);
    }
    
    public PricePropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean column type, so HIDDEN is declared INTEGER and the mapping is done
        // in code.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PROPERTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"HIDDEN\" INTEGER);"); // 2: hidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProperty entity) {
        // Reset before binding so a null title or hidden from this entity is written as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Example: true binds 1 and false binds 0; a null hidden is not bound at all.
            stmt.bindLong(3, hidden ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProperty entity) {
        // Same mapping for the Android SQLiteStatement; any change to one overload must be made in
        // the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(3, hidden ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProperty readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true: a stored 1 gives true, 0 gives false, and NULL
        // gives null.
        PriceProperty entity = new PriceProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // hidden
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProperty entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same decoding as the constructor path above, applied to an existing instance.
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProperty entity, long rowId) {
        // Copies the generated row id into the entity, because _id is the row id alias.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProperty entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProperty entity) {
        // Expects a non-null entity; getKey is the null-tolerant variant.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
