/*
 * Maps TireLog objects to TIRE_LOG rows for greenDAO: a nullable Long id stored in the _id INTEGER
 * PRIMARY KEY column, plus seven text columns. On insert, bindValues leaves a null id unbound so
 * SQLite assigns one, and updateKeyAfterInsert then writes the new row id back into the entity.
 * Loads go through readKey and readEntity at the Property ordinals. The column order in
 * Properties, createTable, the bind indexes and the cursor offsets must stay aligned.
 */
package com.teldelia.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldelia.greendao.entity.TireLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TireLogDao extends AbstractDao<TireLog, Long> {

    public static final String TABLENAME = "TIRE_LOG";

    public static class Properties {
        /**
         * Only id is flagged as the primary key, and its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property N = new Property(2, String.class, "n", false, "N");
        public final static Property V = new Property(3, String.class, "v", false, "V");
        public final static Property P = new Property(4, String.class, "p", false, "P");
        public final static Property T = new Property(5, String.class, "t", false, "T");
        public final static Property D = new Property(6, String.class, "d", false, "D");
        /**
         * isUpload is stored as TEXT, not as a boolean, so queries on it compare string values.
         */
        public final static Property IsUpload = new Property(7, String.class, "isUpload", false, "IS_UPLOAD");
    }


    public TireLogDao(DaoConfig config) {
        super(config);
    }

    public TireLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid. Inserting NULL there picks a
        // new id, usually one above the current maximum, such as 8 when the highest id is 7.
        db.execSQL("CREATE TABLE " + constraint + "\"TIRE_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"N\" TEXT," + // 2: n
                "\"V\" TEXT," + // 3: v
                "\"P\" TEXT," + // 4: p
                "\"T\" TEXT," + // 5: t
                "\"D\" TEXT," + // 6: d
                "\"IS_UPLOAD\" TEXT);"); // 7: isUpload
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIRE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TireLog entity) {
        // Clearing first keeps a skipped null field as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL so SQLite generates the key. A set id writes that exact
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(4, v);
        }

        String p = entity.getP();
        if (p != null) {
            stmt.bindString(5, p);
        }

        String t = entity.getT();
        if (t != null) {
            stmt.bindString(6, t);
        }

        String d = entity.getD();
        if (d != null) {
            stmt.bindString(7, d);
        }

        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(8, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TireLog entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Keep the two in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(4, v);
        }

        String p = entity.getP();
        if (p != null) {
            stmt.bindString(5, p);
        }

        String t = entity.getT();
        if (t != null) {
            stmt.bindString(6, t);
        }

        String d = entity.getD();
        if (d != null) {
            stmt.bindString(7, d);
        }

        String isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindString(8, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 for a NULL _id, so a missing key can be told apart from key
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TireLog readEntity(Cursor cursor, int offset) {
        // Field k is read at offset+k. A NULL column becomes Java null, including the id.
        TireLog entity = new TireLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // n
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // v
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // p
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // t
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // d
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // isupload
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TireLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setV(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setP(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setT(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setD(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(TireLog entity, long rowId) {
        // Copies the new row id into the entity so later update or delete calls can address the
        // row by key. Example: an insert that gets row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TireLog entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TireLog entity) {
        // Unlike getKey, a null entity throws NullPointerException here. An entity not yet
        // inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
