/*
 * Maps PriceCategoryImage objects to rows of the PRICE_CATEGORY_IMAGE table for greenDAO's
 * AbstractDao. It also answers PriceCategory.getImages with the images whose CATEGORY_ID matches a
 * category id. Writes go through bindValues, filling parameters 1 to 3, and reads go through
 * readKey and readEntity from a cursor offset. The lookup query is built once, stored in a field
 * and reused, with the category id bound on each call. Column order, Properties ordinals, bind
 * indexes and cursor offsets describe one layout and must change together.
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
 * DAO for table "PRICE_CATEGORY_IMAGE".
*/
public class PriceCategoryImageDao extends AbstractDao<PriceCategoryImage, Long> {

    public static final String TABLENAME = "PRICE_CATEGORY_IMAGE";

    /**
     * Properties of entity PriceCategoryImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built on first use by _queryPriceCategory_Images and kept for the DAO's lifetime; only its
     * parameter changes between calls.
     */
    private Query<PriceCategoryImage> priceCategory_ImagesQuery;

    public PriceCategoryImageDao(DaoConfig config) {
        super(config);
    }
    
    public PriceCategoryImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_CATEGORY_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_CATEGORY_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceCategoryImage entity) {
        // Clearing makes every null field, skipped below, bind as NULL instead of a value left
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceCategoryImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceCategoryImage readEntity(Cursor cursor, int offset) {
        // With offset 0 the id, categoryId and url come from columns 0, 1 and 2; NULL columns
        // become null.
        PriceCategoryImage entity = new PriceCategoryImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceCategoryImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceCategoryImage entity, long rowId) {
        // The row id from the insert becomes the id, so hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceCategoryImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceCategoryImage entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images" to-many relationship of PriceCategory. */
    public List<PriceCategoryImage> _queryPriceCategory_Images(Long categoryId) {
        // The lock makes sure only one thread builds and stores the shared query.
        synchronized (this) {
            if (priceCategory_ImagesQuery == null) {
                QueryBuilder<PriceCategoryImage> queryBuilder = queryBuilder();
                // eq(null) creates the single where-parameter as a placeholder; the real category
                // id is set on each call.
                queryBuilder.where(Properties.CategoryId.eq(null));
                priceCategory_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own query instance, so setting the parameter here
        // cannot change a query another thread is running.
        Query<PriceCategoryImage> query = priceCategory_ImagesQuery.forCurrentThread();
        // Parameter 0 is the CATEGORY_ID condition; for example categoryId 12 returns every image
        // row whose CATEGORY_ID is 12.
        query.setParameter(0, categoryId);
        return query.list();
    }

}
