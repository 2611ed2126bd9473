/*
 * Maps Event to the EVENT table through greenDAO's AbstractDao and, unlike the DAOs for plain
 * entities, keeps the DaoSession so every Event it loads or inserts gets attached and can load its
 * photos and run delete, update and refresh on itself. Columns follow the ordinals 0 to 9 in
 * Properties: bindValues writes each as statement parameter ordinal plus one, and readEntity reads
 * it at cursor offset plus ordinal. Adding or moving a column therefore means changing Properties,
 * createTable, both bindValues overloads and both readEntity methods in step. Booleans are stored
 * as 1 or 0, strings as TEXT, and null fields as SQL NULL.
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
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 on "_id" is the only primary-key property; the other ordinals give each
         * field's column position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property EventTypeId = new Property(2, Long.class, "eventTypeId", false, "EVENT_TYPE_ID");
        /**
         * Like ENROLLMENT_AVAILABLE, a Boolean property backed by an INTEGER column holding 1 or
         * 0.
         */
        public final static Property Deleted = new Property(3, Boolean.class, "deleted", false, "DELETED");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Descr = new Property(5, String.class, "descr", false, "DESCR");
        public final static Property Terms = new Property(6, String.class, "terms", false, "TERMS");
        public final static Property ButtonTitle = new Property(7, String.class, "buttonTitle", false, "BUTTON_TITLE");
        public final static Property EnrollmentAvailable = new Property(8, Boolean.class, "enrollmentAvailable", false, "ENROLLMENT_AVAILABLE");
        public final static Property VideoUrl = new Property(9, String.class, "videoUrl", false, "VIDEO_URL");
    }

    /**
     * Set only by the session constructor; with the one-argument constructor it stays null, and
     * attachEntity then passes null, leaving loaded entities detached.
     */
    private DaoSession daoSession;

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a null id gets a new
        // row id.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"EVENT_TYPE_ID\" INTEGER," + // 2: eventTypeId
                "\"DELETED\" INTEGER," + // 3: deleted
                "\"TITLE\" TEXT," + // 4: title
                "\"DESCR\" TEXT," + // 5: descr
                "\"TERMS\" TEXT," + // 6: terms
                "\"BUTTON_TITLE\" TEXT," + // 7: buttonTitle
                "\"ENROLLMENT_AVAILABLE\" INTEGER," + // 8: enrollmentAvailable
                "\"VIDEO_URL\" TEXT);"); // 9: videoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Statements are reused, so all ten parameters are reset to NULL first and skipped null
        // fields stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long eventTypeId = entity.getEventTypeId();
        if (eventTypeId != null) {
            stmt.bindLong(3, eventTypeId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // true binds 1 and false binds 0, matching the getShort != 0 decoding in readEntity.
            stmt.bindLong(4, deleted ? 1L: 0L);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // An empty title binds as an empty string and reads back as empty, distinct from a
            // null title, which stays NULL.
            stmt.bindString(5, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(6, descr);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(7, terms);
        }
 
        String buttonTitle = entity.getButtonTitle();
        if (buttonTitle != null) {
            stmt.bindString(8, buttonTitle);
        }
 
        Boolean enrollmentAvailable = entity.getEnrollmentAvailable();
        if (enrollmentAvailable != null) {
            stmt.bindLong(9, enrollmentAvailable ? 1L: 0L);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            // Parameter 10 is videoUrl's ordinal 9 plus one.
            stmt.bindString(10, videoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        Long eventTypeId = entity.getEventTypeId();
        if (eventTypeId != null) {
            stmt.bindLong(3, eventTypeId);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(4, deleted ? 1L: 0L);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(6, descr);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(7, terms);
        }
 
        String buttonTitle = entity.getButtonTitle();
        if (buttonTitle != null) {
            stmt.bindString(8, buttonTitle);
        }
 
        Boolean enrollmentAvailable = entity.getEnrollmentAvailable();
        if (enrollmentAvailable != null) {
            stmt.bindLong(9, enrollmentAvailable ? 1L: 0L);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
    }

    @Override
    protected final void attachEntity(Event entity) {
        // greenDAO calls this for each Event it loads or inserts; passing the session here is what
        // makes getPhotos and the active-entity methods usable on those instances.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column, so with offset 5 the key comes from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Booleans decode as getShort != 0, so any nonzero value reads true, and isNull checks
        // keep NULL columns as null fields.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // eventTypeId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // deleted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // descr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // terms
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // buttonTitle
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enrollmentAvailable
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // videoUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Reloads an existing instance in place with the same mapping; photos and the session are
        // not touched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventTypeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDeleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTerms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setButtonTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnrollmentAvailable(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setVideoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // The row id equals the "_id" primary key, so inserting with a null id into an empty table
        // sets the event's id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // An event with a null id counts as not yet stored; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao and Event.update() update rows of this type in place by key.
        return true;
    }
    
}
