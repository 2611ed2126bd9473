/*
 * Maps MenuCategoryParam objects to rows of MENU_CATEGORY_PARAM through greenDAO's AbstractDao.
 * createTable and dropTable run the DDL, and both bindValues overloads fill an insert or update
 * statement from an entity. readKey and readEntity rebuild entities from a cursor row, starting at
 * a given offset. The Properties ordinals, the table columns, the bind indexes and the cursor
 * offsets must stay in the same order.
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
 * DAO for table "MENU_CATEGORY_PARAM".
*/
public class MenuCategoryParamDao extends AbstractDao<MenuCategoryParam, Long> {

    public static final String TABLENAME = "MENU_CATEGORY_PARAM";

    /**
     * Properties of entity MenuCategoryParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The DDL declares CATEGORY_ID as a plain INTEGER column with no foreign key constraint,
         * so the database never checks it against MENU_CATEGORY.
         */
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    public MenuCategoryParamDao(DaoConfig config) {
        super(config);
    }
    
    public MenuCategoryParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_CATEGORY_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"TITLE\" TEXT," + // 2: title
                "\"SORT_ORDER\" INTEGER);"); // 3: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_CATEGORY_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuCategoryParam entity) {
        // Null fields are skipped below, so the statement is cleared first. Otherwise a reused
        // statement would carry the previous entity's values into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so SQLite assigns a row id, which updateKeyAfterInsert writes
        // back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // sortOrder is widened to long here and read back with getInt.
            stmt.bindLong(4, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuCategoryParam entity) {
        // Uses the same 1-based indexes as the DatabaseStatement overload. Keep the two identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(4, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuCategoryParam readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 4 title comes from cursor
        // column 6. A NULL column gives a null field.
        MenuCategoryParam entity = new MenuCategoryParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuCategoryParam entity, int offset) {
        // Overwrites every field of an existing instance, including the id, so it can be refreshed
        // in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuCategoryParam entity, long rowId) {
        // rowId equals _id for this INTEGER PRIMARY KEY table.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuCategoryParam entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuCategoryParam entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
