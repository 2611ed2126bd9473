/*
 * Maps DiscountCardTier to the DISCOUNT_CARD_TIER table through greenDAO's AbstractDao, with the
 * columns _id, FROM and DISCOUNT in that order. bindValues writes them as 1-based statement
 * parameters and readEntity reads them at 0-based cursor offsets, so both must follow the ordinals
 * in Properties. The Float fields are stored as REAL through bindDouble and read back with
 * getFloat.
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
 * DAO for table "DISCOUNT_CARD_TIER".
*/
public class DiscountCardTierDao extends AbstractDao<DiscountCardTier, Long> {

    public static final String TABLENAME = "DISCOUNT_CARD_TIER";

    /**
     * Properties of entity DiscountCardTier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FROM is an SQL keyword, so the column only works quoted; createTable quotes it, and any
         * hand-written SQL must write "FROM" with the quotes as well.
         */
        public final static Property From = new Property(1, Float.class, "from", false, "FROM");
        public final static Property Discount = new Property(2, Float.class, "discount", false, "DISCOUNT");
    }

    public DiscountCardTierDao(DaoConfig config) {
        super(config);
    }
    
    public DiscountCardTierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, creating over an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOUNT_CARD_TIER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM\" REAL," + // 1: from
                "\"DISCOUNT\" REAL);"); // 2: discount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOUNT_CARD_TIER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscountCardTier entity) {
        // Resets every parameter to NULL so null fields stay NULL on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            // The Float widens to double for binding, e.g. 0.1f is bound as 0.10000000149011612,
            // and getFloat narrows it back to 0.1f when read.
            stmt.bindDouble(2, from);
        }
 
        Float discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(3, discount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscountCardTier entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            stmt.bindDouble(2, from);
        }
 
        Float discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(3, discount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column, so with offset 2 the key comes from cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscountCardTier readEntity(Cursor cursor, int offset) {
        // isNull checks keep NULL columns as null fields instead of numbers.
        DiscountCardTier entity = new DiscountCardTier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2) // discount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscountCardTier entity, int offset) {
        // Reloads an existing instance in place with the same mapping as the constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setDiscount(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscountCardTier entity, long rowId) {
        // The row id equals the "_id" primary key, so the entity is keyed as soon as the insert
        // returns.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscountCardTier entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscountCardTier entity) {
        // An entity with a null id counts as not yet stored; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao update rows of this type in place by key.
        return true;
    }
    
}
