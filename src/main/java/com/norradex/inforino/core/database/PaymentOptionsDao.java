/*
 * Maps PaymentOptions objects to rows of the PAYMENT_OPTIONS table for greenDAO's AbstractDao,
 * which drives the create, read, update and delete work and calls the hooks here. Writing goes
 * through bindValues, which fills statement parameters 1 to 5 from the getters. Reading goes
 * through readKey and readEntity, which pull columns from a cursor starting at a given offset. The
 * column order in createTable, the ordinals in Properties, the bind indexes and the cursor offsets
 * all describe the same layout and must change together. Booleans travel as INTEGER 1 or 0.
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
 * DAO for table "PAYMENT_OPTIONS".
*/
public class PaymentOptionsDao extends AbstractDao<PaymentOptions, Long> {

    public static final String TABLENAME = "PAYMENT_OPTIONS";

    /**
     * Properties of entity PaymentOptions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each property's column position. bindValues uses ordinal plus one
         * as the statement index and readEntity uses offset plus ordinal, so reordering here
         * without the other places would shift values into the wrong fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderTypeId = new Property(1, Long.class, "orderTypeId", false, "ORDER_TYPE_ID");
        public final static Property PaymentCash = new Property(2, Boolean.class, "paymentCash", false, "PAYMENT_CASH");
        public final static Property PaymentCard = new Property(3, Boolean.class, "paymentCard", false, "PAYMENT_CARD");
        public final static Property PaymentOnline = new Property(4, Boolean.class, "paymentOnline", false, "PAYMENT_ONLINE");
    }

    public PaymentOptionsDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentOptionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_OPTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_TYPE_ID\" INTEGER," + // 1: orderTypeId
                "\"PAYMENT_CASH\" INTEGER," + // 2: paymentCash
                "\"PAYMENT_CARD\" INTEGER," + // 3: paymentCard
                "\"PAYMENT_ONLINE\" INTEGER);"); // 4: paymentOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_OPTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentOptions entity) {
        // Clearing first matters because a null field binds nothing here; without the clear, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderTypeId = entity.getOrderTypeId();
        if (orderTypeId != null) {
            stmt.bindLong(2, orderTypeId);
        }
 
        Boolean paymentCash = entity.getPaymentCash();
        if (paymentCash != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(3, paymentCash ? 1L: 0L);
        }
 
        Boolean paymentCard = entity.getPaymentCard();
        if (paymentCard != null) {
            stmt.bindLong(4, paymentCard ? 1L: 0L);
        }
 
        Boolean paymentOnline = entity.getPaymentOnline();
        if (paymentOnline != null) {
            stmt.bindLong(5, paymentOnline ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement type; a change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentOptions entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderTypeId = entity.getOrderTypeId();
        if (orderTypeId != null) {
            stmt.bindLong(2, orderTypeId);
        }
 
        Boolean paymentCash = entity.getPaymentCash();
        if (paymentCash != null) {
            stmt.bindLong(3, paymentCash ? 1L: 0L);
        }
 
        Boolean paymentCard = entity.getPaymentCard();
        if (paymentCard != null) {
            stmt.bindLong(4, paymentCard ? 1L: 0L);
        }
 
        Boolean paymentOnline = entity.getPaymentOnline();
        if (paymentOnline != null) {
            stmt.bindLong(5, paymentOnline ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, at the given offset, and a NULL id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PaymentOptions readEntity(Cursor cursor, int offset) {
        // The offset shifts every column read; with offset 3 the id is read from column 3 and
        // paymentOnline from column 7.
        PaymentOptions entity = new PaymentOptions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderTypeId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // paymentCash
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // paymentCard
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // paymentOnline
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentOptions entity, int offset) {
        // Overwrites every field of the given object from the cursor, setting a field to null
        // where its column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPaymentCash(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPaymentCard(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPaymentOnline(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaymentOptions entity, long rowId) {
        // After an insert the new SQLite row id becomes the entity's id, so hasKey turns true and
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaymentOptions entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentOptions entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
