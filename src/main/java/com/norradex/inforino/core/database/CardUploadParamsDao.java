/*
 * Maps CardUploadParams objects to rows of the CARD_UPLOAD_PARAMS SQLite table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The bindValues overloads copy entity
 * fields into statement parameters in column order for inserts and updates. readKey and the
 * readEntity overloads turn cursor rows back into objects, and updateKeyAfterInsert stores the row
 * id from an insert in the entity. One query, built once and cached, lists all rows that share a
 * CARD_UPLOAD_ID.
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
 * DAO for table "CARD_UPLOAD_PARAMS".
*/
public class CardUploadParamsDao extends AbstractDao<CardUploadParams, Long> {

    /**
     * Table name as it appears in the SQL below, without the quotes.
     */
    public static final String TABLENAME = "CARD_UPLOAD_PARAMS";

    /**
     * Properties of entity CardUploadParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal must match three things: its column position in createTable, its
         * bind index minus one, and its cursor offset. For example, Required has ordinal 4, is
         * bound at parameter 5 and is read from offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardUploadId = new Property(1, Long.class, "cardUploadId", false, "CARD_UPLOAD_ID");
        public final static Property ParamId = new Property(2, String.class, "paramId", false, "PARAM_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Stored in an INTEGER column as 1 or 0, because SQLite has no boolean type.
         */
        public final static Property Required = new Property(4, Boolean.class, "required", false, "REQUIRED");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
    }

    /**
     * Cached query for _queryCardUpload_Params. It stays null until the first call, and after that
     * it is built only once, under the lock on this DAO.
     */
    private Query<CardUploadParams> cardUpload_ParamsQuery;

    public CardUploadParamsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when the DAO belongs to a DaoSession. The session is passed to the base
     * class along with the config.
     */
    public CardUploadParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, running this again on an existing database does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "INTEGER PRIMARY KEY" column is SQLite's rowid. If a row is inserted with _id left
        // unbound (NULL), SQLite assigns the id, and updateKeyAfterInsert copies it back.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_UPLOAD_PARAMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CARD_UPLOAD_ID\" INTEGER," + // 1: cardUploadId
                "\"PARAM_ID\" TEXT," + // 2: paramId
                "\"NAME\" TEXT," + // 3: name
                "\"REQUIRED\" INTEGER," + // 4: required
                "\"VALUE\" TEXT);"); // 5: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_UPLOAD_PARAMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardUploadParams entity) {
        // The statement is reused from one entity to the next, and null fields are skipped rather
        // than bound. Clearing first makes every skipped parameter NULL, so a value from the
        // previous entity never carries over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so each one is the property ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long cardUploadId = entity.getCardUploadId();
        if (cardUploadId != null) {
            stmt.bindLong(2, cardUploadId);
        }
 
        String paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindString(3, paramId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            // A null Boolean is left unbound and stored as NULL, which keeps "unknown" separate
            // from false (0).
            stmt.bindLong(5, required ? 1L: 0L);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardUploadParams entity) {
        // Does the same work as the DatabaseStatement overload, for a plain Android
        // SQLiteStatement. If you change one overload, change the other to keep the indexes in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cardUploadId = entity.getCardUploadId();
        if (cardUploadId != null) {
            stmt.bindLong(2, cardUploadId);
        }
 
        String paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindString(3, paramId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong(5, required ? 1L: 0L);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, which lets one cursor
        // hold several entities side by side. A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CardUploadParams readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the six columns starting at offset. Every column is checked
        // with isNull first so that SQL NULL becomes Java null. For required, any non-zero value
        // means true, so 1 gives true and 0 gives false.
        CardUploadParams entity = new CardUploadParams( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cardUploadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paramId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // required
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardUploadParams entity, int offset) {
        // Fills an existing instance instead of creating one. Every field is overwritten,
        // including with null, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardUploadId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequired(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CardUploadParams entity, long rowId) {
        // rowId is the id SQLite gave the new row. It is stored in the entity so that later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardUploadParams entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardUploadParams entity) {
        // The entity must not be null. A null id means the object has not been stored yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place
        // through their setters.
        return true;
    }
    
    /** Internal query to resolve the "params" to-many relationship of CardUpload. */
    public List<CardUploadParams> _queryCardUpload_Params(Long cardUploadId) {
        // The lock makes sure that threads making their first call at the same time build the
        // query only once. eq(null) only reserves parameter 0, which is set on every call.
        synchronized (this) {
            if (cardUpload_ParamsQuery == null) {
                QueryBuilder<CardUploadParams> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CardUploadId.eq(null));
                cardUpload_ParamsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to this thread, so setting the parameter here
        // cannot change a query another thread is running. If no rows match, the result is an
        // empty list. A null cardUploadId matches no rows, because SQL equality with NULL is never
        // true.
        Query<CardUploadParams> query = cardUpload_ParamsQuery.forCurrentThread();
        query.setParameter(0, cardUploadId);
        return query.list();
    }

}
