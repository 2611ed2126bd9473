/*
 * Maps TeamMember objects to rows of the SQLite table TEAM_MEMBER for greenDAO's AbstractDao,
 * which calls these methods. createTable and dropTable manage the schema, and bindValues copies an
 * entity into an insert or update statement. readEntity and readKey turn a cursor row back into an
 * entity or its key, and updateKeyAfterInsert stores the new row id on the entity. Column order is
 * the shared contract: the Properties ordinals 0 to 8, the CREATE TABLE column order, the bind
 * indexes 1 to 9 and the cursor offsets 0 to 8 must stay in step, so adding or moving a field
 * means changing all of them together.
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
 * DAO for table "TEAM_MEMBER".
*/
public class TeamMemberDao extends AbstractDao<TeamMember, Long> {

    public static final String TABLENAME = "TEAM_MEMBER";

    /**
     * Properties of entity TeamMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary key flag and column name; Id
         * is the only primary key and lives in column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, Long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Position = new Property(3, String.class, "position", false, "POSITION");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property PhotoUrl = new Property(7, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property SortOrder = new Property(8, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    public TeamMemberDao(DaoConfig config) {
        super(config);
    }
    
    public TeamMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the prefix sit straight before the table name, giving CREATE
        // TABLE IF NOT EXISTS "TEAM_MEMBER"; without it a second call fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so a row inserted with
        // no id gets a new one; no other column has a NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TEAM_MEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_ID\" INTEGER," + // 1: addressId
                "\"NAME\" TEXT," + // 2: name
                "\"POSITION\" TEXT," + // 3: position
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"PHONE\" TEXT," + // 5: phone
                "\"EMAIL\" TEXT," + // 6: email
                "\"PHOTO_URL\" TEXT," + // 7: photoUrl
                "\"SORT_ORDER\" INTEGER);"); // 8: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEAM_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamMember entity) {
        // Null fields are skipped below, so clearing first is what leaves their parameters NULL;
        // without it a reused statement would keep the previous entity's values.
        stmt.clearBindings();
 
        // Bind indexes are one-based, one more than the Property ordinal: id, ordinal 0, binds at
        // 1, and name, ordinal 2, binds at 3.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(4, position);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(8, photoUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is unboxed and widened to long, since the statement has no int binder;
            // readEntity narrows it back with getInt.
            stmt.bindLong(9, sortOrder);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; both overloads must change together with the
     * column list.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamMember entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(2, addressId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(4, position);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(8, photoUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(9, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row: 0 for a plain query,
        // higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TeamMember readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column becomes null instead of a
        // primitive value from getLong or getInt.
        TeamMember entity = new TeamMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // addressId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // photoUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamMember entity, int offset) {
        // Refreshes an existing instance in place; every setter is called, with null included, so
        // no stale field survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhotoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TeamMember entity, long rowId) {
        // rowId is what SQLite assigned on insert; setting it makes hasKey true, and the returned
        // value is the key AbstractDao uses for this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TeamMember entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeamMember entity) {
        // Precondition: entity is not null; false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that instances may be changed in place, so ids assigned on insert
        // are written back into them.
        return true;
    }
    
}
