/*
 * Maps ScheduleEvent objects to the SCHEDULE_EVENT table through greenDAO's AbstractDao. Each
 * field's Properties ordinal is also its column index in createTable, its parameter position minus
 * one in bindValues and its cursor offset in readEntity, so these four must change together. Dates
 * are stored as epoch milliseconds and the Boolean flag as 0 or 1, and both are converted back on
 * read. When built with a DaoSession, it hands that session to every entity it attaches, so those
 * entities can use it for their own operations.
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
 * DAO for table "SCHEDULE_EVENT".
*/
public class ScheduleEventDao extends AbstractDao<ScheduleEvent, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT";

    /**
     * Properties of entity ScheduleEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; only
         * Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property PlaceId = new Property(2, Long.class, "placeId", false, "PLACE_ID");
        public final static Property TypeId = new Property(3, Long.class, "typeId", false, "TYPE_ID");
        /**
         * Declared as Date but created in createTable as INTEGER; bindValues and readEntity
         * convert through getTime and new Date(long).
         */
        public final static Property Date = new Property(4, java.util.Date.class, "date", false, "DATE");
        public final static Property StartTime = new Property(5, Integer.class, "startTime", false, "START_TIME");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property LengthMinutes = new Property(7, Integer.class, "lengthMinutes", false, "LENGTH_MINUTES");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Teacher = new Property(10, String.class, "teacher", false, "TEACHER");
        public final static Property Hall = new Property(11, String.class, "hall", false, "HALL");
        /**
         * A Boolean held in an INTEGER column as 1 or 0, or NULL when unset.
         */
        public final static Property IsNew = new Property(12, Boolean.class, "isNew", false, "IS_NEW");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;

    public ScheduleEventDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so a plain CREATE TABLE then fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals, which bindValues and readEntity rely
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"PLACE_ID\" INTEGER," + // 2: placeId
                "\"TYPE_ID\" INTEGER," + // 3: typeId
                "\"DATE\" INTEGER," + // 4: date
                "\"START_TIME\" INTEGER," + // 5: startTime
                "\"TIME\" TEXT," + // 6: time
                "\"LENGTH_MINUTES\" INTEGER," + // 7: lengthMinutes
                "\"TITLE\" TEXT," + // 8: title
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"TEACHER\" TEXT," + // 10: teacher
                "\"HALL\" TEXT," + // 11: hall
                "\"IS_NEW\" INTEGER);"); // 12: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEvent entity) {
        // Clears parameters left from the previous entity, so every null field skipped below is
        // written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, and since _id is INTEGER PRIMARY KEY, SQLite
            // assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindLong(3, placeId);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(4, typeId);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as milliseconds since the epoch, e.g. a Date one second after the epoch binds
            // as 1000.
            stmt.bindLong(5, date.getTime());
        }
 
        Integer startTime = entity.getStartTime();
        if (startTime != null) {
            // Integer values widen to long because the statement binds all integers as 64-bit.
            stmt.bindLong(6, startTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        Integer lengthMinutes = entity.getLengthMinutes();
        if (lengthMinutes != null) {
            stmt.bindLong(8, lengthMinutes);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(11, teacher);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(12, hall);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            // SQLite has no boolean column type, so true binds as 1 and false as 0.
            stmt.bindLong(13, isNew ? 1L: 0L);
        }
    }

    /**
     * Same field-by-field binding as the DatabaseStatement overload, for the platform
     * SQLiteStatement; a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindLong(3, placeId);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindLong(4, typeId);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date.getTime());
        }
 
        Integer startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(6, startTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        Integer lengthMinutes = entity.getLengthMinutes();
        if (lengthMinutes != null) {
            stmt.bindLong(8, lengthMinutes);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(11, teacher);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(12, hall);
        }
 
        Boolean isNew = entity.getIsNew();
        if (isNew != null) {
            stmt.bindLong(13, isNew ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(ScheduleEvent entity) {
        // The base class does its own attach work first; the entity then receives this DAO's
        // session, which is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's start offset; NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEvent readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+12 in Properties order, mapping each
        // NULL column to a null field; date is rebuilt from milliseconds, and isNew is true for
        // any nonzero value, e.g. 1 gives true, 0 gives false and NULL gives null.
        ScheduleEvent entity = new ScheduleEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // placeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // typeId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // startTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lengthMinutes
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // teacher
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hall
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // isNew
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEvent entity, int offset) {
        // Fills an existing entity instead of creating one; every field is overwritten, so a NULL
        // column clears a value the object held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPlaceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTypeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLengthMinutes(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeacher(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHall(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true, which matches the 1 or 0 written by bindValues.
        entity.setIsNew(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEvent entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, e.g. rowId 42 makes getId
        // return 42, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEvent entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEvent entity) {
        // Unlike getKey this dereferences entity, so the entity must not be null; false means no
        // id has been given yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update write changes to existing rows.
        return true;
    }
    
}
