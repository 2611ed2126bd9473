/*
 * Maps OrderTerms objects to ORDER_TERMS for greenDAO's AbstractDao. bindValues copies fields into
 * a prepared statement for insert and update, readEntity builds or refreshes an entity from a
 * cursor row, and the key hooks tie the _id column to the entity id. All four columns are
 * nullable, so every field is null-checked on both paths. A column's Properties ordinal, CREATE
 * TABLE place, bind index minus one and cursor offset all name the same column, so reordering one
 * means reordering all.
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
 * DAO for table "ORDER_TERMS".
*/
public class OrderTermsDao extends AbstractDao<OrderTerms, Long> {

    public static final String TABLENAME = "ORDER_TERMS";

    /**
     * Properties of entity OrderTerms.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, which is the offset readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderTypeId = new Property(1, Long.class, "orderTypeId", false, "ORDER_TYPE_ID");
        public final static Property AddressId = new Property(2, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Terms = new Property(3, String.class, "terms", false, "TERMS");
    }

    public OrderTermsDao(DaoConfig config) {
        super(config);
    }
    
    public OrderTermsDao(DaoConfig config, DaoSession daoSession) {
        // There is no attachEntity override, so the session is used only by the base class.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when ORDER_TERMS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_TERMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_TYPE_ID\" INTEGER," + // 1: orderTypeId
                "\"ADDRESS_ID\" INTEGER," + // 2: addressId
                "\"TERMS\" TEXT);"); // 3: terms
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_TERMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderTerms entity) {
        // Clearing first means a null field leaves its column NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When no id is bound, SQLite picks a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long orderTypeId = entity.getOrderTypeId();
        if (orderTypeId != null) {
            stmt.bindLong(2, orderTypeId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(4, terms);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderTerms entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderTypeId = entity.getOrderTypeId();
        if (orderTypeId != null) {
            stmt.bindLong(2, orderTypeId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(4, terms);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderTerms readEntity(Cursor cursor, int offset) {
        // Offset lets the columns start anywhere in a wider cursor; offset plus i reads the column
        // with ordinal i.
        OrderTerms entity = new OrderTerms( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderTypeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // addressId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // terms
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderTerms entity, int offset) {
        // Overwrites every field of the given instance, so columns that are NULL in the row become
        // null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddressId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTerms(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderTerms entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of the rowid, so the returned rowId is the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderTerms entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderTerms entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
