/*
 * Maps FarmerMapPhoto objects to and from the three-column FARMER_MAP_PHOTO table for greenDAO's
 * AbstractDao. bindValues writes id, farmerId and url into statement parameters, and readEntity
 * reads them back from consecutive cursor columns. updateKeyAfterInsert stores the new rowid in
 * the entity. _queryFarmer_Map serves Farmer.getMap by listing rows whose FARMER_ID equals the
 * farmer key, using one prepared query shared by all calls. Properties order, CREATE TABLE text,
 * bind indexes and cursor offsets must stay aligned.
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
 * DAO for table "FARMER_MAP_PHOTO".
*/
public class FarmerMapPhotoDao extends AbstractDao<FarmerMapPhoto, Long> {

    public static final String TABLENAME = "FARMER_MAP_PHOTO";

    /**
     * Properties of entity FarmerMapPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals cursor offset and bind index minus one. For example, Url is ordinal 2,
         * bound at index 3 and read at offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FarmerId = new Property(1, Long.class, "farmerId", false, "FARMER_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Created once, on first use under this DAO's lock, then reused for every farmer.
     */
    private Query<FarmerMapPhoto> farmer_MapQuery;

    public FarmerMapPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public FarmerMapPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes a repeated create a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FARMER_MAP_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FARMER_ID\" INTEGER," + // 1: farmerId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FARMER_MAP_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FarmerMapPhoto entity) {
        // Cleared because statements are reused. A null farmerId or url is then left unbound and
        // stored as NULL, and a null id gets a fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long farmerId = entity.getFarmerId();
        if (farmerId != null) {
            stmt.bindLong(2, farmerId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FarmerMapPhoto entity) {
        // Same bindings for the platform SQLiteStatement. Keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long farmerId = entity.getFarmerId();
        if (farmerId != null) {
            stmt.bindLong(2, farmerId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FarmerMapPhoto readEntity(Cursor cursor, int offset) {
        FarmerMapPhoto entity = new FarmerMapPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // farmerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FarmerMapPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFarmerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FarmerMapPhoto entity, long rowId) {
        // Gives the inserted entity the rowid SQLite assigned. For example, after rowid 5, getId
        // returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FarmerMapPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FarmerMapPhoto entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "map" to-many relationship of Farmer. */
    public List<FarmerMapPhoto> _queryFarmer_Map(Long farmerId) {
        // Only query construction is locked, so two first callers cannot both build and store a
        // query.
        synchronized (this) {
            if (farmer_MapQuery == null) {
                QueryBuilder<FarmerMapPhoto> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0, replaced on every call below.
                queryBuilder.where(Properties.FarmerId.eq(null));
                farmer_MapQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own query instance, so setParameter here cannot clash with
        // another thread's list call.
        Query<FarmerMapPhoto> query = farmer_MapQuery.forCurrentThread();
        query.setParameter(0, farmerId);
        return query.list();
    }

}
