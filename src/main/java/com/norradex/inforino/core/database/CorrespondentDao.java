/*
 * Maps Correspondent objects to rows of the CORRESPONDENT SQLite table for greenDAO's AbstractDao.
 * The table has one INTEGER key and twelve TEXT columns. The same column order is used by the
 * Properties ordinals, the CREATE TABLE statement, the bind indexes in both bindValues overloads
 * and the cursor offsets in readEntity. Inserts bind every non-null field. The row id SQLite
 * assigns then goes back into the entity through updateKeyAfterInsert, and reads rebuild or refill
 * entities from a cursor.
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
 * DAO for table "CORRESPONDENT".
*/
public class CorrespondentDao extends AbstractDao<Correspondent, Long> {

    /**
     * Table name as it appears in the SQL below, without the quotes.
     */
    public static final String TABLENAME = "CORRESPONDENT";

    /**
     * Properties of entity Correspondent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table. The bind index is the ordinal plus
         * one, and the cursor column is offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AgentName = new Property(1, String.class, "agentName", false, "AGENT_NAME");
        public final static Property Address_line_1 = new Property(2, String.class, "address_line_1", false, "ADDRESS_LINE_1");
        public final static Property Address_line_2 = new Property(3, String.class, "address_line_2", false, "ADDRESS_LINE_2");
        public final static Property Address_line_3 = new Property(4, String.class, "address_line_3", false, "ADDRESS_LINE_3");
        public final static Property Address_zip = new Property(5, String.class, "address_zip", false, "ADDRESS_ZIP");
        public final static Property Address_city = new Property(6, String.class, "address_city", false, "ADDRESS_CITY");
        public final static Property Address_country = new Property(7, String.class, "address_country", false, "ADDRESS_COUNTRY");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property PhoneAH = new Property(9, String.class, "phoneAH", false, "PHONE_AH");
        public final static Property Fax = new Property(10, String.class, "fax", false, "FAX");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        /**
         * The last column: ordinal 12, bound at parameter 13 and read from offset + 12. Add any
         * new column after it and change every one of those places together.
         */
        public final static Property Website = new Property(12, String.class, "website", false, "WEBSITE");
    }

    public CorrespondentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when the DAO belongs to a DaoSession. The session is passed to the base
     * class along with the config.
     */
    public CorrespondentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, running this again on an existing database does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so it is SQLite's rowid. Leaving it NULL on insert lets
        // SQLite pick the id. The other columns are plain TEXT with no constraints, so any of them
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CORRESPONDENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AGENT_NAME\" TEXT," + // 1: agentName
                "\"ADDRESS_LINE_1\" TEXT," + // 2: address_line_1
                "\"ADDRESS_LINE_2\" TEXT," + // 3: address_line_2
                "\"ADDRESS_LINE_3\" TEXT," + // 4: address_line_3
                "\"ADDRESS_ZIP\" TEXT," + // 5: address_zip
                "\"ADDRESS_CITY\" TEXT," + // 6: address_city
                "\"ADDRESS_COUNTRY\" TEXT," + // 7: address_country
                "\"PHONE\" TEXT," + // 8: phone
                "\"PHONE_AH\" TEXT," + // 9: phoneAH
                "\"FAX\" TEXT," + // 10: fax
                "\"EMAIL\" TEXT," + // 11: email
                "\"WEBSITE\" TEXT);"); // 12: website
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With IF EXISTS, dropping a table that does not exist does nothing instead of failing.
        // Without it, the statement fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRESPONDENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Correspondent entity) {
        // Clearing first makes every parameter NULL. A field that is null in this entity then
        // stays NULL rather than keeping the value bound for the previous entity on this reused
        // statement.
        stmt.clearBindings();
 
        // Bind indexes start at 1: the id goes to parameter 1 and the twelve text fields go to
        // parameters 2 to 13.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String agentName = entity.getAgentName();
        if (agentName != null) {
            stmt.bindString(2, agentName);
        }
 
        // An empty string is bound as it is. Only null is skipped and stored as NULL.
        String address_line_1 = entity.getAddress_line_1();
        if (address_line_1 != null) {
            stmt.bindString(3, address_line_1);
        }
 
        String address_line_2 = entity.getAddress_line_2();
        if (address_line_2 != null) {
            stmt.bindString(4, address_line_2);
        }
 
        String address_line_3 = entity.getAddress_line_3();
        if (address_line_3 != null) {
            stmt.bindString(5, address_line_3);
        }
 
        String address_zip = entity.getAddress_zip();
        if (address_zip != null) {
            stmt.bindString(6, address_zip);
        }
 
        String address_city = entity.getAddress_city();
        if (address_city != null) {
            stmt.bindString(7, address_city);
        }
 
        String address_country = entity.getAddress_country();
        if (address_country != null) {
            stmt.bindString(8, address_country);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String phoneAH = entity.getPhoneAH();
        if (phoneAH != null) {
            stmt.bindString(10, phoneAH);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(13, website);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Correspondent entity) {
        // Does the same work as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. If you change one overload, change the other to keep the indexes in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String agentName = entity.getAgentName();
        if (agentName != null) {
            stmt.bindString(2, agentName);
        }
 
        String address_line_1 = entity.getAddress_line_1();
        if (address_line_1 != null) {
            stmt.bindString(3, address_line_1);
        }
 
        String address_line_2 = entity.getAddress_line_2();
        if (address_line_2 != null) {
            stmt.bindString(4, address_line_2);
        }
 
        String address_line_3 = entity.getAddress_line_3();
        if (address_line_3 != null) {
            stmt.bindString(5, address_line_3);
        }
 
        String address_zip = entity.getAddress_zip();
        if (address_zip != null) {
            stmt.bindString(6, address_zip);
        }
 
        String address_city = entity.getAddress_city();
        if (address_city != null) {
            stmt.bindString(7, address_city);
        }
 
        String address_country = entity.getAddress_country();
        if (address_country != null) {
            stmt.bindString(8, address_country);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }
 
        String phoneAH = entity.getPhoneAH();
        if (phoneAH != null) {
            stmt.bindString(10, phoneAH);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(13, website);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Correspondent readEntity(Cursor cursor, int offset) {
        // Builds a new Correspondent from thirteen columns starting at offset. For example, if
        // this table's columns start at column 5 of a joined cursor, the website is read from
        // column 17. NULL columns become null fields.
        Correspondent entity = new Correspondent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // agentName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address_line_1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address_line_2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address_line_3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address_zip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address_city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address_country
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneAH
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // website
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Correspondent entity, int offset) {
        // Refills an existing instance, overwriting every field, including with null. It must read
        // the same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAgentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress_line_1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress_line_2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress_line_3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress_zip(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress_city(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress_country(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneAH(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWebsite(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Correspondent entity, long rowId) {
        // rowId is the id SQLite gave the new row. It is stored in the entity so that later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Correspondent entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Correspondent entity) {
        // The entity must not be null. A null id means the object has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place
        // through their setters.
        return true;
    }
    
}
