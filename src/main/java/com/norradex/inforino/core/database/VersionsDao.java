/*
 * Maps Versions objects to the SQLite table VERSIONS for greenDAO's AbstractDao. AbstractDao calls
 * bindValues to fill insert and update statements, readEntity and readKey to read rows, and
 * updateKeyAfterInsert to store the assigned id. A plain insert whose alias is already present
 * fails on the UNIQUE constraint, while an insert-or-replace swaps the row. The ordinals 0 to 2,
 * the column order, the bind indexes 1 to 3 and the cursor offsets 0 to 2 must stay aligned.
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
 * DAO for table "VERSIONS".
*/
public class VersionsDao extends AbstractDao<Versions, Long> {

    public static final String TABLENAME = "VERSIONS";

    /**
     * Properties of entity Versions.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Version = new Property(2, Integer.class, "version", false, "VERSION");
    }

    public VersionsDao(DaoConfig config) {
        super(config);
    }
    
    public VersionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats NULLs as distinct under UNIQUE, so several rows may have no alias, but two
        // rows can never share the same alias.
        db.execSQL("CREATE TABLE " + constraint + "\"VERSIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALIAS\" TEXT UNIQUE," + // 1: alias
                "\"VERSION\" INTEGER);"); // 2: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERSIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Versions entity) {
        // Skipped null fields stay NULL only because all bindings are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // The Integer version is unboxed and widened to long for bindLong; readEntity reads it
            // back with getInt.
            stmt.bindLong(3, version);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Versions entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(3, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id key at offset plus 0, where this table's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Versions readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null instead of a primitive value from getLong or getInt.
        Versions entity = new Versions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Versions entity, int offset) {
        // Overwrites every field of an existing instance, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Versions entity, long rowId) {
        // After this the entity carries its row id, and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Versions entity) {
        // A null entity gives a null key; hasKey needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Versions entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
