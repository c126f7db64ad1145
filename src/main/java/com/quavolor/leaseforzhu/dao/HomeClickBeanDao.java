/*
 * Maps HomeClickBean onto the two-column HOME_CLICK_BEAN table: an auto-incremented _id and a text
 * COSTUME_ID. Writes go through either bindValues overload, binding id to parameter 1 and
 * costumeId to 2 and leaving null fields unbound. Reads rebuild or refill an entity from cursor
 * columns offset and offset+1. After an insert, updateKeyAfterInsert stores the row id so later
 * updates and deletes address the right row.
 */
package com.quavolor.leaseforzhu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavolor.leaseforzhu.bean.HomeClickBean;

// Written by hand in the form greenDAO 3.3.0's generator writes; no generator runs in this build.
/**
 * DAO for table "HOME_CLICK_BEAN".
 */
public class HomeClickBeanDao extends AbstractDao<HomeClickBean, Long> {

    public static final String TABLENAME = "HOME_CLICK_BEAN";

    /**
     * Properties of entity HomeClickBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 must match bind index 2 and cursor column offset+1.
         */
        public final static Property CostumeId = new Property(1, String.class, "costumeId", false, "COSTUME_ID");
    }

    public HomeClickBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here, _id then COSTUME_ID, is the order readEntity assumes when it
        // reads by offset.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CLICK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COSTUME_ID\" TEXT);"); // 1: costumeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CLICK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeClickBean entity) {
        // A null field is skipped rather than bound, so clearing is what stops a reused statement
        // from carrying over the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A new entity with a null id leaves parameter 1 as NULL, so SQLite assigns the next
            // id.
            stmt.bindLong(1, id);
        }

        String costumeId = entity.getCostumeId();
        if (costumeId != null) {
            // A null costumeId stays unbound and is stored as NULL.
            stmt.bindString(2, costumeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeClickBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String costumeId = entity.getCostumeId();
        if (costumeId != null) {
            stmt.bindString(2, costumeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, at offset rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeClickBean readEntity(Cursor cursor, int offset) {
        // The isNull guards keep NULL columns as null; offset is 0 for a plain query and larger
        // when this entity's columns start later in the cursor.
        HomeClickBean entity = new HomeClickBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // costumeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeClickBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCostumeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeClickBean entity, long rowId) {
        // Storing the SQLite row id, which equals _id for an INTEGER PRIMARY KEY, makes hasKey
        // true for the entity from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeClickBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeClickBean entity) {
        // Dereferences the entity, so a null argument throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO set fields on an existing instance, as the setter-based readEntity
        // does.
        return true;
    }

}
