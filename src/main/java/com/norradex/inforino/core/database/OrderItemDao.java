/*
 * Maps OrderItem objects to the ORDER_ITEM table for greenDAO's AbstractDao, binding fields on
 * write and reading cursor columns on load, and adds a lookup of all items that belong to one
 * order. One column position is shared by its Properties ordinal, its CREATE TABLE place, its bind
 * index minus one and its cursor offset. The lookup builds its query once and caches it in a field
 * shared by all threads. Each caller gets a thread-local copy before the order id is bound.
 */
package com.norradex.inforino.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norradex.inforino.core.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ORDER_ID holds an Order _id and is the column the contents query filters on.
         */
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        public final static Property ItemId = new Property(2, Long.class, "itemId", false, "ITEM_ID");
        public final static Property ItemType = new Property(3, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property Quantity = new Property(4, Integer.class, "quantity", false, "QUANTITY");
        public final static Property ItemAddition = new Property(5, String.class, "itemAddition", false, "ITEM_ADDITION");
    }

    /**
     * Built on the first call of _queryOrder_Contents and reused afterwards; creation is guarded
     * by synchronized(this).
     */
    private Query<OrderItem> order_ContentsQuery;

    public OrderItemDao(DaoConfig config) {
        super(config);
    }
    
    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        // There is no attachEntity override here, so the session is only used by the base class
        // and items never receive it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" INTEGER," + // 1: orderId
                "\"ITEM_ID\" INTEGER," + // 2: itemId
                "\"ITEM_TYPE\" INTEGER," + // 3: itemType
                "\"QUANTITY\" INTEGER," + // 4: quantity
                "\"ITEM_ADDITION\" TEXT);"); // 5: itemAddition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clearing first keeps a null field from inheriting the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            // Integer values are bound with bindLong and read back with getInt.
            stmt.bindLong(4, itemType);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(5, quantity);
        }
 
        String itemAddition = entity.getItemAddition();
        if (itemAddition != null) {
            stmt.bindString(6, itemAddition);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        // Must mirror the DatabaseStatement overload exactly; only the statement type differs.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(3, itemId);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(4, itemType);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(5, quantity);
        }
 
        String itemAddition = entity.getItemAddition();
        if (itemAddition != null) {
            stmt.bindString(6, itemAddition);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // All six columns are nullable, so each is null-checked; offset shifts every index when
        // these columns are not first in the cursor.
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // itemType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // quantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // itemAddition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Refreshes an existing instance in place, setting each field to null where its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setItemAddition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so it equals the rowid returned by the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderItem entity) {
        // The entity must be non-null, unlike in getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "contents" to-many relationship of Order. */
    public List<OrderItem> _queryOrder_Contents(Long orderId) {
        // The lock only covers creating the shared query, so two first callers cannot both build
        // it and overwrite each other.
        synchronized (this) {
            if (order_ContentsQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                // The condition is compiled with one parameter at index 0, whose value each call
                // sets below.
                queryBuilder.where(Properties.OrderId.eq(null));
                order_ContentsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own Query copy, so setting the parameter here does not disturb
        // concurrent callers.
        Query<OrderItem> query = order_ContentsQuery.forCurrentThread();
        query.setParameter(0, orderId);
        // Returns every OrderItem whose ORDER_ID equals orderId; orderId 7 returns all rows with
        // ORDER_ID 7, or an empty list if there are none.
        return query.list();
    }

}
