/*
 * Maps WorkSchedule objects to the WORK_SCHEDULE SQLite table through greenDAO's AbstractDao, with
 * the Long id as primary key in column _id. Writes go through the two bindValues overloads, which
 * put the fourteen fields into statement parameters 1 to 14. Reads go through readKey and
 * readEntity, which take columns offset+0 to offset+13 in the same order, so Properties,
 * createTable, bindValues and readEntity must all list columns identically. Booleans are stored as
 * 1 or 0 integers and nulls stay NULL. _queryAddress_Schedule builds one cached query on first use
 * and reuses it to list schedules by ADDRESS_ID.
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
 * DAO for table "WORK_SCHEDULE".
*/
public class WorkScheduleDao extends AbstractDao<WorkSchedule, Long> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "WORK_SCHEDULE";

    /**
     * Properties of entity WorkSchedule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * In each Property the first argument is the column index readEntity uses, the boolean
         * marks the primary key, and the last is the SQL column name; QueryBuilder conditions such
         * as AddressId.eq(...) are built from these.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WDayStart = new Property(1, Long.class, "wDayStart", false, "W_DAY_START");
        public final static Property WDayEnd = new Property(2, Long.class, "wDayEnd", false, "W_DAY_END");
        /**
         * Declared Boolean although the column is INTEGER; bindValues and readEntity convert
         * between true/false and 1/0.
         */
        public final static Property Is24h = new Property(3, Boolean.class, "is24h", false, "IS24H");
        public final static Property TimeOpenHour = new Property(4, Integer.class, "timeOpenHour", false, "TIME_OPEN_HOUR");
        public final static Property TimeOpenMinute = new Property(5, Integer.class, "timeOpenMinute", false, "TIME_OPEN_MINUTE");
        public final static Property TimeCloseHour = new Property(6, Integer.class, "timeCloseHour", false, "TIME_CLOSE_HOUR");
        public final static Property TimeCloseMinute = new Property(7, Integer.class, "timeCloseMinute", false, "TIME_CLOSE_MINUTE");
        public final static Property HasBreak = new Property(8, Boolean.class, "hasBreak", false, "HAS_BREAK");
        public final static Property BreakStartHour = new Property(9, Integer.class, "breakStartHour", false, "BREAK_START_HOUR");
        public final static Property BreakStartMinute = new Property(10, Integer.class, "breakStartMinute", false, "BREAK_START_MINUTE");
        public final static Property BreakEndHour = new Property(11, Integer.class, "breakEndHour", false, "BREAK_END_HOUR");
        public final static Property BreakEndMinute = new Property(12, Integer.class, "breakEndMinute", false, "BREAK_END_MINUTE");
        /**
         * The column that links rows to an address; _queryAddress_Schedule filters on it.
         */
        public final static Property AddressId = new Property(13, Long.class, "addressId", false, "ADDRESS_ID");
    }

    /**
     * Built on the first call to _queryAddress_Schedule while holding this DAO's monitor, then
     * reused by every later call.
     */
    private Query<WorkSchedule> address_ScheduleQuery;

    /**
     * Passes only the configuration to AbstractDao, with no DaoSession.
     */
    public WorkScheduleDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands daoSession to AbstractDao.
     */
    public WorkScheduleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WORK_SCHEDULE"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it aliases the rowid: inserting with
        // id unbound lets SQLite assign the key, which updateKeyAfterInsert then copies back. The
        // other columns have no NOT NULL or foreign key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"WORK_SCHEDULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"W_DAY_START\" INTEGER," + // 1: wDayStart
                "\"W_DAY_END\" INTEGER," + // 2: wDayEnd
                "\"IS24H\" INTEGER," + // 3: is24h
                "\"TIME_OPEN_HOUR\" INTEGER," + // 4: timeOpenHour
                "\"TIME_OPEN_MINUTE\" INTEGER," + // 5: timeOpenMinute
                "\"TIME_CLOSE_HOUR\" INTEGER," + // 6: timeCloseHour
                "\"TIME_CLOSE_MINUTE\" INTEGER," + // 7: timeCloseMinute
                "\"HAS_BREAK\" INTEGER," + // 8: hasBreak
                "\"BREAK_START_HOUR\" INTEGER," + // 9: breakStartHour
                "\"BREAK_START_MINUTE\" INTEGER," + // 10: breakStartMinute
                "\"BREAK_END_HOUR\" INTEGER," + // 11: breakEndHour
                "\"BREAK_END_MINUTE\" INTEGER," + // 12: breakEndMinute
                "\"ADDRESS_ID\" INTEGER);"); // 13: addressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK_SCHEDULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkSchedule entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; otherwise
        // a field that is null here would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns a new rowid for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wDayStart = entity.getWDayStart();
        if (wDayStart != null) {
            stmt.bindLong(2, wDayStart);
        }
 
        Long wDayEnd = entity.getWDayEnd();
        if (wDayEnd != null) {
            stmt.bindLong(3, wDayEnd);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            // true binds 1 and false binds 0; a null value is left unbound and therefore stored as
            // NULL.
            stmt.bindLong(4, is24h ? 1L: 0L);
        }
 
        Integer timeOpenHour = entity.getTimeOpenHour();
        if (timeOpenHour != null) {
            // The Integer is unboxed and widened to long, since SQLite binds all integers as
            // 64-bit values.
            stmt.bindLong(5, timeOpenHour);
        }
 
        Integer timeOpenMinute = entity.getTimeOpenMinute();
        if (timeOpenMinute != null) {
            stmt.bindLong(6, timeOpenMinute);
        }
 
        Integer timeCloseHour = entity.getTimeCloseHour();
        if (timeCloseHour != null) {
            stmt.bindLong(7, timeCloseHour);
        }
 
        Integer timeCloseMinute = entity.getTimeCloseMinute();
        if (timeCloseMinute != null) {
            stmt.bindLong(8, timeCloseMinute);
        }
 
        Boolean hasBreak = entity.getHasBreak();
        if (hasBreak != null) {
            stmt.bindLong(9, hasBreak ? 1L: 0L);
        }
 
        Integer breakStartHour = entity.getBreakStartHour();
        if (breakStartHour != null) {
            stmt.bindLong(10, breakStartHour);
        }
 
        Integer breakStartMinute = entity.getBreakStartMinute();
        if (breakStartMinute != null) {
            stmt.bindLong(11, breakStartMinute);
        }
 
        Integer breakEndHour = entity.getBreakEndHour();
        if (breakEndHour != null) {
            stmt.bindLong(12, breakEndHour);
        }
 
        Integer breakEndMinute = entity.getBreakEndMinute();
        if (breakEndMinute != null) {
            stmt.bindLong(13, breakEndMinute);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            // Parameter indexes are one-based, so each one is the Property index plus 1; addressId
            // at index 13 binds to parameter 14.
            stmt.bindLong(14, addressId);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but for Android's SQLiteStatement; any
     * change to one overload has to be made to the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkSchedule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wDayStart = entity.getWDayStart();
        if (wDayStart != null) {
            stmt.bindLong(2, wDayStart);
        }
 
        Long wDayEnd = entity.getWDayEnd();
        if (wDayEnd != null) {
            stmt.bindLong(3, wDayEnd);
        }
 
        Boolean is24h = entity.getIs24h();
        if (is24h != null) {
            stmt.bindLong(4, is24h ? 1L: 0L);
        }
 
        Integer timeOpenHour = entity.getTimeOpenHour();
        if (timeOpenHour != null) {
            stmt.bindLong(5, timeOpenHour);
        }
 
        Integer timeOpenMinute = entity.getTimeOpenMinute();
        if (timeOpenMinute != null) {
            stmt.bindLong(6, timeOpenMinute);
        }
 
        Integer timeCloseHour = entity.getTimeCloseHour();
        if (timeCloseHour != null) {
            stmt.bindLong(7, timeCloseHour);
        }
 
        Integer timeCloseMinute = entity.getTimeCloseMinute();
        if (timeCloseMinute != null) {
            stmt.bindLong(8, timeCloseMinute);
        }
 
        Boolean hasBreak = entity.getHasBreak();
        if (hasBreak != null) {
            stmt.bindLong(9, hasBreak ? 1L: 0L);
        }
 
        Integer breakStartHour = entity.getBreakStartHour();
        if (breakStartHour != null) {
            stmt.bindLong(10, breakStartHour);
        }
 
        Integer breakStartMinute = entity.getBreakStartMinute();
        if (breakStartMinute != null) {
            stmt.bindLong(11, breakStartMinute);
        }
 
        Integer breakEndHour = entity.getBreakEndHour();
        if (breakEndHour != null) {
            stmt.bindLong(12, breakEndHour);
        }
 
        Integer breakEndMinute = entity.getBreakEndMinute();
        if (breakEndMinute != null) {
            stmt.bindLong(13, breakEndMinute);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(14, addressId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and it is nonzero when
        // another table's columns come first in the row; _id is always at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WorkSchedule readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong and getInt would give 0 for
        // NULL, making a missing value look like a real 0; the boolean columns use getShort(...)
        // != 0, so 1 reads as true, 0 as false and any other nonzero as true.
        WorkSchedule entity = new WorkSchedule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wDayStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // wDayEnd
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // is24h
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // timeOpenHour
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // timeOpenMinute
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // timeCloseHour
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // timeCloseMinute
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // hasBreak
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // breakStartHour
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // breakStartMinute
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // breakEndHour
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // breakEndMinute
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // addressId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WorkSchedule entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null where its column
        // is NULL, so none of the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWDayStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWDayEnd(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Same 1/0 to true/false conversion as the constructing readEntity.
        entity.setIs24h(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTimeOpenHour(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTimeOpenMinute(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTimeCloseHour(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimeCloseMinute(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHasBreak(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setBreakStartHour(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBreakStartMinute(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBreakEndHour(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBreakEndMinute(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setAddressId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WorkSchedule entity, long rowId) {
        // rowId is the row SQLite just inserted, equal to _id because _id aliases the rowid; for
        // example, a first insert into an empty table with a null id gives rowId 1, and the
        // entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WorkSchedule entity) {
        // Returns null for a null entity, whereas hasKey calls entity.getId() directly and throws
        // a NullPointerException when given null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkSchedule entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "address_Schedule" to-many relationship of Address. */
    public List<WorkSchedule> _queryAddress_Schedule(Long addressId) {
        // The lock makes sure that only one thread builds and assigns the cached query; setting
        // the parameter happens outside the lock, on a per-thread copy.
        synchronized (this) {
            if (address_ScheduleQuery == null) {
                QueryBuilder<WorkSchedule> queryBuilder = queryBuilder();
                // eq(null) only sets up parameter 0 for ADDRESS_ID; the real id is supplied on
                // each call through setParameter.
                queryBuilder.where(Properties.AddressId.eq(null));
                address_ScheduleQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting a parameter on one
        // thread does not change another thread's query.
        Query<WorkSchedule> query = address_ScheduleQuery.forCurrentThread();
        // With addressId 7, for example, the list holds every row whose ADDRESS_ID is 7, read
        // through readEntity.
        query.setParameter(0, addressId);
        return query.list();
    }

}
