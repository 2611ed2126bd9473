/*
 * Maps FarmerPhoto objects to and from the three-column FARMER_PHOTO table for greenDAO's
 * AbstractDao. bindValues writes an entity into insert or update parameters, readKey and
 * readEntity read it back from cursor columns, and updateKeyAfterInsert records the new rowid.
 * _queryFarmer_Photos backs Farmer.getPhotos: it lists rows with a given FARMER_ID through one
 * lazily built, reused query. Column positions in Properties, createTable, bindValues and
 * readEntity must match.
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
 * DAO for table "FARMER_PHOTO".
*/
public class FarmerPhotoDao extends AbstractDao<FarmerPhoto, Long> {

    public static final String TABLENAME = "FARMER_PHOTO";

    /**
     * Properties of entity FarmerPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal gives the cursor offset, and the bind index is one more. For example, FarmerId
         * is offset 1 and bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FarmerId = new Property(1, Long.class, "farmerId", false, "FARMER_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    /**
     * Built lazily under this DAO's lock and kept for all later calls.
     */
    private Query<FarmerPhoto> farmer_PhotosQuery;

    public FarmerPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public FarmerPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Lets a repeated create pass silently when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FARMER_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FARMER_ID\" INTEGER," + // 1: farmerId
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FARMER_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FarmerPhoto entity) {
        // Reused statements keep earlier values, so they are cleared. Null fields then remain
        // unbound and are stored as NULL, and a null id lets SQLite assign the rowid.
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
    protected final void bindValues(SQLiteStatement stmt, FarmerPhoto entity) {
        // Mirrors the DatabaseStatement version for SQLiteStatement. Change both together.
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
        // A NULL cell yields null. offset is the entity's first column in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FarmerPhoto readEntity(Cursor cursor, int offset) {
        FarmerPhoto entity = new FarmerPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // farmerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FarmerPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFarmerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FarmerPhoto entity, long rowId) {
        // Copies the assigned rowid, for example 8, into the entity so later updates target row 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FarmerPhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FarmerPhoto entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "photos" to-many relationship of Farmer. */
    public List<FarmerPhoto> _queryFarmer_Photos(Long farmerId) {
        // Locking only the build step ensures a single shared query object is created.
        synchronized (this) {
            if (farmer_PhotosQuery == null) {
                QueryBuilder<FarmerPhoto> queryBuilder = queryBuilder();
                // The null is a placeholder, filled per call by setParameter(0, farmerId).
                queryBuilder.where(Properties.FarmerId.eq(null));
                farmer_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so concurrent callers with different
        // farmer keys do not overwrite each other's parameter.
        Query<FarmerPhoto> query = farmer_PhotosQuery.forCurrentThread();
        query.setParameter(0, farmerId);
        return query.list();
    }

}
