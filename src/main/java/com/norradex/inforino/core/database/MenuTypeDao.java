/*
 * Maps MenuType objects to the 17-column MENU_TYPE table for the DAO base class and, unlike the
 * simpler DAOs, keeps the DaoSession so each entity the base class attaches receives it through
 * attachEntity. Writes go through bindValues, reads through readEntity and readKey, and
 * updateKeyAfterInsert copies SQLite's new row id into the entity. Properties ordinals, CREATE
 * TABLE order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) must stay aligned;
 * searchable is ordinal 16, bind index 17 and cursor column offset + 16. Booleans are stored as
 * INTEGER, and _queryMenuCategory_Types lists the rows for one MENU_CATEGORY_ID.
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
 * DAO for table "MENU_TYPE".
*/
public class MenuTypeDao extends AbstractDao<MenuType, Long> {

    public static final String TABLENAME = "MENU_TYPE";

    /**
     * Properties of entity MenuType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in the "_id" column; each ordinal here is also the offset
         * readEntity adds to the cursor position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MenuCategoryId = new Property(1, Long.class, "menuCategoryId", false, "MENU_CATEGORY_ID");
        public final static Property AddressId = new Property(2, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Title_ru = new Property(4, String.class, "title_ru", false, "TITLE_RU");
        public final static Property Title_en = new Property(5, String.class, "title_en", false, "TITLE_EN");
        public final static Property Title_uk = new Property(6, String.class, "title_uk", false, "TITLE_UK");
        public final static Property Descr = new Property(7, String.class, "descr", false, "DESCR");
        public final static Property Descr_ru = new Property(8, String.class, "descr_ru", false, "DESCR_RU");
        public final static Property Descr_en = new Property(9, String.class, "descr_en", false, "DESCR_EN");
        public final static Property Descr_uk = new Property(10, String.class, "descr_uk", false, "DESCR_UK");
        /**
         * Deleted and Visible are Boolean properties backed by INTEGER columns; bindValues
         * converts them to 1 or 0, and readEntity converts them back.
         */
        public final static Property Deleted = new Property(11, Boolean.class, "deleted", false, "DELETED");
        public final static Property Visible = new Property(12, Boolean.class, "visible", false, "VISIBLE");
        public final static Property ImageId = new Property(13, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property Image = new Property(14, String.class, "image", false, "IMAGE");
        public final static Property Position = new Property(15, Long.class, "position", false, "POSITION");
        /**
         * Searchable is the last column; a new property takes ordinal 17 and must be appended to
         * createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property Searchable = new Property(16, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Null when this DAO was built with the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Lazily built template for _queryMenuCategory_Types, shared by all threads; creation is
     * guarded by synchronized(this).
     */
    private Query<MenuType> menuCategory_TypesQuery;

    public MenuTypeDao(DaoConfig config) {
        super(config);
    }
    
    public MenuTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the table name when the prefix is used.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No REFERENCES or NOT NULL clauses: the category, address and image ids are plain
        // integers, and every column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MENU_CATEGORY_ID\" INTEGER," + // 1: menuCategoryId
                "\"ADDRESS_ID\" INTEGER," + // 2: addressId
                "\"TITLE\" TEXT," + // 3: title
                "\"TITLE_RU\" TEXT," + // 4: title_ru
                "\"TITLE_EN\" TEXT," + // 5: title_en
                "\"TITLE_UK\" TEXT," + // 6: title_uk
                "\"DESCR\" TEXT," + // 7: descr
                "\"DESCR_RU\" TEXT," + // 8: descr_ru
                "\"DESCR_EN\" TEXT," + // 9: descr_en
                "\"DESCR_UK\" TEXT," + // 10: descr_uk
                "\"DELETED\" INTEGER," + // 11: deleted
                "\"VISIBLE\" INTEGER," + // 12: visible
                "\"IMAGE_ID\" INTEGER," + // 13: imageId
                "\"IMAGE\" TEXT," + // 14: image
                "\"POSITION\" INTEGER," + // 15: position
                "\"SEARCHABLE\" TEXT);"); // 16: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuType entity) {
        // Cleared first because statements are reused; a field skipped below for being null must
        // become NULL, not keep the previous entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays unbound and the INTEGER PRIMARY KEY column gets a
            // fresh row id from SQLite, later copied back by updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindLong(2, menuCategoryId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String title_ru = entity.getTitle_ru();
        if (title_ru != null) {
            stmt.bindString(5, title_ru);
        }
 
        String title_en = entity.getTitle_en();
        if (title_en != null) {
            stmt.bindString(6, title_en);
        }
 
        String title_uk = entity.getTitle_uk();
        if (title_uk != null) {
            stmt.bindString(7, title_uk);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(8, descr);
        }
 
        String descr_ru = entity.getDescr_ru();
        if (descr_ru != null) {
            stmt.bindString(9, descr_ru);
        }
 
        String descr_en = entity.getDescr_en();
        if (descr_en != null) {
            stmt.bindString(10, descr_en);
        }
 
        String descr_uk = entity.getDescr_uk();
        if (descr_uk != null) {
            stmt.bindString(11, descr_uk);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true binds 1 and false binds 0; a null Boolean stays unbound and is stored as NULL,
            // so the column has three states.
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(13, visible ? 1L: 0L);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(14, imageId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(15, image);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(16, position);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            // Index 17 is one past ordinal 16; every index in this method is the Properties
            // ordinal plus one.
            stmt.bindString(17, searchable);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuType entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform SQLiteStatement
        // type; an added column must go into both methods with the same index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindLong(2, menuCategoryId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String title_ru = entity.getTitle_ru();
        if (title_ru != null) {
            stmt.bindString(5, title_ru);
        }
 
        String title_en = entity.getTitle_en();
        if (title_en != null) {
            stmt.bindString(6, title_en);
        }
 
        String title_uk = entity.getTitle_uk();
        if (title_uk != null) {
            stmt.bindString(7, title_uk);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(8, descr);
        }
 
        String descr_ru = entity.getDescr_ru();
        if (descr_ru != null) {
            stmt.bindString(9, descr_ru);
        }
 
        String descr_en = entity.getDescr_en();
        if (descr_en != null) {
            stmt.bindString(10, descr_en);
        }
 
        String descr_uk = entity.getDescr_uk();
        if (descr_uk != null) {
            stmt.bindString(11, descr_uk);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted ? 1L: 0L);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(13, visible ? 1L: 0L);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(14, imageId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(15, image);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(16, position);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(17, searchable);
        }
    }

    @Override
    protected final void attachEntity(MenuType entity) {
        // The base class's attach step runs first; then the entity receives this DAO's session,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, the _id value, without building an entity; a NULL key
        // comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuType readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so SQL NULL becomes Java null rather than 0 or
        // false; the argument order must match MenuType's full constructor, since all eleven Long
        // and String slots type-check in any order.
        MenuType entity = new MenuType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // menuCategoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // addressId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title_ru
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title_en
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title_uk
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // descr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // descr_ru
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // descr_en
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // descr_uk
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // deleted
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // visible
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // imageId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // image
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // position
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuType entity, int offset) {
        // Sets every field, including to null for NULL columns, so a reused entity keeps nothing
        // from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMenuCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddressId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle_ru(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle_en(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle_uk(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescr_ru(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescr_en(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescr_uk(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value reads as true: 1 and 2 both give true, 0 gives false and NULL
        // gives null.
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setVisible(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setImageId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPosition(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSearchable(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuType entity, long rowId) {
        // rowId is the id SQLite assigned on insert; inserting with a null id that lands as row 42
        // leaves getId() returning 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuType entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuType entity) {
        // No null check here, so a null entity throws NullPointerException; an entity whose id is
        // null reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class run UPDATE statements for MenuType entities.
        return true;
    }
    
    /** Internal query to resolve the "types" to-many relationship of MenuCategory. */
    public List<MenuType> _queryMenuCategory_Types(Long menuCategoryId) {
        // Synchronized so two threads calling for the first time at once build only one template.
        synchronized (this) {
            if (menuCategory_TypesQuery == null) {
                QueryBuilder<MenuType> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder at parameter 0, filled on each call below with the
                // category id.
                queryBuilder.where(Properties.MenuCategoryId.eq(null));
                menuCategory_TypesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting its parameter does not
        // disturb a list running on another thread.
        Query<MenuType> query = menuCategory_TypesQuery.forCurrentThread();
        query.setParameter(0, menuCategoryId);
        // Runs the select and loads every matching row through readEntity; an id with no rows
        // gives an empty list.
        return query.list();
    }

}
