/*
 * Maps the Address entity to the SQLite table ADDRESS on top of greenDAO's AbstractDao, keyed by a
 * nullable Long id. Writing goes through bindValues, which copies each entity field into a
 * statement parameter. Reading goes through readEntity, which builds a new Address or overwrites
 * an existing one from consecutive cursor columns starting at an offset. Everything rests on one
 * fixed column order: the Properties ordinal, the position in createTable, the cursor offset and
 * the bind index minus one all name the same field, so adding or moving a column means changing
 * all four together. After an insert the row id is written back into the entity, and attached
 * entities receive the DaoSession.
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
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    /**
     * createTable and dropTable repeat the same literal instead of reading this constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 together with the true flag marks the primary key, stored in column "_id". The
         * ordinals in this class are the offsets readEntity adds to its base offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        /**
         * Latitude and longitude are boxed Doubles, so a missing coordinate stays null instead of
         * becoming 0.0. They map to REAL columns.
         */
        public final static Property Latitude = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Photo = new Property(6, String.class, "photo", false, "PHOTO");
        public final static Property About = new Property(7, String.class, "about", false, "ABOUT");
        public final static Property AboutPhotos = new Property(8, String.class, "aboutPhotos", false, "ABOUT_PHOTOS");
        public final static Property Panorama = new Property(9, String.class, "panorama", false, "PANORAMA");
        public final static Property Route = new Property(10, String.class, "route", false, "ROUTE");
        public final static Property WorkHours = new Property(11, String.class, "workHours", false, "WORK_HOURS");
        public final static Property Subway = new Property(12, String.class, "subway", false, "SUBWAY");
        public final static Property SubwayColor = new Property(13, String.class, "subwayColor", false, "SUBWAY_COLOR");
        /**
         * Boolean fields are stored in INTEGER columns as 1 or 0, as bindValues writes them and
         * readEntity decodes them.
         */
        public final static Property SubwayAvailable = new Property(14, Boolean.class, "subwayAvailable", false, "SUBWAY_AVAILABLE");
        public final static Property AddressColor = new Property(15, String.class, "addressColor", false, "ADDRESS_COLOR");
        public final static Property EventEnrollment = new Property(16, Boolean.class, "eventEnrollment", false, "EVENT_ENROLLMENT");
        public final static Property Facebook = new Property(17, String.class, "facebook", false, "FACEBOOK");
        public final static Property Vk = new Property(18, String.class, "vk", false, "VK");
        public final static Property Twitter = new Property(19, String.class, "twitter", false, "TWITTER");
        public final static Property Ok = new Property(20, String.class, "ok", false, "OK");
        public final static Property Instagram = new Property(21, String.class, "instagram", false, "INSTAGRAM");
        public final static Property Youtube = new Property(22, String.class, "youtube", false, "YOUTUBE");
        /**
         * This is the highest ordinal, 23, so a full row spans 24 columns and binds parameters 1
         * through 24.
         */
        public final static Property DeliveryPolygon = new Property(23, String.class, "deliveryPolygon", false, "DELIVERY_POLYGON");
    }

    /**
     * Kept so attachEntity can hand the session to each Address it attaches. It stays null when
     * the DAO is built with the single-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Without a session, attachEntity passes null to every entity.
     */
    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, execSQL fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order. "_id" declared as INTEGER PRIMARY KEY is
        // the SQLite rowid, so inserting with a null id lets SQLite choose the key. No column is
        // NOT NULL, so any field may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ADDRESS\" TEXT," + // 2: address
                "\"LATITUDE\" REAL," + // 3: latitude
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"PHONE_NUMBER\" TEXT," + // 5: phoneNumber
                "\"PHOTO\" TEXT," + // 6: photo
                "\"ABOUT\" TEXT," + // 7: about
                "\"ABOUT_PHOTOS\" TEXT," + // 8: aboutPhotos
                "\"PANORAMA\" TEXT," + // 9: panorama
                "\"ROUTE\" TEXT," + // 10: route
                "\"WORK_HOURS\" TEXT," + // 11: workHours
                "\"SUBWAY\" TEXT," + // 12: subway
                "\"SUBWAY_COLOR\" TEXT," + // 13: subwayColor
                "\"SUBWAY_AVAILABLE\" INTEGER," + // 14: subwayAvailable
                "\"ADDRESS_COLOR\" TEXT," + // 15: addressColor
                "\"EVENT_ENROLLMENT\" INTEGER," + // 16: eventEnrollment
                "\"FACEBOOK\" TEXT," + // 17: facebook
                "\"VK\" TEXT," + // 18: vk
                "\"TWITTER\" TEXT," + // 19: twitter
                "\"OK\" TEXT," + // 20: ok
                "\"INSTAGRAM\" TEXT," + // 21: instagram
                "\"YOUTUBE\" TEXT," + // 22: youtube
                "\"DELIVERY_POLYGON\" TEXT);"); // 23: deliveryPolygon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into a prepared statement. Each parameter index is the Property ordinal
     * plus one because SQLite parameters are 1-based; for example, title (ordinal 1) goes to
     * parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // The base DAO reuses statements across entities, so bindings are cleared first. Without
        // this, a field that is null now would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, and SQLite then assigns the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(8, about);
        }
 
        String aboutPhotos = entity.getAboutPhotos();
        if (aboutPhotos != null) {
            stmt.bindString(9, aboutPhotos);
        }
 
        String panorama = entity.getPanorama();
        if (panorama != null) {
            stmt.bindString(10, panorama);
        }
 
        String route = entity.getRoute();
        if (route != null) {
            stmt.bindString(11, route);
        }
 
        String workHours = entity.getWorkHours();
        if (workHours != null) {
            stmt.bindString(12, workHours);
        }
 
        String subway = entity.getSubway();
        if (subway != null) {
            stmt.bindString(13, subway);
        }
 
        String subwayColor = entity.getSubwayColor();
        if (subwayColor != null) {
            stmt.bindString(14, subwayColor);
        }
 
        Boolean subwayAvailable = entity.getSubwayAvailable();
        // true binds 1, false binds 0, and null leaves the column NULL, so the column holds three
        // distinct states.
        if (subwayAvailable != null) {
            stmt.bindLong(15, subwayAvailable ? 1L: 0L);
        }
 
        String addressColor = entity.getAddressColor();
        if (addressColor != null) {
            stmt.bindString(16, addressColor);
        }
 
        Boolean eventEnrollment = entity.getEventEnrollment();
        if (eventEnrollment != null) {
            stmt.bindLong(17, eventEnrollment ? 1L: 0L);
        }
 
        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(18, facebook);
        }
 
        String vk = entity.getVk();
        if (vk != null) {
            stmt.bindString(19, vk);
        }
 
        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(20, twitter);
        }
 
        String ok = entity.getOk();
        if (ok != null) {
            stmt.bindString(21, ok);
        }
 
        String instagram = entity.getInstagram();
        if (instagram != null) {
            stmt.bindString(22, instagram);
        }
 
        String youtube = entity.getYoutube();
        if (youtube != null) {
            stmt.bindString(23, youtube);
        }
 
        String deliveryPolygon = entity.getDeliveryPolygon();
        if (deliveryPolygon != null) {
            // Parameter 24 is the last one and matches the 24th column in createTable.
            stmt.bindString(24, deliveryPolygon);
        }
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but to a raw Android
     * SQLiteStatement. The two must stay identical, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Cleared for the same reason as in the other overload, so nulls are not filled with stale
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(4, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(8, about);
        }
 
        String aboutPhotos = entity.getAboutPhotos();
        if (aboutPhotos != null) {
            stmt.bindString(9, aboutPhotos);
        }
 
        String panorama = entity.getPanorama();
        if (panorama != null) {
            stmt.bindString(10, panorama);
        }
 
        String route = entity.getRoute();
        if (route != null) {
            stmt.bindString(11, route);
        }
 
        String workHours = entity.getWorkHours();
        if (workHours != null) {
            stmt.bindString(12, workHours);
        }
 
        String subway = entity.getSubway();
        if (subway != null) {
            stmt.bindString(13, subway);
        }
 
        String subwayColor = entity.getSubwayColor();
        if (subwayColor != null) {
            stmt.bindString(14, subwayColor);
        }
 
        Boolean subwayAvailable = entity.getSubwayAvailable();
        if (subwayAvailable != null) {
            // Uses the same 1/0 encoding as the other overload; a change here must be mirrored
            // there and in readEntity.
            stmt.bindLong(15, subwayAvailable ? 1L: 0L);
        }
 
        String addressColor = entity.getAddressColor();
        if (addressColor != null) {
            stmt.bindString(16, addressColor);
        }
 
        Boolean eventEnrollment = entity.getEventEnrollment();
        if (eventEnrollment != null) {
            stmt.bindLong(17, eventEnrollment ? 1L: 0L);
        }
 
        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(18, facebook);
        }
 
        String vk = entity.getVk();
        if (vk != null) {
            stmt.bindString(19, vk);
        }
 
        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(20, twitter);
        }
 
        String ok = entity.getOk();
        if (ok != null) {
            stmt.bindString(21, ok);
        }
 
        String instagram = entity.getInstagram();
        if (instagram != null) {
            stmt.bindString(22, instagram);
        }
 
        String youtube = entity.getYoutube();
        if (youtube != null) {
            stmt.bindString(23, youtube);
        }
 
        String deliveryPolygon = entity.getDeliveryPolygon();
        if (deliveryPolygon != null) {
            stmt.bindString(24, deliveryPolygon);
        }
    }

    /**
     * Runs when the base DAO takes an entity under its control. After the super call, the entity
     * receives this DAO's session so it can reach related DAOs.
     */
    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of this entity's columns, at offset + 0. A NULL there returns
     * null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Address from 24 consecutive columns starting at offset, in Property ordinal
     * order. offset is non-zero when other columns come before this entity's in the row; for
     * example, offset 4 reads the id from column 4 and the title from column 5.
     */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the primitive getters cannot return
        // null, and the boxed fields must keep a NULL column as null.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // photo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // about
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // aboutPhotos
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // panorama
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // route
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // workHours
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subway
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subwayColor
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // subwayAvailable
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // addressColor
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // eventEnrollment
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // facebook
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vk
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // twitter
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ok
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // instagram
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // youtube
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // deliveryPolygon
        );
        return entity;
    }
     
    /**
     * Overwrites an existing Address in place, using the same column layout as the constructor
     * form, for instance when an entity is refreshed. Every field is set, so a NULL column clears
     * the field instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAbout(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAboutPhotos(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPanorama(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoute(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWorkHours(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubway(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubwayColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // getShort(...) != 0 turns any non-zero stored value into true, so 1 and 5 both read as
        // true and only 0 reads as false.
        entity.setSubwayAvailable(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAddressColor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEventEnrollment(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setFacebook(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVk(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTwitter(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOk(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInstagram(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setYoutube(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDeliveryPolygon(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * Receives the row id after an insert and stores it in the entity, so later updates and
     * deletes find the row. For example, inserting with a null id that SQLite assigns as 42 leaves
     * getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a check, so it needs a non-null argument. It
     * returns false while the entity has no id.
     */
    @Override
    public boolean hasKey(Address entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows rows to be copied back into existing Address objects through the
     * three-argument readEntity.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
