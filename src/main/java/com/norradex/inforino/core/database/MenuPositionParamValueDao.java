/*
 * Maps MenuPositionParamValue entities to rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. Four things describe the same thirteen columns in the same order: the
 * Properties ordinals, the column order in createTable, the 1-based bind indexes in both
 * bindValues methods and the cursor offsets in readEntity. A column that is added or moved must
 * change in all of them together. On insert the base DAO binds the entity's values, runs the
 * statement and hands the new row id to updateKeyAfterInsert, which writes it into the entity;
 * readKey and readEntity read rows back starting at a column offset.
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
 * DAO for table "MENU_POSITION_PARAM_VALUE".
*/
public class MenuPositionParamValueDao extends AbstractDao<MenuPositionParamValue, Long> {

    /**
     * Must equal the quoted table name written out in createTable and dropTable, which do not read
     * this constant.
     */
    public static final String TABLENAME = "MENU_POSITION_PARAM_VALUE";

    /**
     * Properties of entity MenuPositionParamValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: the cursor reads that column at
         * offset + ordinal and statements bind it at ordinal + 1. Only Id is marked as the primary
         * key, and it maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PositionId = new Property(1, Long.class, "positionId", false, "POSITION_ID");
        public final static Property ParamId = new Property(2, Long.class, "paramId", false, "PARAM_ID");
        public final static Property ValueId = new Property(3, Long.class, "valueId", false, "VALUE_ID");
        /**
         * PriceMod and the price columns below are Float in Java but stored as REAL and bound as
         * double, so values widen on write and narrow back to float on read.
         */
        public final static Property PriceMod = new Property(4, Float.class, "priceMod", false, "PRICE_MOD");
        public final static Property WeightMod = new Property(5, Integer.class, "weightMod", false, "WEIGHT_MOD");
        public final static Property CalMod = new Property(6, Integer.class, "calMod", false, "CAL_MOD");
        /**
         * Enabled is a Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Enabled = new Property(7, Boolean.class, "enabled", false, "ENABLED");
        public final static Property PriceDelivery = new Property(8, Float.class, "priceDelivery", false, "PRICE_DELIVERY");
        public final static Property PricePickup = new Property(9, Float.class, "pricePickup", false, "PRICE_PICKUP");
        public final static Property PricePreorder = new Property(10, Float.class, "pricePreorder", false, "PRICE_PREORDER");
        public final static Property PriceDeliveryTC = new Property(11, Float.class, "priceDeliveryTC", false, "PRICE_DELIVERY_TC");
        public final static Property PriceDeliveryPost = new Property(12, Float.class, "priceDeliveryPost", false, "PRICE_DELIVERY_POST");
    }


    public MenuPositionParamValueDao(DaoConfig config) {
        super(config);
    }
    
    public MenuPositionParamValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid alias, so an insert that
        // leaves it unbound gets a row id assigned by SQLite. No other column has NOT NULL, so
        // each may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_POSITION_PARAM_VALUE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSITION_ID\" INTEGER," + // 1: positionId
                "\"PARAM_ID\" INTEGER," + // 2: paramId
                "\"VALUE_ID\" INTEGER," + // 3: valueId
                "\"PRICE_MOD\" REAL," + // 4: priceMod
                "\"WEIGHT_MOD\" INTEGER," + // 5: weightMod
                "\"CAL_MOD\" INTEGER," + // 6: calMod
                "\"ENABLED\" INTEGER," + // 7: enabled
                "\"PRICE_DELIVERY\" REAL," + // 8: priceDelivery
                "\"PRICE_PICKUP\" REAL," + // 9: pricePickup
                "\"PRICE_PREORDER\" REAL," + // 10: pricePreorder
                "\"PRICE_DELIVERY_TC\" REAL," + // 11: priceDeliveryTC
                "\"PRICE_DELIVERY_POST\" REAL);"); // 12: priceDeliveryPost
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_POSITION_PARAM_VALUE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement whose parameters are the columns in ordinal order. A null field is skipped
     * and its parameter is left as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuPositionParamValue entity) {
        // Must come first because a statement can be reused for many entities; without it a null
        // field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindLong(2, positionId);
        }
 
        Long paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindLong(3, paramId);
        }
 
        Long valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindLong(4, valueId);
        }
 
        Float priceMod = entity.getPriceMod();
        if (priceMod != null) {
            // The float widens to double exactly, so 1.5f binds as 1.5, while 0.1f binds as about
            // 0.10000000149 rather than 0.1.
            stmt.bindDouble(5, priceMod);
        }
 
        Integer weightMod = entity.getWeightMod();
        if (weightMod != null) {
            stmt.bindLong(6, weightMod);
        }
 
        Integer calMod = entity.getCalMod();
        if (calMod != null) {
            stmt.bindLong(7, calMod);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
 
        Float priceDelivery = entity.getPriceDelivery();
        if (priceDelivery != null) {
            stmt.bindDouble(9, priceDelivery);
        }
 
        Float pricePickup = entity.getPricePickup();
        if (pricePickup != null) {
            stmt.bindDouble(10, pricePickup);
        }
 
        Float pricePreorder = entity.getPricePreorder();
        if (pricePreorder != null) {
            stmt.bindDouble(11, pricePreorder);
        }
 
        Float priceDeliveryTC = entity.getPriceDeliveryTC();
        if (priceDeliveryTC != null) {
            stmt.bindDouble(12, priceDeliveryTC);
        }
 
        Float priceDeliveryPost = entity.getPriceDeliveryPost();
        if (priceDeliveryPost != null) {
            stmt.bindDouble(13, priceDeliveryPost);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement; when
     * columns change, both overloads must be changed identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuPositionParamValue entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindLong(2, positionId);
        }
 
        Long paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindLong(3, paramId);
        }
 
        Long valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindLong(4, valueId);
        }
 
        Float priceMod = entity.getPriceMod();
        if (priceMod != null) {
            stmt.bindDouble(5, priceMod);
        }
 
        Integer weightMod = entity.getWeightMod();
        if (weightMod != null) {
            stmt.bindLong(6, weightMod);
        }
 
        Integer calMod = entity.getCalMod();
        if (calMod != null) {
            stmt.bindLong(7, calMod);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(8, enabled ? 1L: 0L);
        }
 
        Float priceDelivery = entity.getPriceDelivery();
        if (priceDelivery != null) {
            stmt.bindDouble(9, priceDelivery);
        }
 
        Float pricePickup = entity.getPricePickup();
        if (pricePickup != null) {
            stmt.bindDouble(10, pricePickup);
        }
 
        Float pricePreorder = entity.getPricePreorder();
        if (pricePreorder != null) {
            stmt.bindDouble(11, pricePreorder);
        }
 
        Float priceDeliveryTC = entity.getPriceDeliveryTC();
        if (priceDeliveryTC != null) {
            stmt.bindDouble(12, priceDeliveryTC);
        }
 
        Float priceDeliveryPost = entity.getPriceDeliveryPost();
        if (priceDeliveryPost != null) {
            stmt.bindDouble(13, priceDeliveryPost);
        }
    }

    /**
     * Reads only the primary key, which is the first entity column at offset, and returns null
     * when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column where this entity's columns begin, so rows whose entity columns
     * come after other columns read correctly. Each column checks isNull first because the
     * primitive cursor getters cannot return null.
     */
    @Override
    public MenuPositionParamValue readEntity(Cursor cursor, int offset) {
        // Arguments must follow the entity constructor's parameter order, which mirrors the column
        // ordinals.
        MenuPositionParamValue entity = new MenuPositionParamValue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // positionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // paramId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // valueId
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // priceMod
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // weightMod
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // calMod
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // enabled
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // priceDelivery
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // pricePickup
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // pricePreorder
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // priceDeliveryTC
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12) // priceDeliveryPost
        );
        return entity;
    }
     
    /**
     * Overwrites an existing entity in place from the cursor, as greenDAO does for refresh. A NULL
     * column sets the field to null rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, MenuPositionParamValue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPositionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParamId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValueId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPriceMod(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setWeightMod(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCalMod(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any non-zero stored value reads back as true, so 1 and 2 both give true and only 0 gives
        // false.
        entity.setEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPriceDelivery(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setPricePickup(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setPricePreorder(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setPriceDeliveryTC(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setPriceDeliveryPost(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
     }
    
    /**
     * Runs after an insert with SQLite's row id, which is the new primary key because _id aliases
     * the rowid, so it is copied into the entity. For example, if the highest _id is 41 and id is
     * unset, the insert typically yields rowId 42, and entity.getId() then returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(MenuPositionParamValue entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Accepts a null entity and returns null for it.
     */
    @Override
    public Long getKey(MenuPositionParamValue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so the entity must not be null; a null id means the
     * row has no key yet.
     */
    @Override
    public boolean hasKey(MenuPositionParamValue entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base DAO run update for these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
