/*
 * Maps DeliveryPrices objects to the DELIVERY_PRICES SQLite table for the greenDAO base class.
 * createTable and dropTable manage the schema, the bindValues overloads turn an entity into
 * statement parameters for writes, and readEntity and readKey turn a cursor row back into an
 * entity. Column positions must agree across Properties, the CREATE statement, the bind indices
 * and the cursor offsets: id first, then from, then price.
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
 * DAO for table "DELIVERY_PRICES".
*/
public class DeliveryPricesDao extends AbstractDao<DeliveryPrices, Long> {

    public static final String TABLENAME = "DELIVERY_PRICES";

    /**
     * Properties of entity DeliveryPrices.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, matching the number readEntity
         * adds to its cursor offset; the last is the column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property From = new Property(1, Float.class, "from", false, "FROM");
        public final static Property Price = new Property(2, Float.class, "price", false, "PRICE");
    }

    public DeliveryPricesDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryPricesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FROM is quoted because it is an SQL keyword; without ifNotExists the statement fails
        // when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_PRICES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM\" REAL," + // 1: from
                "\"PRICE\" REAL);"); // 2: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_PRICES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryPrices entity) {
        // Clearing first matters when a statement is reused: a null field is simply not bound, so
        // its slot must fall back to NULL rather than keep the previous entity's value. Bind
        // indices are 1-based, so column 0 is index 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            // The Float is widened to double for the REAL column and read back with getFloat, so
            // the stored value returns as the same float.
            stmt.bindDouble(2, from);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryPrices entity) {
        // Same bindings as the DatabaseStatement overload, used when the Android statement is
        // passed directly; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float from = entity.getFrom();
        if (from != null) {
            stmt.bindDouble(2, from);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code works when
        // they follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryPrices readEntity(Cursor cursor, int offset) {
        DeliveryPrices entity = new DeliveryPrices( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // from
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryPrices entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFrom(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryPrices entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so it is the SQLite row id; an entity inserted with
        // a null id and assigned row 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryPrices entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryPrices entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
