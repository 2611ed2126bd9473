/*
 * Maps Offer objects to rows of the OFFER table for greenDAO's AbstractDao, which calls these
 * hooks when it inserts, loads, updates and deletes. Each Offer field has one fixed ordinal from 0
 * to 17, used four ways: as the Property ordinal, as the column position in createTable, as the
 * bind index minus one in both bindValues methods, and as the cursor offset in both readEntity
 * methods. These positions must stay in step, because changing a column in one place shifts every
 * later value into the wrong field. Booleans are stored as INTEGER 1 or 0, and null values as SQL
 * NULL.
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
 * DAO for table "OFFER".
*/
public class OfferDao extends AbstractDao<Offer, Long> {

    /**
     * TABLENAME has to match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFER";

    /**
     * Properties of entity Offer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key (the fourth argument), and it maps to the
         * _id column rather than to ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Terms = new Property(5, String.class, "terms", false, "TERMS");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property BeginDate = new Property(7, Long.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(8, Long.class, "endDate", false, "END_DATE");
        public final static Property BeginTime = new Property(9, String.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "END_TIME");
        public final static Property Days = new Property(11, String.class, "days", false, "DAYS");
        /**
         * The five flags and isRead are declared Boolean here but live in INTEGER columns;
         * bindValues and readEntity do the conversion.
         */
        public final static Property AllWeek = new Property(12, Boolean.class, "allWeek", false, "ALL_WEEK");
        public final static Property HideStart = new Property(13, Boolean.class, "hideStart", false, "HIDE_START");
        public final static Property HideEnd = new Property(14, Boolean.class, "hideEnd", false, "HIDE_END");
        public final static Property Blocked = new Property(15, Boolean.class, "blocked", false, "BLOCKED");
        public final static Property Deleted = new Property(16, Boolean.class, "deleted", false, "DELETED");
        public final static Property IsRead = new Property(17, Boolean.class, "isRead", false, "IS_READ");
    }

    public OfferDao(DaoConfig config) {
        super(config);
    }
    
    public OfferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has OFFER does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. A row inserted
        // with _id left NULL therefore gets a fresh number, which updateKeyAfterInsert copies back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"TERMS\" TEXT," + // 5: terms
                "\"PHONE\" TEXT," + // 6: phone
                "\"BEGIN_DATE\" INTEGER," + // 7: beginDate
                "\"END_DATE\" INTEGER," + // 8: endDate
                "\"BEGIN_TIME\" TEXT," + // 9: beginTime
                "\"END_TIME\" TEXT," + // 10: endTime
                "\"DAYS\" TEXT," + // 11: days
                "\"ALL_WEEK\" INTEGER," + // 12: allWeek
                "\"HIDE_START\" INTEGER," + // 13: hideStart
                "\"HIDE_END\" INTEGER," + // 14: hideEnd
                "\"BLOCKED\" INTEGER," + // 15: blocked
                "\"DELETED\" INTEGER," + // 16: deleted
                "\"IS_READ\" INTEGER);"); // 17: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFER\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 18 placeholders of a statement the base class prepared for one Offer. Placeholder
     * n holds the field with ordinal n - 1, so title (ordinal 2) is bound at 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Offer entity) {
        // Statements are reused between entities, so clearing first sets every parameter back to
        // NULL. Without it, a field that is null on this entity would keep the value bound for the
        // previous one.
        stmt.clearBindings();
 
        // A null id is left unbound, so it is written as NULL and SQLite assigns the key; a set id
        // is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(6, terms);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(8, beginDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate);
        }
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(10, beginTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(12, days);
        }
 
        // Booleans become 1L or 0L. For example, allWeek true binds 1 at index 13, false binds 0,
        // and null leaves index 13 NULL.
        Boolean allWeek = entity.getAllWeek();
        if (allWeek != null) {
            stmt.bindLong(13, allWeek ? 1L: 0L);
        }
 
        Boolean hideStart = entity.getHideStart();
        if (hideStart != null) {
            stmt.bindLong(14, hideStart ? 1L: 0L);
        }
 
        Boolean hideEnd = entity.getHideEnd();
        if (hideEnd != null) {
            stmt.bindLong(15, hideEnd ? 1L: 0L);
        }
 
        Boolean blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(16, blocked ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(17, deleted ? 1L: 0L);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(18, isRead ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for the raw Android SQLiteStatement. The two
     * must be changed together, or the two statement paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Offer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String terms = entity.getTerms();
        if (terms != null) {
            stmt.bindString(6, terms);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        Long beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindLong(8, beginDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate);
        }
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(10, beginTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(12, days);
        }
 
        Boolean allWeek = entity.getAllWeek();
        if (allWeek != null) {
            stmt.bindLong(13, allWeek ? 1L: 0L);
        }
 
        Boolean hideStart = entity.getHideStart();
        if (hideStart != null) {
            stmt.bindLong(14, hideStart ? 1L: 0L);
        }
 
        Boolean hideEnd = entity.getHideEnd();
        if (hideEnd != null) {
            stmt.bindLong(15, hideEnd ? 1L: 0L);
        }
 
        Boolean blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(16, blocked ? 1L: 0L);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(17, deleted ? 1L: 0L);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(18, isRead ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there returns null rather than whatever
        // getLong would give for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Offer readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code reads
        // a plain row starting at 0 or an OFFER block that starts further along a wider result.
        // Each column is checked with isNull first, so SQL NULL comes back as null in the Offer.
        // Flag columns use getShort(...) != 0, so a stored 1 gives true and 0 gives false.
        Offer entity = new Offer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // terms
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // beginDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // beginTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // days
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // allWeek
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hideStart
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // hideEnd
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // blocked
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // deleted
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Offer entity, int offset) {
        // Writes the same columns as the constructing readEntity into an existing instance through
        // its setters. Every field is overwritten, with null where the column is NULL, so nothing
        // from the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTerms(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeginDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setBeginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDays(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true; for example, 2 would give true, and only 0 gives
        // false.
        entity.setAllWeek(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setHideStart(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setHideEnd(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setBlocked(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setDeleted(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsRead(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Offer entity, long rowId) {
        // Stores the rowid SQLite assigned back into the entity, so an Offer inserted with id null
        // carries its new key afterwards. For example, if SQLite chose row 42, getId then returns
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Offer entity) {
        // A null entity yields null here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Offer entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be given null. An Offer
        // whose id is still null counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true; updateKeyAfterInsert and the in-place readEntity change the entity through
        // its setters after it is created.
        return true;
    }
    
}
