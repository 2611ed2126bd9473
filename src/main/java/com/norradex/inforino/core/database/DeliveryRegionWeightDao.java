/*
 * Maps DeliveryRegionWeight objects to the DELIVERY_REGION_WEIGHT SQLite table for the greenDAO
 * base class, and answers the per-region lookup behind DeliveryRegion.getWeights. Writes go
 * through bindValues, reads go through readEntity and readKey, and new row ids come back through
 * updateKeyAfterInsert. The lookup query is built once, kept in a field, and reused by every
 * caller with the region id as its only parameter. Columns run id, region id, weight, price in the
 * same order everywhere.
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
 * DAO for table "DELIVERY_REGION_WEIGHT".
*/
public class DeliveryRegionWeightDao extends AbstractDao<DeliveryRegionWeight, Long> {

    public static final String TABLENAME = "DELIVERY_REGION_WEIGHT";

    /**
     * Properties of entity DeliveryRegionWeight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * REGION_ID is the column the weights lookup filters on; it holds a DELIVERY_REGION _id
         * value, and the CREATE statement declares no foreign-key constraint on it.
         */
        public final static Property RegionId = new Property(1, Long.class, "regionId", false, "REGION_ID");
        public final static Property Weight = new Property(2, Float.class, "weight", false, "WEIGHT");
        public final static Property Price = new Property(3, Float.class, "price", false, "PRICE");
    }

    /**
     * Built lazily and shared by all threads; this DAO's monitor guards it while it is created.
     */
    private Query<DeliveryRegionWeight> deliveryRegion_WeightsQuery;

    public DeliveryRegionWeightDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryRegionWeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists the statement fails when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_REGION_WEIGHT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REGION_ID\" INTEGER," + // 1: regionId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"PRICE\" REAL);"); // 3: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_REGION_WEIGHT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliveryRegionWeight entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values into
        // slots whose field is null; unbound slots are NULL. Indices are 1-based, so regionId, the
        // second column, is index 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindLong(2, regionId);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(4, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliveryRegionWeight entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindLong(2, regionId);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(3, weight);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(4, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, so the row can follow other
        // columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliveryRegionWeight readEntity(Cursor cursor, int offset) {
        DeliveryRegionWeight entity = new DeliveryRegionWeight( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // regionId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliveryRegionWeight entity, int offset) {
        // Overwrites every field of an existing instance, setting nulls for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRegionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliveryRegionWeight entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, the SQLite row id, so the id assigned on insert becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliveryRegionWeight entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliveryRegionWeight entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "weights" to-many relationship of DeliveryRegion. */
    public List<DeliveryRegionWeight> _queryDeliveryRegion_Weights(Long regionId) {
        // The lock only protects building the shared query, so two threads calling first cannot
        // both build and store one.
        synchronized (this) {
            if (deliveryRegion_WeightsQuery == null) {
                QueryBuilder<DeliveryRegionWeight> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; every call replaces it through
                // setParameter before the query runs.
                queryBuilder.where(Properties.RegionId.eq(null));
                deliveryRegion_WeightsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not disturb a query another thread is running. For regionId 3 this returns every
        // row whose REGION_ID is 3, or an empty list if there are none.
        Query<DeliveryRegionWeight> query = deliveryRegion_WeightsQuery.forCurrentThread();
        query.setParameter(0, regionId);
        return query.list();
    }

}
