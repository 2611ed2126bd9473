/*
 * Maps SuruzSpecialization objects to the SURUZ_SPECIALIZATION table for greenDAO's AbstractDao.
 * createTable declares three columns, and Properties, both bindValues overloads and both
 * readEntity methods all follow that order. A column's Property ordinal is its cursor offset, and
 * ordinal plus one is its bind index. Writes go through bindValues, reads through readKey and
 * readEntity, and after an insert updateKeyAfterInsert copies SQLite's row id into the entity.
 * Every column may be NULL, and a null field is stored as NULL and read back as null.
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
 * DAO for table "SURUZ_SPECIALIZATION".
*/
public class SuruzSpecializationDao extends AbstractDao<SuruzSpecialization, Long> {

    public static final String TABLENAME = "SURUZ_SPECIALIZATION";

    /**
     * Properties of entity SuruzSpecialization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * facultyId is a plain INTEGER column at ordinal 1, bind index 2; createTable declares no
         * foreign key, so a value that matches no faculty is still stored.
         */
        public final static Property FacultyId = new Property(1, Long.class, "facultyId", false, "FACULTY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    public SuruzSpecializationDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzSpecializationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false an existing table makes this statement fail; with true it is
        // skipped.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_SPECIALIZATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FACULTY_ID\" INTEGER," + // 1: facultyId
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_SPECIALIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzSpecialization entity) {
        // Cleared first because greenDAO reuses the statement, so a value bound for an earlier
        // entity cannot leak into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound when null, so SQLite assigns the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long facultyId = entity.getFacultyId();
        // A null facultyId leaves index 2 NULL; readEntity maps NULL back to null, so the absence
        // survives a round trip.
        if (facultyId != null) {
            stmt.bindLong(2, facultyId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzSpecialization entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long facultyId = entity.getFacultyId();
        if (facultyId != null) {
            stmt.bindLong(2, facultyId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin, which allows rows holding other columns
        // first; with offset 2 the key comes from column 2, facultyId from 3 and title from 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzSpecialization readEntity(Cursor cursor, int offset) {
        SuruzSpecialization entity = new SuruzSpecialization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // facultyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzSpecialization entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFacultyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzSpecialization entity, long rowId) {
        // rowId is the key SQLite assigned; storing it makes the entity's id match its row, for
        // example null before insert and 12 after.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzSpecialization entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzSpecialization entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
