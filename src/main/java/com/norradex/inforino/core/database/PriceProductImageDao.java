/*
 * Stores PriceProductImage rows in the table PRICE_PRODUCT_IMAGE and answers the lookup behind
 * PriceProduct.getImages. The mapping methods follow the same layout rule as the product DAO:
 * Properties ordinals 0 to 2, bind indexes 1 to 3 and cursor offsets offset to offset+2 describe
 * the same columns in the same order. The lookup query is built once per DAO instance, then reused
 * with a new product id on each call.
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
 * DAO for table "PRICE_PRODUCT_IMAGE".
*/
public class PriceProductImageDao extends AbstractDao<PriceProductImage, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT_IMAGE";

    /**
     * Properties of entity PriceProductImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links an image to a PriceProduct by that product's id. No foreign key is declared, so a
         * row can hold any value here, including one no product has.
         */
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built on first use by _queryPriceProduct_Images and kept for the life of this DAO. Its
     * creation is guarded by this DAO's monitor.
     */
    private Query<PriceProductImage> priceProduct_ImagesQuery;

    public PriceProductImageDao(DaoConfig config) {
        super(config);
    }
    
    public PriceProductImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As in the product table, "_id" is the SQLite row id and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT_IMAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProductImage entity) {
        // Because the bindings are cleared first, an image without a productId is stored with
        // PRODUCT_ID NULL and so never matches the equality lookup for any product.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProductImage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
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
    public PriceProductImage readEntity(Cursor cursor, int offset) {
        PriceProductImage entity = new PriceProductImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProductImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Copies the row id SQLite assigned during insert into the entity, so later updates address
     * the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(PriceProductImage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProductImage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProductImage entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images" to-many relationship of PriceProduct. */
    public List<PriceProductImage> _queryPriceProduct_Images(Long productId) {
        // The lock only covers the one-time build; without it, two threads arriving first could
        // each build and store a query.
        synchronized (this) {
            if (priceProduct_ImagesQuery == null) {
                QueryBuilder<PriceProductImage> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder in the built query. The real value is
                // supplied per call through setParameter at index 0.
                queryBuilder.where(Properties.ProductId.eq(null));
                priceProduct_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter here cannot overwrite one that another thread is about to run.
        Query<PriceProductImage> query = priceProduct_ImagesQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }

}
