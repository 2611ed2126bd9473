/*
 * Maps MenuItemPrice objects to and from the MENU_ITEM_PRICE table for the DAO base class:
 * bindValues fills insert and update statements, readEntity and readKey turn cursor rows back into
 * objects, and updateKeyAfterInsert copies SQLite's new row id into the entity. Properties
 * ordinals, CREATE TABLE order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal)
 * must stay aligned. The price travels as a Float in Java and a REAL in SQLite. The prices query
 * lists the rows for one MENU_ITEM_ID, building its template once.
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
 * DAO for table "MENU_ITEM_PRICE".
*/
public class MenuItemPriceDao extends AbstractDao<MenuItemPrice, Long> {

    public static final String TABLENAME = "MENU_ITEM_PRICE";

    /**
     * Properties of entity MenuItemPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuItemId = new Property(1, Long.class, "menuItemId", false, "MENU_ITEM_ID");
        /**
         * Ordinal 2 means bind index 3 and cursor column offset + 2.
         */
        public final static Property Price = new Property(2, Float.class, "price", false, "PRICE");
    }

    /**
     * Lazily built and shared by all callers of _queryMenuItem_Prices.
     */
    private Query<MenuItemPrice> menuItem_PricesQuery;

    public MenuItemPriceDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL clauses, so every column, price included, may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM_PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENU_ITEM_ID\" INTEGER," + // 1: menuItemId
                "\"PRICE\" REAL);"); // 2: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM_PRICE\"";
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItemPrice entity) {
        // Cleared so a null field skipped below is stored as NULL rather than the previous
        // entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menuItemId = entity.getMenuItemId();
        if (menuItemId != null) {
            stmt.bindLong(2, menuItemId);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // bindDouble widens the Float, so 1.1f is stored as 1.100000023841858, and
            // readEntity's getFloat narrows it back to 1.1f.
            stmt.bindDouble(3, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItemPrice entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; an added column must go into both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menuItemId = entity.getMenuItemId();
        if (menuItemId != null) {
            stmt.bindLong(2, menuItemId);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column without building an entity; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItemPrice readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so SQL NULL becomes null rather than 0.
        MenuItemPrice entity = new MenuItemPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menuItemId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItemPrice entity, int offset) {
        // Overwrites every field, nulls included, so a reused entity keeps nothing from its
        // previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItemPrice entity, long rowId) {
        // rowId comes from the insert; it is stored on the entity and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItemPrice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItemPrice entity) {
        // Expects a non-null entity; a null id reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class run updates for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "prices" to-many relationship of MenuItem. */
    public List<MenuItemPrice> _queryMenuItem_Prices(Long menuItemId) {
        // Synchronized so two first callers at once build only one template.
        synchronized (this) {
            if (menuItem_PricesQuery == null) {
                QueryBuilder<MenuItemPrice> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MenuItemId.eq(null));
                menuItem_PricesQuery = queryBuilder.build();
            }
        }
        // Per-thread copy, so the parameter set here does not disturb another thread's query.
        Query<MenuItemPrice> query = menuItem_PricesQuery.forCurrentThread();
        query.setParameter(0, menuItemId);
        return query.list();
    }

}
