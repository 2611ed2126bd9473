/*
 * Maps SuruzFaculty objects onto the SURUZ_FACULTY table through greenDAO's AbstractDao, keyed by
 * the Long in _id. Writing goes through the two bindValues overloads and reading through readKey
 * and readEntity. Both follow the column order id, TITLE, MAGISTRATE, ALTERNATIVE_SCHEDULE that
 * Properties and createTable also use. The two Boolean fields have no SQLite type of their own and
 * are kept as INTEGER 1 or 0, with NULL for null.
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
 * DAO for table "SURUZ_FACULTY".
*/
public class SuruzFacultyDao extends AbstractDao<SuruzFaculty, Long> {

    public static final String TABLENAME = "SURUZ_FACULTY";

    /**
     * Properties of entity SuruzFaculty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Declared Boolean although the column is INTEGER; the conversion happens in bindValues
         * and readEntity.
         */
        public final static Property Magistrate = new Property(2, Boolean.class, "magistrate", false, "MAGISTRATE");
        public final static Property AlternativeSchedule = new Property(3, Boolean.class, "alternativeSchedule", false, "ALTERNATIVE_SCHEDULE");
    }

    public SuruzFacultyDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzFacultyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is kept; false lets CREATE
        // TABLE fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_FACULTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"MAGISTRATE\" INTEGER," + // 2: magistrate
                "\"ALTERNATIVE_SCHEDULE\" INTEGER);"); // 3: alternativeSchedule
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_FACULTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzFaculty entity) {
        // Cleared first so that null fields, which are skipped below, go in as NULL rather than
        // keeping a value bound for an earlier entity. Indexes are 1-based, one above the
        // Properties ordinals.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean magistrate = entity.getMagistrate();
        if (magistrate != null) {
            // true binds 1 and false binds 0, so a faculty with magistrate true stores MAGISTRATE
            // = 1.
            stmt.bindLong(3, magistrate ? 1L: 0L);
        }
 
        Boolean alternativeSchedule = entity.getAlternativeSchedule();
        if (alternativeSchedule != null) {
            stmt.bindLong(4, alternativeSchedule ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzFaculty entity) {
        // Mirror of the DatabaseStatement overload for the plain Android SQLiteStatement; both
        // must bind the same indexes and the same 1/0 encoding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Boolean magistrate = entity.getMagistrate();
        if (magistrate != null) {
            stmt.bindLong(3, magistrate ? 1L: 0L);
        }
 
        Boolean alternativeSchedule = entity.getAlternativeSchedule();
        if (alternativeSchedule != null) {
            stmt.bindLong(4, alternativeSchedule ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzFaculty readEntity(Cursor cursor, int offset) {
        // Flags are read back with getShort != 0: a stored 1 gives true, 0 gives false, any other
        // nonzero number also gives true, and NULL gives null.
        SuruzFaculty entity = new SuruzFaculty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // magistrate
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // alternativeSchedule
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzFaculty entity, int offset) {
        // Refills an existing instance field by field, overwriting with nulls too, using the same
        // conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMagistrate(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAlternativeSchedule(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzFaculty entity, long rowId) {
        // The row id SQLite assigned is written into the entity; with _id as INTEGER PRIMARY KEY,
        // it is the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzFaculty entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzFaculty entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
