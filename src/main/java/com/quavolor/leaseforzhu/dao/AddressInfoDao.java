/*
 * Maps AddressInfo onto the ADDRESS_INFO table for greenDAO. createTable and dropTable issue the
 * DDL, the two bindValues overloads copy an entity's six fields into statement parameters 1 to 6,
 * and the readEntity methods copy cursor columns back starting at a given offset. Column order is
 * shared by Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so adding
 * or moving a column means changing all four together. After an insert, updateKeyAfterInsert
 * writes the row id into the entity, which getKey and hasKey then report.
 */
package com.quavolor.leaseforzhu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.quavolor.leaseforzhu.bean.AddressInfo;

// Written by hand in the form greenDAO 3.3.0's generator writes; no generator runs in this build.
/**
 * DAO for table "ADDRESS_INFO".
 */
public class AddressInfoDao extends AbstractDao<AddressInfo, Long> {

    public static final String TABLENAME = "ADDRESS_INFO";

    /**
     * Properties of entity AddressInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; its column is _id, unlike the
         * upper-case names of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_name = new Property(1, String.class, "user_name", false, "USER_NAME");
        public final static Property User_phone = new Property(2, String.class, "user_phone", false, "USER_PHONE");
        public final static Property User_address = new Property(3, String.class, "user_address", false, "USER_ADDRESS");
        public final static Property Cast_name = new Property(4, String.class, "cast_name", false, "CAST_NAME");
        public final static Property Addr_id = new Property(5, String.class, "addr_id", false, "ADDR_ID");
    }

    public AddressInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: user_name
                "\"USER_PHONE\" TEXT," + // 2: user_phone
                "\"USER_ADDRESS\" TEXT," + // 3: user_address
                "\"CAST_NAME\" TEXT," + // 4: cast_name
                "\"ADDR_ID\" TEXT);"); // 5: addr_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressInfo entity) {
        // Clearing first matters because a null field is skipped rather than bound; without it a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so column ordinal n binds at n+1; a null id leaves
            // slot 1 unbound, which SQLite treats as NULL and then assigns the next id.
            stmt.bindLong(1, id);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(2, user_name);
        }

        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(3, user_phone);
        }

        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(4, user_address);
        }

        String cast_name = entity.getCast_name();
        if (cast_name != null) {
            stmt.bindString(5, cast_name);
        }

        String addr_id = entity.getAddr_id();
        if (addr_id != null) {
            stmt.bindString(6, addr_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload for the Android SQLiteStatement path; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(2, user_name);
        }

        String user_phone = entity.getUser_phone();
        if (user_phone != null) {
            stmt.bindString(3, user_phone);
        }

        String user_address = entity.getUser_address();
        if (user_address != null) {
            stmt.bindString(4, user_address);
        }

        String cast_name = entity.getCast_name();
        if (cast_name != null) {
            stmt.bindString(5, cast_name);
        }

        String addr_id = entity.getAddr_id();
        if (addr_id != null) {
            stmt.bindString(6, addr_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the key
        // comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddressInfo readEntity(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL column as null in the entity instead of depending on
        // what getLong or getString return for NULL.
        AddressInfo entity = new AddressInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cast_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // addr_id
        );
        return entity;
    }

    /**
     * Refills an existing instance in place through its setters, using the same offsets as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, AddressInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_phone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_address(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCast_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddr_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddressInfo entity, long rowId) {
        // rowId is the SQLite row id of the insert; with an INTEGER PRIMARY KEY it equals _id, so
        // storing it lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddressInfo entity) {
        // A null entity gives a null key here, while hasKey dereferences the entity and would
        // throw.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells greenDAO the entity's fields may be set after construction, which the
        // setter-based readEntity relies on.
        return true;
    }

}
