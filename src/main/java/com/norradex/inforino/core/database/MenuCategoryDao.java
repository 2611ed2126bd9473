/*
 * Maps MenuCategory objects to rows of the MENU_CATEGORY table through greenDAO's AbstractDao,
 * storing the two Boolean fields as INTEGER 1 or 0. Unlike the plain DAOs, it keeps the DaoSession
 * it was built with and hands that session to every entity it attaches. This lets MenuCategory
 * resolve its types list and run delete, update and refresh on itself. The column order in
 * Properties, the CREATE TABLE statement, the 1-based bind indexes and the cursor offsets must
 * match exactly.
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
 * DAO for table "MENU_CATEGORY".
*/
public class MenuCategoryDao extends AbstractDao<MenuCategory, Long> {

    public static final String TABLENAME = "MENU_CATEGORY";

    /**
     * Properties of entity MenuCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Deleted and HasNoTypes are Boolean properties over INTEGER columns, and bindValues and
         * readEntity do the conversion.
         */
        public final static Property Deleted = new Property(2, Boolean.class, "deleted", false, "DELETED");
        public final static Property Position = new Property(3, Long.class, "position", false, "POSITION");
        public final static Property CategoryType = new Property(4, Long.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property ImageId = new Property(5, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property HasNoTypes = new Property(7, Boolean.class, "hasNoTypes", false, "HAS_NO_TYPES");
        public final static Property Searchable = new Property(8, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then leaves entities detached.
     */
    private DaoSession daoSession;

    public MenuCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public MenuCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no Boolean type, so DELETED and HAS_NO_TYPES are declared INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DELETED\" INTEGER," + // 2: deleted
                "\"POSITION\" INTEGER," + // 3: position
                "\"CATEGORY_TYPE\" INTEGER," + // 4: categoryType
                "\"IMAGE_ID\" INTEGER," + // 5: imageId
                "\"IMAGE\" TEXT," + // 6: image
                "\"HAS_NO_TYPES\" INTEGER," + // 7: hasNoTypes
                "\"SEARCHABLE\" TEXT);"); // 8: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuCategory entity) {
        // Null fields are skipped below, so the statement must be cleared first. Without this, a
        // reused statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, so SQLite assigns a new row id, which updateKeyAfterInsert copies
        // back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true binds 1 and false binds 0. A null Boolean stays NULL, so the column holds three
            // states.
            stmt.bindLong(3, deleted ? 1L: 0L);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        Long categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(5, categoryType);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(6, imageId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        Boolean hasNoTypes = entity.getHasNoTypes();
        if (hasNoTypes != null) {
            stmt.bindLong(8, hasNoTypes ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(9, searchable);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuCategory entity) {
        // Mirrors the DatabaseStatement overload index for index, including the 1/0 Boolean
        // encoding. Change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(3, deleted ? 1L: 0L);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        Long categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(5, categoryType);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(6, imageId);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        Boolean hasNoTypes = entity.getHasNoTypes();
        if (hasNoTypes != null) {
            stmt.bindLong(8, hasNoTypes ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(9, searchable);
        }
    }

    @Override
    protected final void attachEntity(MenuCategory entity) {
        // The superclass attach runs first and the session is set afterwards, so every entity this
        // DAO attaches comes back with daoSession and myDao filled.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity within the cursor row, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuCategory readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. A Boolean is true for any nonzero value,
        // so a stored 2 reads as true and 0 as false, while NULL stays null.
        MenuCategory entity = new MenuCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // deleted
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // categoryType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // imageId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // hasNoTypes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuCategory entity, int offset) {
        // Refreshes all nine fields of an existing instance in place. The cached types list is
        // left alone, so call resetTypes to reload it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCategoryType(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setImageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHasNoTypes(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSearchable(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuCategory entity, long rowId) {
        // Writes SQLite's row id, which equals _id here, back onto the entity so it has a key for
        // later update or delete.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuCategory entity) {
        // Needs a non-null entity; getKey above is the variant that tolerates null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO fill existing instances through the three-argument
        // readEntity.
        return true;
    }
    
}
