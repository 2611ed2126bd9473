/*
 * Maps ScheduleEventCatalog objects to and from rows of the SCHEDULE_EVENT_CATALOG SQLite table
 * through greenDAO's AbstractDao. Properties fixes each field's ordinal and column name.
 * createTable lays the columns out in the same order, both bindValues methods write the fields
 * into statement parameters 1 to 17, and both readEntity methods read them back from cursor
 * columns offset to offset+16. These four orderings must stay in step, because a column added or
 * moved in one place but not the others would shift every later value. Null fields are left
 * unbound on write and come back as null on read, and the premiere date travels as an INTEGER
 * holding milliseconds.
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

/** DAO for table "SCHEDULE_EVENT_CATALOG".*/
public class ScheduleEventCatalogDao extends AbstractDao<ScheduleEventCatalog, Long> {

    /**
     * createTable and dropTable spell this table name out again as a literal instead of using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "SCHEDULE_EVENT_CATALOG";

    /**
     * Properties of entity ScheduleEventCatalog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal equals the cursor offset used in readEntity and is one less than
         * the 1-based parameter index used in bindValues; ordinal 0 is the key, stored in SQLite's
         * conventional "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Afisha = new Property(3, String.class, "afisha", false, "AFISHA");
        public final static Property Length = new Property(4, String.class, "length", false, "LENGTH");
        public final static Property Genre = new Property(5, String.class, "genre", false, "GENRE");
        public final static Property SideCharacters = new Property(6, String.class, "sideCharacters", false, "SIDE_CHARACTERS");
        public final static Property AdditionalInfo = new Property(7, String.class, "additionalInfo", false, "ADDITIONAL_INFO");
        /**
         * Declared as a Date but kept in an INTEGER column as the value of getTime(), so no time
         * zone is stored with it.
         */
        public final static Property PremiereDate = new Property(8, java.util.Date.class, "premiereDate", false, "PREMIERE_DATE");
        public final static Property PremiereLocation = new Property(9, String.class, "premiereLocation", false, "PREMIERE_LOCATION");
        public final static Property AgeRestriction = new Property(10, String.class, "ageRestriction", false, "AGE_RESTRICTION");
        public final static Property Audio = new Property(11, String.class, "audio", false, "AUDIO");
        public final static Property Video = new Property(12, String.class, "video", false, "VIDEO");
        public final static Property Website = new Property(13, String.class, "website", false, "WEBSITE");
        public final static Property Authors = new Property(14, String.class, "authors", false, "AUTHORS");
        public final static Property Characters = new Property(15, String.class, "characters", false, "CHARACTERS");
        public final static Property Breaks = new Property(16, String.class, "breaks", false, "BREAKS");
    }

    /**
     * Kept so attachEntity can give it to each entity; it stays null when the single-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity hands null to every entity it attaches.
     */
    public ScheduleEventCatalogDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table changes nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; "_id" declared INTEGER PRIMARY KEY
        // aliases SQLite's rowid, so a row inserted with a NULL id gets a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_CATALOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"AFISHA\" TEXT," + // 3: afisha
                "\"LENGTH\" TEXT," + // 4: length
                "\"GENRE\" TEXT," + // 5: genre
                "\"SIDE_CHARACTERS\" TEXT," + // 6: sideCharacters
                "\"ADDITIONAL_INFO\" TEXT," + // 7: additionalInfo
                "\"PREMIERE_DATE\" INTEGER," + // 8: premiereDate
                "\"PREMIERE_LOCATION\" TEXT," + // 9: premiereLocation
                "\"AGE_RESTRICTION\" TEXT," + // 10: ageRestriction
                "\"AUDIO\" TEXT," + // 11: audio
                "\"VIDEO\" TEXT," + // 12: video
                "\"WEBSITE\" TEXT," + // 13: website
                "\"AUTHORS\" TEXT," + // 14: authors
                "\"CHARACTERS\" TEXT," + // 15: characters
                "\"BREAKS\" TEXT);"); // 16: breaks
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_CATALOG\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, placing field ordinal n at
     * parameter index n+1, e.g. title (ordinal 1) at index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventCatalog entity) {
        // Resets every parameter to NULL first, so a null field, which is skipped rather than
        // bound below, is written as NULL instead of a value left over from a previous binding of
        // the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, which lets SQLite assign the rowid on insert; updateKeyAfterInsert
        // then copies that rowid back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String afisha = entity.getAfisha();
        if (afisha != null) {
            stmt.bindString(4, afisha);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(5, length);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(6, genre);
        }
 
        String sideCharacters = entity.getSideCharacters();
        if (sideCharacters != null) {
            stmt.bindString(7, sideCharacters);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(8, additionalInfo);
        }
 
        java.util.Date premiereDate = entity.getPremiereDate();
        if (premiereDate != null) {
            // Binds the millisecond count; readEntity rebuilds the Date from that same number.
            stmt.bindLong(9, premiereDate.getTime());
        }
 
        String premiereLocation = entity.getPremiereLocation();
        if (premiereLocation != null) {
            stmt.bindString(10, premiereLocation);
        }
 
        String ageRestriction = entity.getAgeRestriction();
        if (ageRestriction != null) {
            stmt.bindString(11, ageRestriction);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(12, audio);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(13, video);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(14, website);
        }
 
        String authors = entity.getAuthors();
        if (authors != null) {
            stmt.bindString(15, authors);
        }
 
        String characters = entity.getCharacters();
        if (characters != null) {
            stmt.bindString(16, characters);
        }
 
        String breaks = entity.getBreaks();
        if (breaks != null) {
            stmt.bindString(17, breaks);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version but for Android's SQLiteStatement; the two
     * must be edited together, or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventCatalog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String afisha = entity.getAfisha();
        if (afisha != null) {
            stmt.bindString(4, afisha);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(5, length);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(6, genre);
        }
 
        String sideCharacters = entity.getSideCharacters();
        if (sideCharacters != null) {
            stmt.bindString(7, sideCharacters);
        }
 
        String additionalInfo = entity.getAdditionalInfo();
        if (additionalInfo != null) {
            stmt.bindString(8, additionalInfo);
        }
 
        java.util.Date premiereDate = entity.getPremiereDate();
        if (premiereDate != null) {
            stmt.bindLong(9, premiereDate.getTime());
        }
 
        String premiereLocation = entity.getPremiereLocation();
        if (premiereLocation != null) {
            stmt.bindString(10, premiereLocation);
        }
 
        String ageRestriction = entity.getAgeRestriction();
        if (ageRestriction != null) {
            stmt.bindString(11, ageRestriction);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(12, audio);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(13, video);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(14, website);
        }
 
        String authors = entity.getAuthors();
        if (authors != null) {
            stmt.bindString(15, authors);
        }
 
        String characters = entity.getCharacters();
        if (characters != null) {
            stmt.bindString(16, characters);
        }
 
        String breaks = entity.getBreaks();
        if (breaks != null) {
            stmt.bindString(17, breaks);
        }
    }

    /**
     * After the base class handles the entity, it receives this DAO's session so that its own
     * relation calls and update, delete or refresh calls can reach the database.
     */
    @Override
    protected final void attachEntity(ScheduleEventCatalog entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column; the offset lets the same mapping work when this entity's columns
     * begin partway through a wider row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 17 consecutive columns starting at offset, turning SQL NULL into
     * Java null; the argument order must match the entity constructor's parameter order.
     */
    @Override
    public ScheduleEventCatalog readEntity(Cursor cursor, int offset) {
        ScheduleEventCatalog entity = new ScheduleEventCatalog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // afisha
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // length
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // genre
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sideCharacters
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // additionalInfo
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // premiereDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // premiereLocation
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ageRestriction
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // audio
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // video
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // website
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // authors
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // characters
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // breaks
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, so a column that is NULL sets the
     * field to null rather than leaving its old value.
     */
    @Override
    public void readEntity(Cursor cursor, ScheduleEventCatalog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAfisha(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLength(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGenre(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSideCharacters(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAdditionalInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A non-null INTEGER becomes a Date built from its millisecond count.
        entity.setPremiereDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setPremiereLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAgeRestriction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAudio(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWebsite(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthors(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCharacters(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBreaks(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * Copies the rowid SQLite assigned during the insert into the entity, so an entity inserted
     * with a null id holds its real key afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventCatalog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose id has not been set yet.
     */
    @Override
    public Long getKey(ScheduleEventCatalog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; it returns true once an id is present, whether that id was set by
     * hand or copied in after an insert.
     */
    @Override
    public boolean hasKey(ScheduleEventCatalog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
