/*
 * Maps PriceProductToCategory to the three-column PRICE_PRODUCT_TO_CATEGORY table. Statement slots
 * 1 to 3 take id, product id and category id, and cursor columns offset to offset+2 are read back
 * in the same order. After an insert the row id becomes the entity's id. The session passed to the
 * second constructor goes only to the base class, since this entity has no session fields to
 * attach.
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
 * DAO for table "PRICE_PRODUCT_TO_CATEGORY".
*/
public class PriceProductToCategoryDao extends AbstractDao<PriceProductToCategory, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT_TO_CATEGORY";

    /**
     * Properties of entity PriceProductToCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals are the cursor column positions read in readEntity; bind slots are one
         * higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property CategoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
    }

    public PriceProductToCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public PriceProductToCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither PRODUCT_ID nor CATEGORY_ID carries a foreign key or index; both are plain
        // integers.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT_TO_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"CATEGORY_ID\" INTEGER);"); // 2: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT_TO_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProductToCategory entity) {
        // Clearing first matters because the statement is reused: a null productId would otherwise
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProductToCategory entity) {
        // Duplicate of the DatabaseStatement overload for the Android statement type; keep the
        // slot numbers identical in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL column yields null rather than whatever getLong
        // returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProductToCategory readEntity(Cursor cursor, int offset) {
        // Example: a row (12, 40, 3) read at offset 0 becomes id 12, productId 40, categoryId 3; a
        // NULL CATEGORY_ID gives a null categoryId.
        PriceProductToCategory entity = new PriceProductToCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProductToCategory entity, int offset) {
        // Fills an existing instance in place, replacing every field, with null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProductToCategory entity, long rowId) {
        // The SQLite row id is stored as the id, so an entity inserted without an id gets one
        // here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProductToCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProductToCategory entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
