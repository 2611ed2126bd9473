/*
 * Maps DeliveryRules objects to the DELIVERY_RULES SQLite table for the greenDAO base class.
 * bindValues turns the six fields into statement parameters for writes, readEntity and readKey
 * rebuild them from a cursor row, and updateKeyAfterInsert copies the new row id into the entity.
 * The Boolean flag has no SQLite type of its own and travels as an INTEGER 0 or 1. The column
 * order id, address id, type, base price, minimum cart, flag must match across Properties, the
 * CREATE statement, the bind indices and the cursor offsets.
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
 * DAO for table "DELIVERY_RULES".
*/
public class DeliveryRulesDao extends AbstractDao<DeliveryRules, Long> {

    public static final String TABLENAME = "DELIVERY_RULES";

    /**
     * Properties of entity DeliveryRules.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property BasePrice = new Property(3, Float.class, "basePrice", false, "BASE_PRICE");
        public final static Property MinimumCart = new Property(4, Float.class, "minimumCart", false, "MINIMUM_CART");
        /**
         * Declared Boolean, but its column in createTable is INTEGER; bindValues and readEntity
         * handle the 0/1 mapping.
         */
        public final static Property Is24h = new Property(5, Boolean.class, "is24h", false, "IS24H");
    }

    public DeliveryRulesDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryRulesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADDRESS_ID is a plain INTEGER with no foreign-key constraint; without ifNotExists the
        // statement fails if the table exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_RULES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"TYPE\" INTEGER," + // 2: type
                "\"BASE_PRICE\" REAL," + // 3: basePrice
                "\"MINIMUM_CART\" REAL," + // 4: minimumCart
                "\"IS24H\" INTEGER);"); // 5: is24h
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_RULES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryRules entity) {
        // Clearing first matters for reused statements: null fields are skipped, so their slots
        // must reset to NULL instead of holding the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer widens to long; the SQLite INTEGER column holds it, and getInt reads it
            // back unchanged.
            stmt.bindLong(3, type);
        }
 
        Float basePrice = entity.getBasePrice();
        if (basePrice != null) {
            stmt.bindDouble(4, basePrice);
        }
 
        Float minimumCart = entity.getMinimumCart();
        if (minimumCart != null) {
            stmt.bindDouble(5, minimumCart);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            // true is stored as 1 and false as 0; a null flag is left unbound and stored as NULL,
            // which keeps the three states apart.
            stmt.bindLong(6, is24h ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryRules entity) {
        // Same bindings as the DatabaseStatement overload; both must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Float basePrice = entity.getBasePrice();
        if (basePrice != null) {
            stmt.bindDouble(4, basePrice);
        }
 
        Float minimumCart = entity.getMinimumCart();
        if (minimumCart != null) {
            stmt.bindDouble(5, minimumCart);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            stmt.bindLong(6, is24h ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the row may follow other
        // columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryRules readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity from positions offset to offset+5. The flag reads as true for any
        // nonzero value, so a stored 1 gives true, 0 gives false and NULL gives null.
        DeliveryRules entity = new DeliveryRules( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // basePrice
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // minimumCart
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // is24h
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryRules entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, using the same
        // conversions as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBasePrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setMinimumCart(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setIs24h(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryRules entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so the SQLite row id; an insert with a null id that
        // SQLite numbers 4 leaves the entity with id 4.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryRules entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryRules entity) {
        // Throws NullPointerException on a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
