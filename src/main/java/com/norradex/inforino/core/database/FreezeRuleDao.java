/*
 * Maps FreezeRule objects to rows of the FREEZE_RULE table through greenDAO's AbstractDao.
 * createTable and dropTable run the DDL, bindValues copies an entity's fields into a prepared
 * statement for insert or update, and readKey and readEntity rebuild entities from a cursor. The
 * column order fixed in Properties, the CREATE TABLE statement, the bind indexes and the cursor
 * offsets must all agree, so adding or moving a field means changing all four together. After an
 * insert, updateKeyAfterInsert writes the row id back onto the entity.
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
 * DAO for table "FREEZE_RULE".
*/
public class FreezeRuleDao extends AbstractDao<FreezeRule, Long> {

    public static final String TABLENAME = "FREEZE_RULE";

    /**
     * Properties of entity FreezeRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to its offset. Only Id is
         * flagged as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property DaysMinimum = new Property(2, Integer.class, "daysMinimum", false, "DAYS_MINIMUM");
        public final static Property DaysMaximum = new Property(3, Integer.class, "daysMaximum", false, "DAYS_MAXIMUM");
        public final static Property Conditions = new Property(4, String.class, "conditions", false, "CONDITIONS");
    }

    public FreezeRuleDao(DaoConfig config) {
        super(config);
    }
    
    public FreezeRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FREEZE_RULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"DAYS_MINIMUM\" INTEGER," + // 2: daysMinimum
                "\"DAYS_MAXIMUM\" INTEGER," + // 3: daysMaximum
                "\"CONDITIONS\" TEXT);"); // 4: conditions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FREEZE_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FreezeRule entity) {
        // Null fields are skipped below, so the statement must be cleared first. Otherwise a
        // reused statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY column receives NULL and SQLite
        // assigns the next row id, which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Integer daysMinimum = entity.getDaysMinimum();
        if (daysMinimum != null) {
            stmt.bindLong(3, daysMinimum);
        }
 
        Integer daysMaximum = entity.getDaysMaximum();
        if (daysMaximum != null) {
            stmt.bindLong(4, daysMaximum);
        }
 
        String conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(5, conditions);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FreezeRule entity) {
        // Uses the same bindings and 1-based indexes as the DatabaseStatement overload. Keep the
        // two in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Integer daysMinimum = entity.getDaysMinimum();
        if (daysMinimum != null) {
            stmt.bindLong(3, daysMinimum);
        }
 
        Integer daysMaximum = entity.getDaysMaximum();
        if (daysMaximum != null) {
            stmt.bindLong(4, daysMaximum);
        }
 
        String conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(5, conditions);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity within the cursor row, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FreezeRule readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Properties ordinal, so with offset 3 daysMinimum
        // comes from cursor column 5. A NULL column becomes a null field.
        FreezeRule entity = new FreezeRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // daysMinimum
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // daysMaximum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // conditions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FreezeRule entity, int offset) {
        // Overwrites every field of an existing instance, including the id, so the entity can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDaysMinimum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDaysMaximum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setConditions(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FreezeRule entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id for this INTEGER PRIMARY KEY
        // table.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FreezeRule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FreezeRule entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
