/*
 * Maps ComplimentaryPosition objects to rows of the COMPLIMENTARY_POSITION table for greenDAO.
 * Three numberings have to stay in step: the Properties ordinals, the column order in createTable
 * and the cursor offsets in readEntity all run from 0 to 8. bindValues uses the same order shifted
 * by one, because statement parameters start at 1. Inserts go through bindValues and
 * updateKeyAfterInsert, loads go through readKey and readEntity, and the base class uses getKey
 * and hasKey to find rows for update and delete.
 */
package com.norradex.inforino.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMPLIMENTARY_POSITION".
*/
public class ComplimentaryPositionDao extends AbstractDao<ComplimentaryPosition, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell it with double quotes.
     */
    public static final String TABLENAME = "COMPLIMENTARY_POSITION";

    /**
     * Properties of entity ComplimentaryPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property; its column is _id, and its ordinal 0 is the cursor offset
         * that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(2, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Price = new Property(4, Float.class, "price", false, "PRICE");
        public final static Property Minimum = new Property(5, Float.class, "minimum", false, "MINIMUM");
        /**
         * sortOrder is stored as INTEGER but read back with getInt, so its value has to fit in 32
         * bits.
         */
        public final static Property SortOrder = new Property(6, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property TimeStart = new Property(7, String.class, "timeStart", false, "TIME_START");
        public final static Property TimeEnd = new Property(8, String.class, "timeEnd", false, "TIME_END");
    }

    public ComplimentaryPositionDao(DaoConfig config) {
        super(config);
    }
    
    public ComplimentaryPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, creating a
        // table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when
        // an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPLIMENTARY_POSITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SUBTITLE\" TEXT," + // 2: subtitle
                "\"ICON\" TEXT," + // 3: icon
                "\"PRICE\" REAL," + // 4: price
                "\"MINIMUM\" REAL," + // 5: minimum
                "\"SORT_ORDER\" INTEGER," + // 6: sortOrder
                "\"TIME_START\" TEXT," + // 7: timeStart
                "\"TIME_END\" TEXT);"); // 8: timeEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its rows; without ifExists, a missing table makes the
        // statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPLIMENTARY_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComplimentaryPosition entity) {
        // Statements are reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which means NULL, so the database chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // Float values are widened to double for binding, and the REAL column stores them as
            // double.
            stmt.bindDouble(5, price);
        }
 
        Float minimum = entity.getMinimum();
        if (minimum != null) {
            stmt.bindDouble(6, minimum);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // Integer is widened to long, since values are bound with bindLong.
            stmt.bindLong(7, sortOrder);
        }
 
        String timeStart = entity.getTimeStart();
        if (timeStart != null) {
            stmt.bindString(8, timeStart);
        }
 
        String timeEnd = entity.getTimeEnd();
        if (timeEnd != null) {
            stmt.bindString(9, timeEnd);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but for the platform
     * SQLiteStatement; a change to one has to be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComplimentaryPosition entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(3, subtitle);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }
 
        Float minimum = entity.getMinimum();
        if (minimum != null) {
            stmt.bindDouble(6, minimum);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String timeStart = entity.getTimeStart();
        if (timeStart != null) {
            stmt.bindString(8, timeStart);
        }
 
        String timeEnd = entity.getTimeEnd();
        if (timeEnd != null) {
            stmt.bindString(9, timeEnd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is not zero when the
        // entity is read as part of a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ComplimentaryPosition readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so an SQL NULL becomes a null field instead of
        // 0 or 0.0.
        ComplimentaryPosition entity = new ComplimentaryPosition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subtitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // minimum
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timeStart
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // timeEnd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ComplimentaryPosition entity, int offset) {
        // Overwrites every field of the given object, setting fields to null where the row holds
        // NULL, so nothing from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMinimum(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimeStart(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeEnd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ComplimentaryPosition entity, long rowId) {
        // Because _id is the rowid alias, the new rowid is the generated key, and it is written
        // back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ComplimentaryPosition entity) {
        // Returns null both for a null entity and for an entity not yet saved.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComplimentaryPosition entity) {
        // False for an entity whose id is still null, that is, one not yet inserted or given a
        // key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on entities of this type.
        return true;
    }
    
}
