/*
 * Maps Farmer objects to the eight-column FARMER table for greenDAO's AbstractDao. bindValues
 * turns an entity into statement parameters, and readKey and readEntity turn cursor columns back
 * into a Farmer. attachEntity gives each attached Farmer the session, so its lazy child lists and
 * its delete, update and refresh calls work. The map and photos lists have no columns here: their
 * rows live in FARMER_MAP_PHOTO and FARMER_PHOTO, linked by FARMER_ID. A new field must go in the
 * same position in Properties, createTable, both bindValues methods and both readEntity methods.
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
 * DAO for table "FARMER".
*/
public class FarmerDao extends AbstractDao<Farmer, Long> {

    public static final String TABLENAME = "FARMER";

    /**
     * Properties of entity Farmer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and the bind index minus one. For example, Production
         * is 7, bound at index 8 and read from offset+7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Region = new Property(3, String.class, "region", false, "REGION");
        public final static Property Year = new Property(4, String.class, "year", false, "YEAR");
        public final static Property Ecology = new Property(5, String.class, "ecology", false, "ECOLOGY");
        public final static Property Specialization = new Property(6, String.class, "specialization", false, "SPECIALIZATION");
        public final static Property Production = new Property(7, String.class, "production", false, "PRODUCTION");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null, and
     * entities remain detached.
     */
    private DaoSession daoSession;

    public FarmerDao(DaoConfig config) {
        super(config);
    }
    
    public FarmerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Non-key columns are nullable and unconstrained. YEAR is TEXT to match the String field,
        // so a value such as "1998" is stored as text, not as a number.
        db.execSQL("CREATE TABLE " + constraint + "\"FARMER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"NAME\" TEXT," + // 2: name
                "\"REGION\" TEXT," + // 3: region
                "\"YEAR\" TEXT," + // 4: year
                "\"ECOLOGY\" TEXT," + // 5: ecology
                "\"SPECIALIZATION\" TEXT," + // 6: specialization
                "\"PRODUCTION\" TEXT);"); // 7: production
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FARMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Farmer entity) {
        // Reused statements keep old parameters, so they are cleared first. A null field then
        // stays unbound and is stored as NULL, and a null id lets SQLite pick a new rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }
 
        String ecology = entity.getEcology();
        if (ecology != null) {
            stmt.bindString(6, ecology);
        }
 
        String specialization = entity.getSpecialization();
        if (specialization != null) {
            stmt.bindString(7, specialization);
        }
 
        String production = entity.getProduction();
        if (production != null) {
            stmt.bindString(8, production);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Farmer entity) {
        // Same bindings for the platform SQLiteStatement. Change both methods together when
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }
 
        String ecology = entity.getEcology();
        if (ecology != null) {
            stmt.bindString(6, ecology);
        }
 
        String specialization = entity.getSpecialization();
        if (specialization != null) {
            stmt.bindString(7, specialization);
        }
 
        String production = entity.getProduction();
        if (production != null) {
            stmt.bindString(8, production);
        }
    }

    @Override
    protected final void attachEntity(Farmer entity) {
        // The session is injected into every entity the base class attaches, so getMap, getPhotos,
        // delete, update and refresh can reach the DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell gives null. offset is where this entity's columns start in the row, for
        // example 0 when the row holds only FARMER columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Farmer readEntity(Cursor cursor, int offset) {
        // Each cell is checked with isNull first because getLong returns a primitive and cannot
        // give null. map and photos stay null for lazy loading.
        Farmer entity = new Farmer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // region
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // year
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ecology
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // specialization
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // production
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Farmer entity, int offset) {
        // Overwrites all eight column fields in place but leaves cached map and photos lists
        // untouched. Call resetMap or resetPhotos to reload them.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEcology(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpecialization(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProduction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Farmer entity, long rowId) {
        // Writes the SQLite rowid back. An entity inserted with a null id that gets, say, 17 then
        // updates and deletes row 17.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Farmer entity) {
        // Accepts a null entity. hasKey calls getId directly, so it needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Farmer entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells the base class that this entity's key can be set, so updateKeyAfterInsert is
        // applied after inserts.
        return true;
    }
    
}
