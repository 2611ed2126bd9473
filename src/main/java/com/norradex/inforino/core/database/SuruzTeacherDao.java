/*
 * Maps SuruzTeacher objects to the four-column SURUZ_TEACHER table for greenDAO's AbstractDao.
 * Properties, createTable, both bindValues overloads and both readEntity methods share one column
 * order: id, name, position, searchable. Bind indices are ordinal plus one, and cursor offsets are
 * ordinal. Writes go through bindValues, reads go through readKey and readEntity, and
 * updateKeyAfterInsert copies SQLite's row id into the entity after an insert. The table has no
 * title column, since SuruzTeacher.getTitle returns the name.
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
 * DAO for table "SURUZ_TEACHER".
*/
public class SuruzTeacherDao extends AbstractDao<SuruzTeacher, Long> {

    public static final String TABLENAME = "SURUZ_TEACHER";

    /**
     * Properties of entity SuruzTeacher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The NAME column also supplies the teacher's title, through SuruzTeacher.getTitle.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Position = new Property(2, String.class, "position", false, "POSITION");
        public final static Property Searchable = new Property(3, String.class, "searchable", false, "SEARCHABLE");
    }

    public SuruzTeacherDao(DaoConfig config) {
        super(config);
    }
    
    public SuruzTeacherDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the CREATE is skipped when the table already exists; with false it
        // fails in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"SURUZ_TEACHER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"POSITION\" TEXT," + // 2: position
                "\"SEARCHABLE\" TEXT);"); // 3: searchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURUZ_TEACHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuruzTeacher entity) {
        // greenDAO reuses this statement, so old bindings are cleared and every parameter skipped
        // below becomes NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, letting SQLite assign the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            // searchable is the last column, ordinal 3, bound at index 4.
            stmt.bindString(4, searchable);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; it must stay index-for-index equal to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SuruzTeacher entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String searchable = entity.getSearchable();
        if (searchable != null) {
            stmt.bindString(4, searchable);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 1 the id is
        // column 1 and searchable column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SuruzTeacher readEntity(Cursor cursor, int offset) {
        // Argument order must match the column order, or name and position would be swapped
        // silently since both are strings.
        SuruzTeacher entity = new SuruzTeacher( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // searchable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SuruzTeacher entity, int offset) {
        // All fields are overwritten, nulls included, so nothing from the entity's earlier state
        // is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSearchable(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SuruzTeacher entity, long rowId) {
        // Copies SQLite's row id into the entity, so a teacher inserted with a null id, for
        // example, holds 9 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuruzTeacher entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SuruzTeacher entity) {
        // Only a non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
