/*
 * Stores EnrolledTemp rows in the ENROLLED_TEMP table through greenDAO's AbstractDao, as an _id
 * key and an ENROLLED integer column. The Boolean flag is written as 1 or 0 and read back with any
 * nonzero value meaning true, while null stays SQL NULL in both directions. After an insert,
 * updateKeyAfterInsert writes the assigned row id into the entity.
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
 * DAO for table "ENROLLED_TEMP".
*/
public class EnrolledTempDao extends AbstractDao<EnrolledTemp, Long> {

    public static final String TABLENAME = "ENROLLED_TEMP";

    /**
     * Properties of entity EnrolledTemp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Boolean property backed by an INTEGER column, because SQLite has no boolean storage
         * type.
         */
        public final static Property Enrolled = new Property(1, Boolean.class, "enrolled", false, "ENROLLED");
    }

    public EnrolledTempDao(DaoConfig config) {
        super(config);
    }
    
    public EnrolledTempDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENROLLED_TEMP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENROLLED\" INTEGER);"); // 1: enrolled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENROLLED_TEMP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnrolledTemp entity) {
        // Clearing first leaves the flag NULL on a reused statement when enrolled is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean enrolled = entity.getEnrolled();
        if (enrolled != null) {
            // true binds 1 and false binds 0; a null flag leaves the parameter NULL.
            stmt.bindLong(2, enrolled ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnrolledTemp entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean enrolled = entity.getEnrolled();
        if (enrolled != null) {
            // Must match the DatabaseStatement overload's 1/0 encoding.
            stmt.bindLong(2, enrolled ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column, so with offset 4 the key comes from cursor column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnrolledTemp readEntity(Cursor cursor, int offset) {
        EnrolledTemp entity = new EnrolledTemp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // enrolled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnrolledTemp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Same decoding as the constructing variant, applied to an existing instance.
        entity.setEnrolled(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnrolledTemp entity, long rowId) {
        // The row id equals the "_id" primary key, so the entity is keyed once the insert returns.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnrolledTemp entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnrolledTemp entity) {
        // An entity with a null id counts as not yet stored; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao update rows of this type in place by key.
        return true;
    }
    
}
