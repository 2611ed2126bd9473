/*
 * Maps PriceCategory objects to rows of the PRICE_CATEGORY table for greenDAO's AbstractDao.
 * Writes go through bindValues, which fills parameters 1 to 10 from the getters. Reads go through
 * readKey and readEntity, which take columns from a cursor starting at an offset. Beyond the plain
 * mapping, it keeps the DaoSession and hands it to every entity it attaches, which is what lets a
 * loaded category resolve its parent and images and use its own update, delete and refresh. Column
 * order, Properties ordinals, bind indexes and cursor offsets all describe one layout.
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
 * DAO for table "PRICE_CATEGORY".
*/
public class PriceCategoryDao extends AbstractDao<PriceCategory, Long> {

    public static final String TABLENAME = "PRICE_CATEGORY";

    /**
     * Properties of entity PriceCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix each column's position: bindValues binds at ordinal plus one and
         * readEntity reads at offset plus ordinal, so title, ordinal 3, is bound at index 4 and
         * read from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PARENT_ID refers to another row of this same table; PriceCategory.getParent loads it
         * through this DAO.
         */
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property AddressId = new Property(2, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Brief = new Property(4, String.class, "brief", false, "BRIEF");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property ChildrenCount = new Property(6, Integer.class, "childrenCount", false, "CHILDREN_COUNT");
        public final static Property ExternalSort = new Property(7, Integer.class, "externalSort", false, "EXTERNAL_SORT");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "DELETED");
        public final static Property Searchable = new Property(9, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null
     * and attachEntity passes null on, so attached categories throw DaoException from getParent,
     * getImages, delete, update and refresh.
     */
    private DaoSession daoSession;

    public PriceCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public PriceCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a call without it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans use INTEGER and strings TEXT; the DELETED flag is stored as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"ADDRESS_ID\" INTEGER," + // 2: addressId
                "\"TITLE\" TEXT," + // 3: title
                "\"BRIEF\" TEXT," + // 4: brief
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"CHILDREN_COUNT\" INTEGER," + // 6: childrenCount
                "\"EXTERNAL_SORT\" INTEGER," + // 7: externalSort
                "\"DELETED\" INTEGER," + // 8: deleted
                "\"SEARCHABLE\" TEXT);"); // 9: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceCategory entity) {
        // Clearing is required because null fields bind nothing; without it a reused statement
        // would keep the previous category's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(5, brief);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Integer childrenCount = entity.getChildrenCount();
        if (childrenCount != null) {
            // The Integer widens to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(7, childrenCount);
        }
 
        Integer externalSort = entity.getExternalSort();
        if (externalSort != null) {
            stmt.bindLong(8, externalSort);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true is stored as 1, false as 0.
            stmt.bindLong(9, deleted ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(10, searchable);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceCategory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(3, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(5, brief);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Integer childrenCount = entity.getChildrenCount();
        if (childrenCount != null) {
            stmt.bindLong(7, childrenCount);
        }
 
        Integer externalSort = entity.getExternalSort();
        if (externalSort != null) {
            stmt.bindLong(8, externalSort);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(10, searchable);
        }
    }

    @Override
    protected final void attachEntity(PriceCategory entity) {
        // The base class attaches first, then the entity receives the session so its relations and
        // active-entity methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, returning null for a NULL id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceCategory readEntity(Cursor cursor, int offset) {
        // Builds the category through the full constructor in Properties order; with offset 0 the
        // columns are 0 to 9, and every NULL becomes null rather than 0 or false. The new object
        // has no session at this point.
        PriceCategory entity = new PriceCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // addressId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // brief
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // childrenCount
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // externalSort
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceCategory entity, int offset) {
        // Every field is overwritten, a NULL column setting the field to null, so no stale value
        // is left; the cached images list is not touched here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddressId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrief(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChildrenCount(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setExternalSort(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSearchable(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceCategory entity, long rowId) {
        // Copies the SQLite row id from the insert into the id field, so hasKey becomes true and
        // later update and getImages use that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceCategory entity) {
        // A null id means the category has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
