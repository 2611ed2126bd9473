/*
 * Maps DeliveryRegion objects to the DELIVERY_REGION SQLite table for the greenDAO base class.
 * Unlike the plain DAOs, it hands its DaoSession to each entity it attaches, so the entity can
 * load its weights. bindValues writes the five fields for inserts and updates, readEntity and
 * readKey read them back from a cursor, and updateKeyAfterInsert stores the new row id. The column
 * order id, name, price, freeFrom, terms must match across Properties, the CREATE statement, the
 * 1-based bind indices and the cursor offsets.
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
 * DAO for table "DELIVERY_REGION".
*/
public class DeliveryRegionDao extends AbstractDao<DeliveryRegion, Long> {

    public static final String TABLENAME = "DELIVERY_REGION";

    /**
     * Properties of entity DeliveryRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property positions 0 to 4 double as the numbers readEntity adds to its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Price = new Property(2, Float.class, "price", false, "PRICE");
        public final static Property FreeFrom = new Property(3, Float.class, "freeFrom", false, "FREE_FROM");
        public final static Property Terms = new Property(4, String.class, "terms", false, "TERMS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity leaves entities detached.
     */
    private DaoSession daoSession;

    public DeliveryRegionDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists the statement fails if the table exists; with it, an existing table
        // is kept as it is, whatever its columns.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_REGION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PRICE\" REAL," + // 2: price
                "\"FREE_FROM\" REAL," + // 3: freeFrom
                "\"TERMS\" TEXT);"); // 4: terms
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryRegion entity) {
        // A reused statement would otherwise keep the previous entity's values in slots whose
        // field is null here; clearing makes those slots NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // price and freeFrom are widened to double for the REAL columns and come back exactly
            // through getFloat.
            stmt.bindDouble(3, price);
        }
 
        Float freeFrom = entity.getFreeFrom();
        if (freeFrom != null) {
            stmt.bindDouble(4, freeFrom);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(5, terms);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryRegion entity) {
        // Same bindings as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
 
        Float freeFrom = entity.getFreeFrom();
        if (freeFrom != null) {
            stmt.bindDouble(4, freeFrom);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(5, terms);
        }
    }

    @Override
    protected final void attachEntity(DeliveryRegion entity) {
        // After the base step, the session is handed to the entity so getWeights and its delete,
        // update and refresh shortcuts work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryRegion readEntity(Cursor cursor, int offset) {
        // Builds a new entity in which each NULL column becomes a null field, not 0 or an empty
        // string.
        DeliveryRegion entity = new DeliveryRegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // freeFrom
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // terms
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryRegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setFreeFrom(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setTerms(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryRegion entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and thus the SQLite row id, so an insert with a null id that
        // SQLite numbers 12 gives the entity id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryRegion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryRegion entity) {
        // Throws NullPointerException for a null entity, while getKey returns null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
