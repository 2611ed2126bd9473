/*
 * Maps PriceProductProperty objects to the PRICE_PRODUCT_PROPERTY table for greenDAO. It writes
 * the four fields into statement slots, reads them back from cursor columns, and copies the SQLite
 * row id into the entity after an insert. Column order is shared by Properties, createTable,
 * bindValues and readEntity, so slot n in a statement is column n-1 in a cursor. Each entity it
 * attaches receives the session so its relation getter and active methods work. A lazily built
 * query returns the rows that belong to one product id.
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
 * DAO for table "PRICE_PRODUCT_PROPERTY".
*/
public class PriceProductPropertyDao extends AbstractDao<PriceProductProperty, Long> {

    public static final String TABLENAME = "PRICE_PRODUCT_PROPERTY";

    /**
     * Properties of entity PriceProductProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity; bindValues uses it plus
         * one, as statement slots count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property PropertyId = new Property(2, Long.class, "propertyId", false, "PROPERTY_ID");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    /**
     * Kept only to hand on to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared by every thread through forCurrentThread.
     */
    private Query<PriceProductProperty> priceProduct_PropertiesQuery;

    public PriceProductPropertyDao(DaoConfig config) {
        super(config);
    }
    
    public PriceProductPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it the SQLite row id, so the value
        // passed to updateKeyAfterInsert is the number the row is stored under.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_PRODUCT_PROPERTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"PROPERTY_ID\" INTEGER," + // 2: propertyId
                "\"VALUE\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_PRODUCT_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceProductProperty entity) {
        // Statements are reused, so bindings from the previous entity are cleared first; a null
        // field is then left unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceProductProperty entity) {
        // Same mapping as the overload above, for a plain Android SQLiteStatement; both must
        // change together when a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(3, propertyId);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void attachEntity(PriceProductProperty entity) {
        super.attachEntity(entity);
        // Without this the entity's getProperty, delete, update and refresh would throw, because
        // its session stays null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is nonzero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PriceProductProperty readEntity(Cursor cursor, int offset) {
        PriceProductProperty entity = new PriceProductProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // propertyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PriceProductProperty entity, int offset) {
        // Overwrites every field, turning a NULL column into a null field, so the instance ends up
        // matching the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPropertyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PriceProductProperty entity, long rowId) {
        // Writes the generated row id back, so an entity inserted with a null id can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PriceProductProperty entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceProductProperty entity) {
        // Unlike getKey, this dereferences the entity and does not accept null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update write entities of this type.
        return true;
    }
    
    /** Internal query to resolve the "properties" to-many relationship of PriceProduct. */
    public List<PriceProductProperty> _queryPriceProduct_Properties(Long productId) {
        synchronized (this) {
            // The check and build run under the DAO's lock so two first callers cannot both build
            // the query. eq(null) only reserves parameter 0, which is replaced with the real
            // product id on each call.
            if (priceProduct_PropertiesQuery == null) {
                QueryBuilder<PriceProductProperty> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProductId.eq(null));
                priceProduct_PropertiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb a caller on another thread.
        Query<PriceProductProperty> query = priceProduct_PropertiesQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }

}
