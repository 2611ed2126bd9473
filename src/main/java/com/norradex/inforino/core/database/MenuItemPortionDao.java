/*
 * Maps MenuItemPortion objects to and from the MENU_ITEM_PORTION table for the DAO base class,
 * which calls bindValues when writing, readEntity and readKey when loading, and
 * updateKeyAfterInsert once SQLite has assigned a row id. Column order is the shared contract: the
 * Properties ordinals, the CREATE TABLE columns, the 1-based bind indexes and the 0-based cursor
 * offsets must all line up, so a new column goes in the same position everywhere. The portions
 * query filters on MENU_ITEM_ID and is built once, then copied per thread.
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
 * DAO for table "MENU_ITEM_PORTION".
*/
public class MenuItemPortionDao extends AbstractDao<MenuItemPortion, Long> {

    public static final String TABLENAME = "MENU_ITEM_PORTION";

    /**
     * Properties of entity MenuItemPortion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset and, plus one, the bind index; the true flag marks
         * the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuItemId = new Property(1, Long.class, "menuItemId", false, "MENU_ITEM_ID");
        public final static Property Portion = new Property(2, Integer.class, "portion", false, "PORTION");
    }

    /**
     * Built lazily by _queryMenuItem_Portions and shared afterwards; its creation is guarded by
     * this DAO's monitor.
     */
    private Query<MenuItemPortion> menuItem_PortionsQuery;

    public MenuItemPortionDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemPortionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MENU_ITEM_ID has no REFERENCES clause, so the link to a menu item is kept only by value.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM_PORTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENU_ITEM_ID\" INTEGER," + // 1: menuItemId
                "\"PORTION\" INTEGER);"); // 2: portion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM_PORTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItemPortion entity) {
        // Statements are reused across entities; clearing first makes each null field below stay
        // unbound, which SQLite writes as NULL instead of a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the INTEGER PRIMARY KEY gets a new row id from SQLite.
            stmt.bindLong(1, id);
        }
 
        Long menuItemId = entity.getMenuItemId();
        if (menuItemId != null) {
            stmt.bindLong(2, menuItemId);
        }
 
        Integer portion = entity.getPortion();
        if (portion != null) {
            // The Integer portion widens to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(3, portion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItemPortion entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menuItemId = entity.getMenuItemId();
        if (menuItemId != null) {
            stmt.bindLong(2, menuItemId);
        }
 
        Integer portion = entity.getPortion();
        if (portion != null) {
            stmt.bindLong(3, portion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain select, higher
        // when they follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItemPortion readEntity(Cursor cursor, int offset) {
        MenuItemPortion entity = new MenuItemPortion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menuItemId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // portion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItemPortion entity, int offset) {
        // Every field is overwritten, so a NULL column clears a value the entity already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPortion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItemPortion entity, long rowId) {
        // Writes the SQLite row id back so the caller's object carries its new key; an insert with
        // a null id that lands as row 7 leaves getId() at 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItemPortion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItemPortion entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "portions" to-many relationship of MenuItem. */
    public List<MenuItemPortion> _queryMenuItem_Portions(Long menuItemId) {
        synchronized (this) {
            if (menuItem_PortionsQuery == null) {
                QueryBuilder<MenuItemPortion> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real menu item id is set on each call
                // below.
                queryBuilder.where(Properties.MenuItemId.eq(null));
                menuItem_PortionsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the parameter here cannot change a query
        // running on another thread.
        Query<MenuItemPortion> query = menuItem_PortionsQuery.forCurrentThread();
        query.setParameter(0, menuItemId);
        return query.list();
    }

}
