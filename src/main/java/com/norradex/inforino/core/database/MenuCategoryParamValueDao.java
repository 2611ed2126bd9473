/*
 * Maps MenuCategoryParamValue to the MENU_CATEGORY_PARAM_VALUE SQLite table for greenDAO's
 * AbstractDao. The base class runs inserts, loads and updates, and calls back here to bind fields
 * to statement parameters, rebuild entities from cursor rows and copy the new row id back. Column
 * order ties it together: Properties ordinal n is table column n, statement parameter n+1 and
 * cursor column offset+n. Unlike MenuItemDao, it keeps no session and resolves no relations.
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
 * DAO for table "MENU_CATEGORY_PARAM_VALUE".
*/
public class MenuCategoryParamValueDao extends AbstractDao<MenuCategoryParamValue, Long> {

    public static final String TABLENAME = "MENU_CATEGORY_PARAM_VALUE";

    /**
     * Properties of entity MenuCategoryParamValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag mark _id as the key column that readKey, getKey and
         * updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParamId = new Property(1, Long.class, "paramId", false, "PARAM_ID");
        public final static Property AddressId = new Property(2, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property IsDefault = new Property(4, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    public MenuCategoryParamValueDao(DaoConfig config) {
        super(config);
    }
    
    public MenuCategoryParamValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a row inserted with no
        // id gets the next rowid; IS_DEFAULT is an INTEGER holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_CATEGORY_PARAM_VALUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARAM_ID\" INTEGER," + // 1: paramId
                "\"ADDRESS_ID\" INTEGER," + // 2: addressId
                "\"TITLE\" TEXT," + // 3: title
                "\"IS_DEFAULT\" INTEGER," + // 4: isDefault
                "\"SORT_ORDER\" INTEGER);"); // 5: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_CATEGORY_PARAM_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuCategoryParamValue entity) {
        // The statement is reused, and a null field is skipped below, so without this reset that
        // parameter would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindLong(2, paramId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // Booleans are stored as 1 or 0; e.g. true binds 1L.
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; the two must
     * stay in step, with parameter n taken from Properties ordinal n-1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuCategoryParamValue entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindLong(2, paramId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the row, so offset lets the
        // same code read a row where other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuCategoryParamValue readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because the primitive cursor getters cannot return
        // null; isDefault reads any non-zero value as true, so a stored 2 loads as true.
        MenuCategoryParamValue entity = new MenuCategoryParamValue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // paramId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // addressId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuCategoryParamValue entity, int offset) {
        // Overwrites every field of an existing object in place, the id included, from the same
        // column layout as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParamId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddressId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuCategoryParamValue entity, long rowId) {
        // After an insert the base class passes the SQLite rowid, which equals _id for an INTEGER
        // PRIMARY KEY column; storing it keys the new entity without a re-read.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuCategoryParamValue entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuCategoryParamValue entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true; the setters and the two-argument readEntity let a loaded object be
        // overwritten in place.
        return true;
    }
    
}
