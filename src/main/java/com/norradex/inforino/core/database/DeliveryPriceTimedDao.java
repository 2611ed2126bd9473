/*
 * Maps DeliveryPriceTimed objects to rows of the DELIVERY_PRICE_TIMED SQLite table for greenDAO's
 * AbstractDao. Each field has the same position everywhere: the Properties ordinal, its column in
 * CREATE TABLE, the bind index minus one and the cursor offset. Two conversions happen on the way
 * in and out. The active flag is stored as INTEGER 1 or 0, and the Float price goes into a REAL
 * column. After an insert, the row id SQLite assigns is written back into the entity.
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
 * DAO for table "DELIVERY_PRICE_TIMED".
*/
public class DeliveryPriceTimedDao extends AbstractDao<DeliveryPriceTimed, Long> {

    public static final String TABLENAME = "DELIVERY_PRICE_TIMED";

    /**
     * Properties of entity DeliveryPriceTimed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property Active = new Property(2, Boolean.class, "active", false, "ACTIVE");
        public final static Property TimeStart = new Property(3, String.class, "timeStart", false, "TIME_START");
        public final static Property TimeEnd = new Property(4, String.class, "timeEnd", false, "TIME_END");
        /**
         * Stored in a REAL column: written as a double and read back as a float.
         */
        public final static Property Price = new Property(5, Float.class, "price", false, "PRICE");
    }

    public DeliveryPriceTimedDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryPriceTimedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it is SQLite's rowid. Leaving it NULL on insert lets
        // SQLite pick the id. ADDRESS_ID has no foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_PRICE_TIMED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"ACTIVE\" INTEGER," + // 2: active
                "\"TIME_START\" TEXT," + // 3: timeStart
                "\"TIME_END\" TEXT," + // 4: timeEnd
                "\"PRICE\" REAL);"); // 5: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a table that does not exist does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_PRICE_TIMED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryPriceTimed entity) {
        // Clearing first means every field left unbound below is stored as NULL, not as a value
        // from the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            // true is bound as 1 and false as 0. A null flag is left unbound and stored as NULL.
            stmt.bindLong(3, active ? 1L: 0L);
        }
 
        String timeStart = entity.getTimeStart();
        if (timeStart != null) {
            stmt.bindString(4, timeStart);
        }
 
        String timeEnd = entity.getTimeEnd();
        if (timeEnd != null) {
            stmt.bindString(5, timeEnd);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The float is widened to a double for binding. This is exact, so reading it back as a
            // float gives the same value.
            stmt.bindDouble(6, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryPriceTimed entity) {
        // Does the same work as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. If you change one overload, change the other to keep the indexes in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(3, active ? 1L: 0L);
        }
 
        String timeStart = entity.getTimeStart();
        if (timeStart != null) {
            stmt.bindString(4, timeStart);
        }
 
        String timeEnd = entity.getTimeEnd();
        if (timeEnd != null) {
            stmt.bindString(5, timeEnd);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryPriceTimed readEntity(Cursor cursor, int offset) {
        // Builds a new entity from six columns starting at offset, with NULL columns becoming
        // null. For active, any non-zero value means true, so 1 gives true and 0 gives false. The
        // price is read with getFloat, which narrows the stored REAL.
        DeliveryPriceTimed entity = new DeliveryPriceTimed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // active
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timeStart
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeEnd
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryPriceTimed entity, int offset) {
        // Refills an existing instance, overwriting every field, including with null. It uses the
        // same offsets and conversions as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTimeStart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeEnd(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryPriceTimed entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so that later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryPriceTimed entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryPriceTimed entity) {
        // The entity must not be null. A null id means the object has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place
        // through their setters.
        return true;
    }
    
}
