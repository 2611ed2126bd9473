/*
 * Maps SuruzEvent objects to the twelve-column SURUZ_EVENT table for greenDAO's AbstractDao, which
 * drives inserts, queries and updates and calls back into these methods. Besides text and long
 * ids, it converts two kinds of value. Dates go in as their millisecond time and come back as new
 * Date objects, and the optional flag goes in as 1 or 0 and comes back as a Boolean. The
 * Properties ordinals, the createTable column order, the bind indexes (ordinal + 1) and the
 * SuruzEvent constructor arguments share one order. Unlike the other DAOs, it keeps the DaoSession
 * and hands it to each entity the base class attaches.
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
 * DAO for table "SURUZ_EVENT".
*/
public class SuruzEventDao extends AbstractDao<SuruzEvent, Long> {

    public static final String TABLENAME = "SURUZ_EVENT";

    /**
     * Properties of entity SuruzEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset, and ordinal + 1 is the bind index: StartDate at 3 is
         * read from offset + 3 and bound at 4. AddressId and StudyTypeId are plain Long columns,
         * and nothing here loads the rows they name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property StudyTypeId = new Property(2, Long.class, "studyTypeId", false, "STUDY_TYPE_ID");
        public final static Property StartDate = new Property(3, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Lesson = new Property(5, String.class, "lesson", false, "LESSON");
        public final static Property Recurrence = new Property(6, String.class, "recurrence", false, "RECURRENCE");
        public final static Property Weekday = new Property(7, String.class, "weekday", false, "WEEKDAY");
        public final static Property Room = new Property(8, String.class, "room", false, "ROOM");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        /**
         * Optional is a Boolean property kept in an INTEGER column as 1 or 0.
         */
        public final static Property Optional = new Property(10, Boolean.class, "optional", false, "OPTIONAL");
        public final static Property Comment = new Property(11, String.class, "comment", false, "COMMENT");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and attachEntity passes null to every entity.
     */
    private DaoSession daoSession;

    public SuruzEventDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no date or boolean column type, so START_DATE, END_DATE and OPTIONAL are
        // INTEGER columns. ADDRESS_ID and STUDY_TYPE_ID carry no foreign-key constraint, so the
        // database does not check that they match existing rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"STUDY_TYPE_ID\" INTEGER," + // 2: studyTypeId
                "\"START_DATE\" INTEGER," + // 3: startDate
                "\"END_DATE\" INTEGER," + // 4: endDate
                "\"LESSON\" TEXT," + // 5: lesson
                "\"RECURRENCE\" TEXT," + // 6: recurrence
                "\"WEEKDAY\" TEXT," + // 7: weekday
                "\"ROOM\" TEXT," + // 8: room
                "\"TITLE\" TEXT," + // 9: title
                "\"OPTIONAL\" INTEGER," + // 10: optional
                "\"COMMENT\" TEXT);"); // 11: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzEvent entity) {
        // Clears the reused statement so each null field below stays NULL instead of carrying over
        // the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long studyTypeId = entity.getStudyTypeId();
        if (studyTypeId != null) {
            stmt.bindLong(3, studyTypeId);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime gives milliseconds, so a Date whose getTime() is 1000 is stored as 1000 and
            // read back as new Date(1000), keeping millisecond precision.
            stmt.bindLong(4, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate.getTime());
        }
 
        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.bindString(6, lesson);
        }
 
        String recurrence = entity.getRecurrence();
        if (recurrence != null) {
            stmt.bindString(7, recurrence);
        }
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(8, weekday);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(9, room);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        Boolean optional = entity.getOptional();
        if (optional != null) {
            // true is stored as 1 and false as 0; a null Boolean is left unbound and stored as
            // NULL, which keeps three distinct states.
            stmt.bindLong(11, optional ? 1L: 0L);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(12, comment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzEvent entity) {
        // This is the same binding as the DatabaseStatement overload, for the platform
        // SQLiteStatement; keep both in step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long studyTypeId = entity.getStudyTypeId();
        if (studyTypeId != null) {
            stmt.bindLong(3, studyTypeId);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(4, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate.getTime());
        }
 
        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.bindString(6, lesson);
        }
 
        String recurrence = entity.getRecurrence();
        if (recurrence != null) {
            stmt.bindString(7, recurrence);
        }
 
        String weekday = entity.getWeekday();
        if (weekday != null) {
            stmt.bindString(8, weekday);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(9, room);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        Boolean optional = entity.getOptional();
        if (optional != null) {
            stmt.bindLong(11, optional ? 1L: 0L);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(12, comment);
        }
    }

    @Override
    protected final void attachEntity(SuruzEvent entity) {
        // The base class attaches first, and then the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzEvent readEntity(Cursor cursor, int offset) {
        // Every column is null-checked first so NULL stays null. Dates are rebuilt from
        // milliseconds, and optional reads any nonzero value as true, so a stored 2 becomes true
        // and 0 becomes false.
        SuruzEvent entity = new SuruzEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // studyTypeId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lesson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recurrence
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // weekday
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // room
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // optional
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // comment
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzEvent entity, int offset) {
        // Overwrites all twelve fields of an existing entity from the same offsets, nulls
        // included, with the same date and Boolean conversions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStudyTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLesson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecurrence(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeekday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoom(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOptional(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setComment(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzEvent entity, long rowId) {
        // Writes SQLite's assigned row id, which _id aliases, back into the entity so later
        // updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzEvent entity) {
        // Calls getId without a null check, so the entity must not be null; an event whose id is
        // still null counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
