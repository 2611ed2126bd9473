/*
 * Maps DeliverySchedule to the DELIVERY_SCHEDULE SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into an insert
 * or update statement by 1-based parameter index, and readKey and readEntity read them back from a
 * cursor by 0-based column offset, so both sides must follow the ordinals in Properties. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, and null fields travel as
 * SQL NULL in both directions.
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
 * DAO for table "DELIVERY_SCHEDULE".
*/
public class DeliveryScheduleDao extends AbstractDao<DeliverySchedule, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DELIVERY_SCHEDULE";

    /**
     * Properties of entity DeliverySchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position relative to the cursor offset in readEntity, and
         * ordinal plus one is its statement parameter in bindValues; only Id is flagged as primary
         * key, on column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Weekday = new Property(2, Long.class, "weekday", false, "WEEKDAY");
        public final static Property StartHour = new Property(3, Integer.class, "startHour", false, "START_HOUR");
        public final static Property StartMinute = new Property(4, Integer.class, "startMinute", false, "START_MINUTE");
        public final static Property EndHour = new Property(5, Integer.class, "endHour", false, "END_HOUR");
        public final static Property EndMinute = new Property(6, Integer.class, "endMinute", false, "END_MINUTE");
    }

    public DeliveryScheduleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only passed to AbstractDao; this DAO keeps no reference because
     * DeliverySchedule has no relations to resolve.
     */
    public DeliveryScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table untouched; with false,
        // creating over an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "_id" INTEGER PRIMARY KEY column aliases SQLite's rowid, so inserting with no id
        // bound makes SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_SCHEDULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"WEEKDAY\" INTEGER," + // 2: weekday
                "\"START_HOUR\" INTEGER," + // 3: startHour
                "\"START_MINUTE\" INTEGER," + // 4: startMinute
                "\"END_HOUR\" INTEGER," + // 5: endHour
                "\"END_MINUTE\" INTEGER);"); // 6: endMinute
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeliverySchedule entity) {
        // Statements are reused across entities, so every binding is reset to NULL first; a null
        // field is then just skipped and stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL and SQLite assigns a row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindLong(3, weekday);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            // The Integer is widened to long for bindLong; the INTEGER column stores it unchanged.
            stmt.bindLong(4, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(5, startMinute);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(6, endHour);
        }
 
        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(7, endMinute);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeliverySchedule entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // the two overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindLong(3, weekday);
        }
 
        Integer startHour = entity.getStartHour();
        if (startHour != null) {
            stmt.bindLong(4, startHour);
        }
 
        Integer startMinute = entity.getStartMinute();
        if (startMinute != null) {
            stmt.bindLong(5, startMinute);
        }
 
        Integer endHour = entity.getEndHour();
        if (endHour != null) {
            stmt.bindLong(6, endHour);
        }
 
        Integer endMinute = entity.getEndMinute();
        if (endMinute != null) {
            stmt.bindLong(7, endMinute);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeliverySchedule readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, so a NULL column yields a null field
        // rather than whatever getLong or getInt return for NULL.
        DeliverySchedule entity = new DeliverySchedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // weekday
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // startHour
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // startMinute
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // endHour
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // endMinute
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeliverySchedule entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructing
        // variant, for reads that reload an entity rather than create one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeekday(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartHour(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStartMinute(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndHour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEndMinute(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeliverySchedule entity, long rowId) {
        // Because "_id" aliases rowid, rowId equals the stored primary key; inserting with a null
        // id into an empty table gives rowId 1, so the entity ends up with id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeliverySchedule entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeliverySchedule entity) {
        // An entity whose id is null counts as not yet stored; the entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that rows of this type may be updated in place by key.
        return true;
    }
    
}
