/*
 * Maps PriceProduct entities to the SQLite table PRICE_PRODUCT through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, and bindValues writes an entity's fields into an
 * insert or update statement. readEntity and readKey turn a cursor row back into an entity. The
 * column positions in Properties, the CREATE TABLE order, the 1-based bind indexes and the cursor
 * offsets all describe one layout and must change together. Entities passing through this DAO are
 * attached to the session held here, which lets PriceProduct resolve its images and properties and
 * run delete, update and refresh on itself.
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
 * DAO for table "PRICE_PRODUCT".
*/
public class PriceProductDao extends AbstractDao<PriceProduct, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT";

    /**
     * Properties of entity PriceProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. The property "id" maps to the column "_id",
         * while every other column is the upper-case form of its property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Brief = new Property(3, String.class, "brief", false, "BRIEF");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Article = new Property(5, String.class, "article", false, "ARTICLE");
        public final static Property Price = new Property(6, Float.class, "price", false, "PRICE");
        public final static Property Weight = new Property(7, Float.class, "weight", false, "WEIGHT");
        public final static Property PackageAmount = new Property(8, Long.class, "packageAmount", false, "PACKAGE_AMOUNT");
        public final static Property PackageDescription = new Property(9, String.class, "packageDescription", false, "PACKAGE_DESCRIPTION");
        public final static Property IncrementAmount = new Property(10, String.class, "incrementAmount", false, "INCREMENT_AMOUNT");
        public final static Property Country = new Property(11, String.class, "country", false, "COUNTRY");
        public final static Property Overlay = new Property(12, String.class, "overlay", false, "OVERLAY");
        /**
         * The Boolean properties sit on INTEGER columns; bindValues writes 1 or 0 and readEntity
         * maps them back.
         */
        public final static Property IsNew = new Property(13, Boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsSale = new Property(14, Boolean.class, "isSale", false, "IS_SALE");
        public final static Property InMoscow = new Property(15, Boolean.class, "inMoscow", false, "IN_MOSCOW");
        public final static Property InSochi = new Property(16, Boolean.class, "inSochi", false, "IN_SOCHI");
        public final static Property ExternalSort = new Property(17, Integer.class, "externalSort", false, "EXTERNAL_SORT");
        public final static Property Deleted = new Property(18, Boolean.class, "deleted", false, "DELETED");
        public final static Property Searchable = new Property(19, String.class, "searchable", false, "SEARCHABLE");
    }

    /**
     * Stays null when the one-argument constructor is used. In that case attachEntity hands
     * entities a null session, and they stay detached.
     */
    private DaoSession daoSession;

    public PriceProductDao(DaoConfig config) {
        super(config);
    }
    
    public PriceProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table already exists. With false, a second call on the same database
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id. An insert
        // without an id therefore gets a new one from SQLite, and updateKeyAfterInsert copies it
        // back. Floats go to REAL columns and Booleans to INTEGER. No column is NOT NULL, so every
        // column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"TITLE\" TEXT," + // 2: title
                "\"BRIEF\" TEXT," + // 3: brief
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"ARTICLE\" TEXT," + // 5: article
                "\"PRICE\" REAL," + // 6: price
                "\"WEIGHT\" REAL," + // 7: weight
                "\"PACKAGE_AMOUNT\" INTEGER," + // 8: packageAmount
                "\"PACKAGE_DESCRIPTION\" TEXT," + // 9: packageDescription
                "\"INCREMENT_AMOUNT\" TEXT," + // 10: incrementAmount
                "\"COUNTRY\" TEXT," + // 11: country
                "\"OVERLAY\" TEXT," + // 12: overlay
                "\"IS_NEW\" INTEGER," + // 13: isNew
                "\"IS_SALE\" INTEGER," + // 14: isSale
                "\"IN_MOSCOW\" INTEGER," + // 15: inMoscow
                "\"IN_SOCHI\" INTEGER," + // 16: inSochi
                "\"EXTERNAL_SORT\" INTEGER," + // 17: externalSort
                "\"DELETED\" INTEGER," + // 18: deleted
                "\"SEARCHABLE\" TEXT);"); // 19: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error. Dropping removes every
        // stored product.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT\"";
        db.execSQL(sql);
    }

    /**
     * Fills placeholders 1 to 20, each one more than its Properties ordinal. clearBindings first
     * resets every placeholder to NULL, so a field that is null on this entity is stored as NULL
     * rather than keeping a value bound for an earlier entity on the same reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProduct entity) {
        stmt.clearBindings();
 
        // With a null id, the key placeholder stays NULL and SQLite assigns a fresh row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(4, brief);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(6, article);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float is widened to a double for binding. For example, 0.1f is stored in the
            // REAL column as 0.10000000149011612 and only comes back as 0.1f because getFloat
            // narrows it again.
            stmt.bindDouble(7, price);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(8, weight);
        }
 
        Long packageAmount = entity.getPackageAmount();
        if (packageAmount != null) {
            stmt.bindLong(9, packageAmount);
        }
 
        String packageDescription = entity.getPackageDescription();
        if (packageDescription != null) {
            stmt.bindString(10, packageDescription);
        }
 
        String incrementAmount = entity.getIncrementAmount();
        if (incrementAmount != null) {
            stmt.bindString(11, incrementAmount);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(12, country);
        }
 
        String overlay = entity.getOverlay();
        if (overlay != null) {
            stmt.bindString(13, overlay);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // Booleans become 1 or 0: isNew true binds 1 at placeholder 14, and readEntity turns
            // any nonzero value back into true.
            stmt.bindLong(14, isNew ? 1L: 0L);
        }
 
        Boolean isSale = entity.getIsSale();
        if (isSale != null) {
            stmt.bindLong(15, isSale ? 1L: 0L);
        }
 
        Boolean inMoscow = entity.getInMoscow();
        if (inMoscow != null) {
            stmt.bindLong(16, inMoscow ? 1L: 0L);
        }
 
        Boolean inSochi = entity.getInSochi();
        if (inSochi != null) {
            stmt.bindLong(17, inSochi ? 1L: 0L);
        }
 
        Integer externalSort = entity.getExternalSort();
        if (externalSort != null) {
            // The Integer is widened to a long here, and readEntity reads it back with getInt.
            stmt.bindLong(18, externalSort);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(19, deleted ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(20, searchable);
        }
    }

    /**
     * Holds the same bindings as the DatabaseStatement overload, for paths that pass a raw Android
     * SQLiteStatement. Both overloads must change together, or the two paths would store a field
     * differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProduct entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(4, brief);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(6, article);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(8, weight);
        }
 
        Long packageAmount = entity.getPackageAmount();
        if (packageAmount != null) {
            stmt.bindLong(9, packageAmount);
        }
 
        String packageDescription = entity.getPackageDescription();
        if (packageDescription != null) {
            stmt.bindString(10, packageDescription);
        }
 
        String incrementAmount = entity.getIncrementAmount();
        if (incrementAmount != null) {
            stmt.bindString(11, incrementAmount);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(12, country);
        }
 
        String overlay = entity.getOverlay();
        if (overlay != null) {
            stmt.bindString(13, overlay);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(14, isNew ? 1L: 0L);
        }
 
        Boolean isSale = entity.getIsSale();
        if (isSale != null) {
            stmt.bindLong(15, isSale ? 1L: 0L);
        }
 
        Boolean inMoscow = entity.getInMoscow();
        if (inMoscow != null) {
            stmt.bindLong(16, inMoscow ? 1L: 0L);
        }
 
        Boolean inSochi = entity.getInSochi();
        if (inSochi != null) {
            stmt.bindLong(17, inSochi ? 1L: 0L);
        }
 
        Integer externalSort = entity.getExternalSort();
        if (externalSort != null) {
            stmt.bindLong(18, externalSort);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(19, deleted ? 1L: 0L);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(20, searchable);
        }
    }

    /**
     * After the base class's own attach step, hands the entity this DAO's session so its relation
     * getters and delete, update and refresh work.
     */
    @Override
    protected final void attachEntity(PriceProduct entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. The offset lets a row start partway through a wider
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset to offset+19 in Properties order; with offset 3, for
     * example, title comes from cursor column 5. A NULL column becomes a Java null, never 0 or
     * false.
     */
    @Override
    public PriceProduct readEntity(Cursor cursor, int offset) {
        PriceProduct entity = new PriceProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brief
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // article
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // weight
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // packageAmount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // packageDescription
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // incrementAmount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // country
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // overlay
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isNew
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSale
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // inMoscow
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // inSochi
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // externalSort
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // deleted
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // searchable
        );
        return entity;
    }
     
    /**
     * Overwrites every scalar field of an existing entity from the same columns, setting a field
     * to null where the column is NULL. The cached images and properties lists are left as they
     * are.
     */
    @Override
    public void readEntity(Cursor cursor, PriceProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrief(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArticle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setWeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setPackageAmount(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPackageDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIncrementAmount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountry(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOverlay(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsNew(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsSale(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setInMoscow(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setInSochi(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setExternalSort(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDeleted(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setSearchable(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Receives the row id SQLite produced for an insert. Writing it into the entity lets a later
     * update or delete of the same object find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PriceProduct entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null rather than an exception; otherwise this returns the entity's id,
     * which is null until it is set or inserted.
     */
    @Override
    public Long getKey(PriceProduct entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, a null entity throws a NullPointerException here. The result is true only
     * once an id has been set by hand or by an insert.
     */
    @Override
    public boolean hasKey(PriceProduct entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
