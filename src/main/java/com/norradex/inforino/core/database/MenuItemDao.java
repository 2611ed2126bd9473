/*
 * Maps MenuItem to the MENU_ITEM SQLite table for greenDAO's AbstractDao, which runs inserts,
 * loads and updates and calls back here to bind, read and key entities. Properties ordinal n is
 * table column n, statement parameter n+1 and cursor column offset+n. The MenuItem constructor,
 * both bindValues methods and both readEntity methods must keep that order. When built with a
 * DaoSession, it hands that session to each entity it attaches, which is what lets MenuItem
 * resolve its relations and delete or update itself. It also serves lookups of all items with a
 * given menuTypeId through a cached query.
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
 * DAO for table "MENU_ITEM".
*/
public class MenuItemDao extends AbstractDao<MenuItem, Long> {

    public static final String TABLENAME = "MENU_ITEM";

    /**
     * Properties of entity MenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag; it maps to _id, which readKey, getKey and
         * updateKeyAfterInsert read or set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property MenuCategoryId = new Property(2, Long.class, "menuCategoryId", false, "MENU_CATEGORY_ID");
        public final static Property MenuTypeId = new Property(3, Long.class, "menuTypeId", false, "MENU_TYPE_ID");
        /**
         * The field and column are named position and POSITION even though the JSON key is
         * field_order, so queries filter or sort on this property.
         */
        public final static Property Position = new Property(4, Long.class, "position", false, "POSITION");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Descr = new Property(6, String.class, "descr", false, "DESCR");
        public final static Property Weight = new Property(7, String.class, "weight", false, "WEIGHT");
        public final static Property Kcal = new Property(8, String.class, "kcal", false, "KCAL");
        public final static Property Divider = new Property(9, Boolean.class, "divider", false, "DIVIDER");
        public final static Property ImageId = new Property(10, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property ImageUrl = new Property(11, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsNew = new Property(12, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IgnoreDiscount = new Property(13, Boolean.class, "ignoreDiscount", false, "IGNORE_DISCOUNT");
        public final static Property Deleted = new Property(14, Boolean.class, "deleted", false, "DELETED");
        /**
         * The five price columns are REAL; a Float is widened to double when bound and narrowed
         * back with getFloat when read, so e.g. 9.99f round-trips as 9.99f.
         */
        public final static Property PriceDelivery = new Property(15, Float.class, "priceDelivery", false, "PRICE_DELIVERY");
        public final static Property PricePickup = new Property(16, Float.class, "pricePickup", false, "PRICE_PICKUP");
        public final static Property PricePreorder = new Property(17, Float.class, "pricePreorder", false, "PRICE_PREORDER");
        public final static Property PriceDeliveryTC = new Property(18, Float.class, "priceDeliveryTC", false, "PRICE_DELIVERY_TC");
        public final static Property PriceDeliveryPost = new Property(19, Float.class, "priceDeliveryPost", false, "PRICE_DELIVERY_POST");
        /**
         * Searchable is ordinal 20, the last column; any column added after it takes ordinal 21
         * and statement parameter 22.
         */
        public final static Property Searchable = new Property(20, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands entities a null session.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by _queryMenuType_MenuItemList and then reused; guarded by
     * synchronizing on this DAO.
     */
    private Query<MenuItem> menuType_MenuItemListQuery;

    /**
     * Leaves daoSession null, so items this DAO attaches cannot resolve relations or delete,
     * update or refresh themselves.
     */
    public MenuItemDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so an item inserted with a null id gets
        // a new rowid; booleans go in INTEGER columns and prices in REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"MENU_CATEGORY_ID\" INTEGER," + // 2: menuCategoryId
                "\"MENU_TYPE_ID\" INTEGER," + // 3: menuTypeId
                "\"POSITION\" INTEGER," + // 4: position
                "\"TITLE\" TEXT," + // 5: title
                "\"DESCR\" TEXT," + // 6: descr
                "\"WEIGHT\" TEXT," + // 7: weight
                "\"KCAL\" TEXT," + // 8: kcal
                "\"DIVIDER\" INTEGER," + // 9: divider
                "\"IMAGE_ID\" INTEGER," + // 10: imageId
                "\"IMAGE_URL\" TEXT," + // 11: imageUrl
                "\"IS_NEW\" INTEGER," + // 12: isNew
                "\"IGNORE_DISCOUNT\" INTEGER," + // 13: ignoreDiscount
                "\"DELETED\" INTEGER," + // 14: deleted
                "\"PRICE_DELIVERY\" REAL," + // 15: priceDelivery
                "\"PRICE_PICKUP\" REAL," + // 16: pricePickup
                "\"PRICE_PREORDER\" REAL," + // 17: pricePreorder
                "\"PRICE_DELIVERY_TC\" REAL," + // 18: priceDeliveryTC
                "\"PRICE_DELIVERY_POST\" REAL," + // 19: priceDeliveryPost
                "\"SEARCHABLE\" TEXT);"); // 20: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItem entity) {
        // The statement is reused and a null field skips its bind, so this reset makes that
        // parameter NULL instead of the previous item's value.
        stmt.clearBindings();
 
        // The id is bound only when present; leaving parameter 1 NULL on insert lets SQLite assign
        // the rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindLong(3, menuCategoryId);
        }
 
        Long menuTypeId = entity.getMenuTypeId();
        if (menuTypeId != null) {
            stmt.bindLong(4, menuTypeId);
        }
 
        // Bound as a long; e.g. position 5 fills parameter 5, which is Properties ordinal 4.
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(7, descr);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }
 
        String kcal = entity.getKcal();
        if (kcal != null) {
            stmt.bindString(9, kcal);
        }
 
        Boolean divider = entity.getDivider();
        if (divider != null) {
            // Booleans become 1L or 0L; e.g. divider true binds 1 into parameter 10.
            stmt.bindLong(10, divider ? 1L: 0L);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(11, imageId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(12, imageUrl);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(13, isNew ? 1L: 0L);
        }
 
        Boolean ignoreDiscount = entity.getIgnoreDiscount();
        if (ignoreDiscount != null) {
            // ignoreDiscount and deleted follow the same 1/0 rule, so a null Boolean stays NULL
            // and reads back as null rather than false.
            stmt.bindLong(14, ignoreDiscount ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(15, deleted ? 1L: 0L);
        }
 
        Float priceDelivery = entity.getPriceDelivery();
        if (priceDelivery != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(16, priceDelivery);
        }
 
        Float pricePickup = entity.getPricePickup();
        if (pricePickup != null) {
            stmt.bindDouble(17, pricePickup);
        }
 
        Float pricePreorder = entity.getPricePreorder();
        if (pricePreorder != null) {
            stmt.bindDouble(18, pricePreorder);
        }
 
        Float priceDeliveryTC = entity.getPriceDeliveryTC();
        if (priceDeliveryTC != null) {
            stmt.bindDouble(19, priceDeliveryTC);
        }
 
        Float priceDeliveryPost = entity.getPriceDeliveryPost();
        if (priceDeliveryPost != null) {
            stmt.bindDouble(20, priceDeliveryPost);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            // Parameter 21 is the last one and matches the 21 columns of MENU_ITEM.
            stmt.bindString(21, searchable);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw Android statement; any change to one
     * binding must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long menuCategoryId = entity.getMenuCategoryId();
        if (menuCategoryId != null) {
            stmt.bindLong(3, menuCategoryId);
        }
 
        Long menuTypeId = entity.getMenuTypeId();
        if (menuTypeId != null) {
            stmt.bindLong(4, menuTypeId);
        }
 
        Long position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(7, descr);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(8, weight);
        }
 
        String kcal = entity.getKcal();
        if (kcal != null) {
            stmt.bindString(9, kcal);
        }
 
        Boolean divider = entity.getDivider();
        if (divider != null) {
            stmt.bindLong(10, divider ? 1L: 0L);
        }
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(11, imageId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(12, imageUrl);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(13, isNew ? 1L: 0L);
        }
 
        Boolean ignoreDiscount = entity.getIgnoreDiscount();
        if (ignoreDiscount != null) {
            stmt.bindLong(14, ignoreDiscount ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(15, deleted ? 1L: 0L);
        }
 
        Float priceDelivery = entity.getPriceDelivery();
        if (priceDelivery != null) {
            stmt.bindDouble(16, priceDelivery);
        }
 
        Float pricePickup = entity.getPricePickup();
        if (pricePickup != null) {
            stmt.bindDouble(17, pricePickup);
        }
 
        Float pricePreorder = entity.getPricePreorder();
        if (pricePreorder != null) {
            stmt.bindDouble(18, pricePreorder);
        }
 
        Float priceDeliveryTC = entity.getPriceDeliveryTC();
        if (priceDeliveryTC != null) {
            stmt.bindDouble(19, priceDeliveryTC);
        }
 
        Float priceDeliveryPost = entity.getPriceDeliveryPost();
        if (priceDeliveryPost != null) {
            stmt.bindDouble(20, priceDeliveryPost);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(21, searchable);
        }
    }

    @Override
    protected final void attachEntity(MenuItem entity) {
        // The base class's attach runs first, then the session is pushed into the entity so its
        // relation getters and delete, update and refresh work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the row; offset lets the
        // same code read rows where other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItem readEntity(Cursor cursor, int offset) {
        // Each column is null-checked because the primitive cursor getters cannot return null.
        // Booleans read any non-zero value as true, so a stored 2 gives true. The relation lists
        // stay null until first accessed.
        MenuItem entity = new MenuItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // menuCategoryId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // menuTypeId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // position
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // descr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // kcal
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // divider
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // imageId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imageUrl
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isNew
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ignoreDiscount
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // deleted
            cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15), // priceDelivery
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // pricePickup
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // pricePreorder
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // priceDeliveryTC
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // priceDeliveryPost
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItem entity, int offset) {
        // Overwrites every column field in place, the id included, using the same layout as the
        // constructor form; the cached relation lists are not touched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMenuCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMenuTypeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKcal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDivider(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setImageId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsNew(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIgnoreDiscount(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setDeleted(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setPriceDelivery(cursor.isNull(offset + 15) ? null : cursor.getFloat(offset + 15));
        entity.setPricePickup(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setPricePreorder(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setPriceDeliveryTC(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setPriceDeliveryPost(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setSearchable(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItem entity, long rowId) {
        // The rowid SQLite assigned is the _id value because _id is an INTEGER PRIMARY KEY;
        // writing it back keys the new item without a re-read.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItem entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument; an unsaved item with
        // a null id reports no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true; the setters and the two-argument readEntity let a loaded item be
        // overwritten in place.
        return true;
    }
    
    /** Internal query to resolve the "menuItemList" to-many relationship of MenuType. */
    public List<MenuItem> _queryMenuType_MenuItemList(Long menuTypeId) {
        // Locks only the one-time build, so two threads cannot both create the shared query.
        synchronized (this) {
            if (menuType_MenuItemListQuery == null) {
                QueryBuilder<MenuItem> queryBuilder = queryBuilder();
                // eq(null) is only a placeholder condition; its value is parameter 0, which every
                // call replaces below.
                queryBuilder.where(Properties.MenuTypeId.eq(null));
                menuType_MenuItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here does not disturb a call running on another thread.
        Query<MenuItem> query = menuType_MenuItemListQuery.forCurrentThread();
        // Binds menuTypeId as the single parameter; e.g. 3 selects every item whose MENU_TYPE_ID
        // is 3.
        query.setParameter(0, menuTypeId);
        // Loads all matching rows into MenuItem objects at once and returns them as a list.
        return query.list();
    }

}
