/*
 * Maps Ship objects to rows of the SHIP SQLite table for greenDAO's AbstractDao, which performs
 * the inserts, queries and updates and calls back into these methods. Writes go through
 * bindValues, which puts each field at parameter ordinal + 1. Reads go through readKey and
 * readEntity, which take each column from offset + ordinal. The Properties ordinals, the
 * createTable column order, the bind indexes and the Ship constructor arguments must all keep one
 * order. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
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
 * DAO for table "SHIP".
*/
public class ShipDao extends AbstractDao<Ship, Long> {

    /**
     * The DDL strings below spell the table name literally, so renaming it means editing
     * createTable and dropTable as well.
     */
    public static final String TABLENAME = "SHIP";

    /**
     * Properties of entity Ship.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; only Id is the key, and it maps to _id. The ordinal is also the cursor offset, so
         * Expiry at 9 is read from offset + 9 and bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vessel = new Property(1, String.class, "vessel", false, "VESSEL");
        public final static Property Imo = new Property(2, String.class, "imo", false, "IMO");
        public final static Property Operator = new Property(3, String.class, "operator", false, "OPERATOR");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Gt = new Property(5, String.class, "gt", false, "GT");
        public final static Property Flag = new Property(6, String.class, "flag", false, "FLAG");
        public final static Property Built = new Property(7, String.class, "built", false, "BUILT");
        public final static Property Inception = new Property(8, String.class, "inception", false, "INCEPTION");
        public final static Property Expiry = new Property(9, String.class, "expiry", false, "EXPIRY");
    }

    public ShipDao(DaoConfig config) {
        super(config);
    }
    
    public ShipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this can run against a database that already has the table; with
        // false, a second call makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with no id bound
        // gets one assigned; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VESSEL\" TEXT," + // 1: vessel
                "\"IMO\" TEXT," + // 2: imo
                "\"OPERATOR\" TEXT," + // 3: operator
                "\"TYPE\" TEXT," + // 4: type
                "\"GT\" TEXT," + // 5: gt
                "\"FLAG\" TEXT," + // 6: flag
                "\"BUILT\" TEXT," + // 7: built
                "\"INCEPTION\" TEXT," + // 8: inception
                "\"EXPIRY\" TEXT);"); // 9: expiry
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ship entity) {
        // The compiled statement may be reused across entities; clearing first resets every
        // parameter to NULL, so a null field skipped below is stored as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so ordinal 0 (_id) is index 1; a null id stays NULL
            // and SQLite chooses the key.
            stmt.bindLong(1, id);
        }
 
        String vessel = entity.getVessel();
        if (vessel != null) {
            stmt.bindString(2, vessel);
        }
 
        String imo = entity.getImo();
        if (imo != null) {
            stmt.bindString(3, imo);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(4, operator);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String gt = entity.getGt();
        if (gt != null) {
            stmt.bindString(6, gt);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
 
        String built = entity.getBuilt();
        if (built != null) {
            stmt.bindString(8, built);
        }
 
        String inception = entity.getInception();
        if (inception != null) {
            stmt.bindString(9, inception);
        }
 
        String expiry = entity.getExpiry();
        if (expiry != null) {
            stmt.bindString(10, expiry);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ship entity) {
        // This is the same binding as the DatabaseStatement overload, for the platform
        // SQLiteStatement; change both together or rows written by the two paths will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vessel = entity.getVessel();
        if (vessel != null) {
            stmt.bindString(2, vessel);
        }
 
        String imo = entity.getImo();
        if (imo != null) {
            stmt.bindString(3, imo);
        }
 
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(4, operator);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String gt = entity.getGt();
        if (gt != null) {
            stmt.bindString(6, gt);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
 
        String built = entity.getBuilt();
        if (built != null) {
            stmt.bindString(8, built);
        }
 
        String inception = entity.getInception();
        if (inception != null) {
            stmt.bindString(9, inception);
        }
 
        String expiry = entity.getExpiry();
        if (expiry != null) {
            stmt.bindString(10, expiry);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column and need not be zero; the key is
        // the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Ship readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so NULL becomes Java null rather
        // than whatever the cursor returns for it.
        Ship entity = new Ship( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vessel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // operator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // flag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // built
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inception
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // expiry
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Ship entity, int offset) {
        // Refills an existing Ship from the same offsets instead of allocating a new one; every
        // field is overwritten, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVessel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuilt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInception(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExpiry(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Ship entity, long rowId) {
        // rowId is what SQLite assigned on insert; because _id aliases the rowid it equals the
        // stored key, and copying it into the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Ship entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Ship entity) {
        // Unlike getKey, this reads the id without a null check, so the entity must not be null; a
        // Ship whose id is still null reports no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true; Ship has a setter for every field, and the in-place readEntity overload
        // uses them.
        return true;
    }
    
}
