/*
 * Maps OrderAddress objects to rows of ORDER_ADDRESS for greenDAO's AbstractDao, which calls these
 * hooks to insert, load and update rows. Each field has one ordinal, 0 to 12, used as the Property
 * ordinal, the column position in createTable, the bind index minus one in both bindValues methods
 * and the cursor offset in both readEntity methods, so all must be changed together. Every column
 * is nullable and a null field is stored as SQL NULL. Besides the key, the only constraint is
 * UNIQUE on HASH.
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
 * DAO for table "ORDER_ADDRESS".
*/
public class OrderAddressDao extends AbstractDao<OrderAddress, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ORDER_ADDRESS";

    /**
     * Properties of entity OrderAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary-key property and maps to the _id column; Hash, at ordinal 12, is the
         * column that createTable marks UNIQUE.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Subway = new Property(3, String.class, "subway", false, "SUBWAY");
        public final static Property Street = new Property(4, String.class, "street", false, "STREET");
        public final static Property House = new Property(5, String.class, "house", false, "HOUSE");
        public final static Property Housing = new Property(6, String.class, "housing", false, "HOUSING");
        public final static Property Building = new Property(7, String.class, "building", false, "BUILDING");
        public final static Property Porch = new Property(8, String.class, "porch", false, "PORCH");
        public final static Property Intercom = new Property(9, String.class, "intercom", false, "INTERCOM");
        public final static Property Apartment = new Property(10, String.class, "apartment", false, "APARTMENT");
        public final static Property Floor = new Property(11, String.class, "floor", false, "FLOOR");
        public final static Property Hash = new Property(12, String.class, "hash", false, "HASH");
    }

    public OrderAddressDao(DaoConfig config) {
        super(config);
    }
    
    public OrderAddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on a database that already has ORDER_ADDRESS is a
        // no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because HASH is UNIQUE, a plain insert of an address whose hash is already stored fails
        // with a constraint error, while INSERT OR REPLACE deletes the old row and writes the new
        // one. _id is INTEGER PRIMARY KEY, so a NULL id gets a new rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"CITY\" TEXT," + // 2: city
                "\"SUBWAY\" TEXT," + // 3: subway
                "\"STREET\" TEXT," + // 4: street
                "\"HOUSE\" TEXT," + // 5: house
                "\"HOUSING\" TEXT," + // 6: housing
                "\"BUILDING\" TEXT," + // 7: building
                "\"PORCH\" TEXT," + // 8: porch
                "\"INTERCOM\" TEXT," + // 9: intercom
                "\"APARTMENT\" TEXT," + // 10: apartment
                "\"FLOOR\" TEXT," + // 11: floor
                "\"HASH\" TEXT UNIQUE);"); // 12: hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ADDRESS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 13 fields for a statement the base class prepared, with placeholder n taking
     * ordinal n - 1. For example, street (ordinal 4) goes to placeholder 5 and hash to 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderAddress entity) {
        // The statement is reused across entities, so clearing first sets every placeholder back
        // to NULL. Otherwise a null field here would inherit the previous address's value, which
        // could even repeat its hash and hit the UNIQUE constraint.
        stmt.clearBindings();
 
        // A null id stays NULL so SQLite assigns the rowid, which updateKeyAfterInsert copies
        // back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
 
        String subway = entity.getSubway();
        if (subway != null) {
            stmt.bindString(4, subway);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(5, street);
        }
 
        String house = entity.getHouse();
        if (house != null) {
            stmt.bindString(6, house);
        }
 
        String housing = entity.getHousing();
        if (housing != null) {
            stmt.bindString(7, housing);
        }
 
        String building = entity.getBuilding();
        if (building != null) {
            stmt.bindString(8, building);
        }
 
        String porch = entity.getPorch();
        if (porch != null) {
            stmt.bindString(9, porch);
        }
 
        String intercom = entity.getIntercom();
        if (intercom != null) {
            stmt.bindString(10, intercom);
        }
 
        String apartment = entity.getApartment();
        if (apartment != null) {
            stmt.bindString(11, apartment);
        }
 
        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(12, floor);
        }
 
        // A null hash stays NULL and so is exempt from the UNIQUE check; a non-null one must
        // differ from every stored hash unless the insert replaces.
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(13, hash);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android statement type. Keep
     * both identical, or rows would differ depending on which statement path is taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderAddress entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
 
        String subway = entity.getSubway();
        if (subway != null) {
            stmt.bindString(4, subway);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(5, street);
        }
 
        String house = entity.getHouse();
        if (house != null) {
            stmt.bindString(6, house);
        }
 
        String housing = entity.getHousing();
        if (housing != null) {
            stmt.bindString(7, housing);
        }
 
        String building = entity.getBuilding();
        if (building != null) {
            stmt.bindString(8, building);
        }
 
        String porch = entity.getPorch();
        if (porch != null) {
            stmt.bindString(9, porch);
        }
 
        String intercom = entity.getIntercom();
        if (intercom != null) {
            stmt.bindString(10, intercom);
        }
 
        String apartment = entity.getApartment();
        if (apartment != null) {
            stmt.bindString(11, apartment);
        }
 
        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(12, floor);
        }
 
        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(13, hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column; a NULL there comes back as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderAddress readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code reads a row
        // on its own or inside a wider result. Each column is tested with isNull, so SQL NULL
        // becomes a Java null. The address parts and hash are read as strings, and only id and
        // addressId as longs.
        OrderAddress entity = new OrderAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // city
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subway
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // street
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // house
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // housing
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // building
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // porch
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // intercom
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // apartment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // floor
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // hash
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderAddress entity, int offset) {
        // Overwrites every field of an existing instance through its setters from the same column
        // positions, setting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubway(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStreet(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouse(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHousing(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuilding(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPorch(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIntercom(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApartment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFloor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHash(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderAddress entity, long rowId) {
        // Copies the rowid SQLite chose into the entity. For instance, after inserting an address
        // with id null into a table whose largest rowid is 7, SQLite normally picks 8, and getId
        // then returns 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderAddress entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderAddress entity) {
        // Unlike getKey, this dereferences entity directly, so null is not allowed here. An
        // address not yet inserted has id null and so counts as keyless.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true; its setters let updateKeyAfterInsert and the in-place readEntity change the
        // entity after creation.
        return true;
    }
    
}
