/*
 * Maps ScheduleEventParams entities to and from the SCHEDULE_EVENT_PARAMS table through greenDAO's
 * AbstractDao hooks. The Properties ordinals fix one column order that createTable, both
 * bindValues overloads and both readEntity overloads must share: ordinal n is statement parameter
 * n+1 and cursor column offset+n. Writes copy the entity's getters into a statement. Reads rebuild
 * or refill an entity from a cursor row, and after an insert the generated row id is written back
 * into the entity. Rows for one event come from a lazily built, cached query on EVENT_ID, and
 * entities attached by a session-backed instance receive that session.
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
 * DAO for table "SCHEDULE_EVENT_PARAMS".
*/
public class ScheduleEventParamsDao extends AbstractDao<ScheduleEventParams, Long> {

    public static final String TABLENAME = "SCHEDULE_EVENT_PARAMS";

    /**
     * Properties of entity ScheduleEventParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. readEntity uses it as the column offset, and
         * bindValues uses it plus one as the bind index. The "_id" column name and the true flag
         * mark this property as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property CatalogId = new Property(2, Long.class, "catalogId", false, "CATALOG_ID");
        public final static Property Price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Action = new Property(7, String.class, "action", false, "ACTION");
        public final static Property Argument = new Property(8, String.class, "argument", false, "ARGUMENT");
        /**
         * Held as Boolean in the entity but stored in an INTEGER column: it is written as 1 or 0
         * and read back as nonzero-means-true.
         */
        public final static Property UseExternal = new Property(9, Boolean.class, "useExternal", false, "USE_EXTERNAL");
        public final static Property AdditTitle1 = new Property(10, String.class, "additTitle1", false, "ADDIT_TITLE1");
        public final static Property AdditText1 = new Property(11, String.class, "additText1", false, "ADDIT_TEXT1");
        public final static Property AdditTitle2 = new Property(12, String.class, "additTitle2", false, "ADDIT_TITLE2");
        public final static Property AdditText2 = new Property(13, String.class, "additText2", false, "ADDIT_TEXT2");
    }

    /**
     * Stays null when the config-only constructor is used, so attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call to _queryScheduleEvent_Params, and reused by every later call;
     * its creation is guarded by this DAO's monitor.
     */
    private Query<ScheduleEventParams> scheduleEvent_ParamsQuery;

    public ScheduleEventParamsDao(DaoConfig config) {
        super(config);
    }
    
    public ScheduleEventParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string when ifNotExists is false, so the plain CREATE TABLE raises an SQLite
        // error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        // An insert that leaves it unbound therefore gets a fresh id from the database.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULE_EVENT_PARAMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"CATALOG_ID\" INTEGER," + // 2: catalogId
                "\"PRICE\" TEXT," + // 3: price
                "\"AGE\" TEXT," + // 4: age
                "\"INFO\" TEXT," + // 5: info
                "\"IMAGE\" TEXT," + // 6: image
                "\"ACTION\" TEXT," + // 7: action
                "\"ARGUMENT\" TEXT," + // 8: argument
                "\"USE_EXTERNAL\" INTEGER," + // 9: useExternal
                "\"ADDIT_TITLE1\" TEXT," + // 10: additTitle1
                "\"ADDIT_TEXT1\" TEXT," + // 11: additText1
                "\"ADDIT_TITLE2\" TEXT," + // 12: additTitle2
                "\"ADDIT_TEXT2\" TEXT);"); // 13: additText2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite raise an error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULE_EVENT_PARAMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScheduleEventParams entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Clearing
        // first stops the previous entity's values from leaking into this row; a skipped parameter
        // then binds as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, so ordinal 0 (id) goes to parameter 1 and ordinal 13
            // (additText2) to parameter 14. A null id leaves the key for SQLite to assign.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindLong(3, catalogId);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
 
        String argument = entity.getArgument();
        if (argument != null) {
            stmt.bindString(9, argument);
        }
 
        Boolean useExternal = entity.getUseExternal();
        if (useExternal != null) {
            // Example: TRUE binds 1L and FALSE binds 0L, while null binds nothing, so the column
            // stays NULL. readEntity maps these back to true, false and null.
            stmt.bindLong(10, useExternal ? 1L: 0L);
        }
 
        String additTitle1 = entity.getAdditTitle1();
        if (additTitle1 != null) {
            stmt.bindString(11, additTitle1);
        }
 
        String additText1 = entity.getAdditText1();
        if (additText1 != null) {
            stmt.bindString(12, additText1);
        }
 
        String additTitle2 = entity.getAdditTitle2();
        if (additTitle2 != null) {
            stmt.bindString(13, additTitle2);
        }
 
        String additText2 = entity.getAdditText2();
        if (additText2 != null) {
            stmt.bindString(14, additText2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScheduleEventParams entity) {
        // Uses the same column mapping as the DatabaseStatement overload above. The two must
        // change together, or rows written through the two statement types will disagree.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long catalogId = entity.getCatalogId();
        if (catalogId != null) {
            stmt.bindLong(3, catalogId);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
 
        String argument = entity.getArgument();
        if (argument != null) {
            stmt.bindString(9, argument);
        }
 
        Boolean useExternal = entity.getUseExternal();
        if (useExternal != null) {
            stmt.bindLong(10, useExternal ? 1L: 0L);
        }
 
        String additTitle1 = entity.getAdditTitle1();
        if (additTitle1 != null) {
            stmt.bindString(11, additTitle1);
        }
 
        String additText1 = entity.getAdditText1();
        if (additText1 != null) {
            stmt.bindString(12, additText1);
        }
 
        String additTitle2 = entity.getAdditTitle2();
        if (additTitle2 != null) {
            stmt.bindString(13, additTitle2);
        }
 
        String additText2 = entity.getAdditText2();
        if (additText2 != null) {
            stmt.bindString(14, additText2);
        }
    }

    @Override
    protected final void attachEntity(ScheduleEventParams entity) {
        // The base class handling runs first, then the entity receives this DAO's session, which
        // is null for an instance made with the config-only constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 0 the key is
        // column 0. A NULL _id yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ScheduleEventParams readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals exactly. Each column is checked
        // with isNull first, so a NULL column becomes a null field instead of whatever the typed
        // getter returns. For useExternal, any nonzero stored value reads as true; for example, 2
        // becomes true.
        ScheduleEventParams entity = new ScheduleEventParams( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // catalogId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // age
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // action
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // argument
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // useExternal
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // additTitle1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // additText1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // additTitle2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // additText2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScheduleEventParams entity, int offset) {
        // Refills an existing entity in place, using the same column order as the
        // constructor-based readEntity. Every field is overwritten, and NULL columns set their
        // fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCatalogId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArgument(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUseExternal(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAdditTitle1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAdditText1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAdditTitle2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAdditText2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ScheduleEventParams entity, long rowId) {
        // rowId is the id SQLite used for the new row, either assigned or taken from the bound id.
        // Storing it makes a later hasKey return true and lets update or delete address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ScheduleEventParams entity) {
        // Returns null both for a null entity and for one not yet inserted, so the result cannot
        // tell these two apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScheduleEventParams entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "params" to-many relationship of ScheduleEvent. */
    public List<ScheduleEventParams> _queryScheduleEvent_Params(Long eventId) {
        // Lazy initialisation under the DAO's monitor, so concurrent first calls build the query
        // only once; after that the built query is read outside the lock.
        synchronized (this) {
            if (scheduleEvent_ParamsQuery == null) {
                QueryBuilder<ScheduleEventParams> queryBuilder = queryBuilder();
                // The null here is only a placeholder for the single bind parameter. The real
                // event id is set on each call through setParameter(0, ...).
                queryBuilder.where(Properties.EventId.eq(null));
                scheduleEvent_ParamsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread query instance, so setting the parameter next does
        // not race with other threads that share the cached template.
        Query<ScheduleEventParams> query = scheduleEvent_ParamsQuery.forCurrentThread();
        // Index 0 is the EVENT_ID placeholder from the where clause. For example, eventId 42
        // returns every row whose EVENT_ID is 42, and no ordering is set by this query.
        query.setParameter(0, eventId);
        return query.list();
    }

}
