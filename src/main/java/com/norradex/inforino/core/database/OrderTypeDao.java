/*
 * Maps OrderType objects to the ORDER_TYPE table for greenDAO's AbstractDao. Writes bind entity
 * fields into a prepared statement and reads rebuild or refresh an entity from cursor columns. The
 * _id column links to the entity id through readKey, getKey, hasKey and updateKeyAfterInsert. Each
 * column's Properties ordinal, CREATE TABLE place, bind index minus one and cursor offset must
 * agree, so reordering one means reordering all.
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
 * DAO for table "ORDER_TYPE".
*/
public class OrderTypeDao extends AbstractDao<OrderType, Long> {

    public static final String TABLENAME = "ORDER_TYPE";

    /**
     * Properties of entity OrderType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * The minimum order is a nullable Float held in a REAL column.
         */
        public final static Property MinimumOrder = new Property(3, Float.class, "minimumOrder", false, "MINIMUM_ORDER");
    }

    public OrderTypeDao(DaoConfig config) {
        super(config);
    }
    
    public OrderTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when ORDER_TYPE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALIAS\" TEXT," + // 1: alias
                "\"TITLE\" TEXT," + // 2: title
                "\"MINIMUM_ORDER\" REAL);"); // 3: minimumOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderType entity) {
        // Clearing first keeps a null alias, title or minimum order from reusing the previous
        // entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null nothing is bound, and SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Float minimumOrder = entity.getMinimumOrder();
        if (minimumOrder != null) {
            // The float widens to double for REAL; readEntity narrows it back with getFloat, so
            // 9.5f round-trips as 9.5f.
            stmt.bindDouble(4, minimumOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderType entity) {
        // Must bind exactly as the DatabaseStatement overload does; only the statement type
        // differs.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Float minimumOrder = entity.getMinimumOrder();
        if (minimumOrder != null) {
            stmt.bindDouble(4, minimumOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderType readEntity(Cursor cursor, int offset) {
        // Every column is nullable and null-checked; offset shifts all four indices when these
        // columns do not start the cursor row.
        OrderType entity = new OrderType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // minimumOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderType entity, int offset) {
        // Refreshes an existing instance in place, writing null wherever the row's column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinimumOrder(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderType entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the rowid from the insert is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderType entity) {
        // The entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
