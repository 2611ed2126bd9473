/*
 * Maps MenuItemVariant objects to and from the four-column MENU_ITEM_VARIANT table for the DAO
 * base class, which calls bindValues to write, readEntity and readKey to load, and
 * updateKeyAfterInsert to store SQLite's new row id on the entity. Properties ordinals, CREATE
 * TABLE order, 1-based bind indexes and 0-based cursor offsets must stay aligned, so price is
 * ordinal 3, bind index 4 and cursor column offset + 3. The variants relationship filters on
 * POSITION_ID, not on a column named after the menu item, and its query template is built once and
 * copied per thread.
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
 * DAO for table "MENU_ITEM_VARIANT".
*/
public class MenuItemVariantDao extends AbstractDao<MenuItemVariant, Long> {

    public static final String TABLENAME = "MENU_ITEM_VARIANT";

    /**
     * Properties of entity MenuItemVariant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The relationship query below filters on this column.
         */
        public final static Property PositionId = new Property(1, Long.class, "positionId", false, "POSITION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(3, Float.class, "price", false, "PRICE");
    }

    /**
     * Shared template for _queryMenuItem_Variants, created on first use under this DAO's lock.
     */
    private Query<MenuItemVariant> menuItem_VariantsQuery;

    public MenuItemVariantDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemVariantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No constraints beyond the primary key; TITLE and PRICE may be NULL, and POSITION_ID is
        // linked to nothing by the schema.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM_VARIANT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POSITION_ID\" INTEGER," + // 1: positionId
                "\"TITLE\" TEXT," + // 2: title
                "\"PRICE\" REAL);"); // 3: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM_VARIANT\"";
        // ifExists false makes execSQL throw when the table is absent.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItemVariant entity) {
        // Cleared first because the statement is reused; fields skipped below for being null then
        // bind as NULL, not the last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets SQLite pick the row id for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindLong(2, positionId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to double; a value such as 0.1f is stored as
            // 0.10000000149011612 and narrowed back to 0.1f by getFloat.
            stmt.bindDouble(4, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItemVariant entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; both must change together
        // and keep the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindLong(2, positionId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(4, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset + 0; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItemVariant readEntity(Cursor cursor, int offset) {
        // Argument order follows MenuItemVariant's full constructor, which matches the column
        // order; each column is null-checked first so NULL stays null.
        MenuItemVariant entity = new MenuItemVariant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // positionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItemVariant entity, int offset) {
        // Every field is set, so a NULL column clears what the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPositionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItemVariant entity, long rowId) {
        // An insert that receives row id 12 leaves getId() returning 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItemVariant entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItemVariant entity) {
        // Assumes a non-null entity; an entity with a null id reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True allows update statements for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "variants" to-many relationship of MenuItem. */
    public List<MenuItemVariant> _queryMenuItem_Variants(Long positionId) {
        // Synchronized so concurrent first calls do not build two templates.
        synchronized (this) {
            if (menuItem_VariantsQuery == null) {
                QueryBuilder<MenuItemVariant> queryBuilder = queryBuilder();
                // eq(null) is a placeholder at parameter 0, filled on each call with the position
                // id.
                queryBuilder.where(Properties.PositionId.eq(null));
                menuItem_VariantsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so its parameter is not shared.
        Query<MenuItemVariant> query = menuItem_VariantsQuery.forCurrentThread();
        query.setParameter(0, positionId);
        // An id with no matching rows gives an empty list.
        return query.list();
    }

}
