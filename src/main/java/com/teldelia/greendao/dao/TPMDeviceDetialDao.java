/*
 * Maps TPMDeviceDetial objects to rows of the TPMDEVICE_DETIAL table for greenDAO. Static methods
 * create and drop the table. bindValues writes an entity's eleven fields into a prepared
 * statement, and the two readEntity methods build or refill an entity from a cursor row. One
 * column order is shared by the Properties ordinals, the CREATE statement, the bind indexes
 * (ordinal plus one) and the cursor offsets, so all four must change together. The table has no
 * primary key, so every key hook returns null or false.
 */
package com.teldelia.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldelia.greendao.entity.TPMDeviceDetial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Void because the table declares no primary-key column.
 */
public class TPMDeviceDetialDao extends AbstractDao<TPMDeviceDetial, Void> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TPMDEVICE_DETIAL";

    /**
     * Each Property records its ordinal, Java type, field name, a primary-key flag (false for all
     * eleven here) and its column name. The ordinal is also the column's position relative to
     * offset in readEntity.
     */
    public static class Properties {
        /**
         * bugooid is a primitive int, so it is bound and read with no null check. Its column is
         * declared NOT NULL to match.
         */
        public final static Property Bugooid = new Property(0, int.class, "bugooid", false, "BUGOOID");
        /**
         * MAC is UNIQUE, so inserting a second row with the same non-null mac fails with a
         * constraint error. SQLite still allows several rows whose mac is NULL.
         */
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property Devicetype = new Property(2, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Devicename = new Property(3, String.class, "devicename", false, "DEVICENAME");
        public final static Property Carcode = new Property(4, String.class, "carcode", false, "CARCODE");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Cartype = new Property(6, String.class, "cartype", false, "CARTYPE");
        public final static Property Lfid = new Property(7, String.class, "lfid", false, "LFID");
        public final static Property Rfid = new Property(8, String.class, "rfid", false, "RFID");
        public final static Property Lrid = new Property(9, String.class, "lrid", false, "LRID");
        public final static Property Rrid = new Property(10, String.class, "rrid", false, "RRID");
    }

    /**
     * This constructor leaves the session unset. DaoSession uses the two-argument form.
     */
    public TPMDeviceDetialDao(DaoConfig config) {
        super(config);
    }

    public TPMDeviceDetialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists=true the SQL becomes CREATE TABLE IF NOT EXISTS
        // "TPMDEVICE_DETIAL" (...), which does nothing if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TPMDEVICE_DETIAL\" (" +
                "\"BUGOOID\" INTEGER NOT NULL ," + // 0: bugooid
                "\"MAC\" TEXT UNIQUE ," + // 1: mac
                "\"DEVICETYPE\" TEXT," + // 2: devicetype
                "\"DEVICENAME\" TEXT," + // 3: devicename
                "\"CARCODE\" TEXT," + // 4: carcode
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"CARTYPE\" TEXT," + // 6: cartype
                "\"LFID\" TEXT," + // 7: LFID
                "\"RFID\" TEXT," + // 8: RFID
                "\"LRID\" TEXT," + // 9: LRID
                "\"RRID\" TEXT);"); // 10: RRID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TPMDEVICE_DETIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TPMDeviceDetial entity) {
        // Null fields are skipped rather than bound. Clearing first means a skipped slot is SQL
        // NULL instead of the value left over from the previous entity bound to this statement.
        stmt.clearBindings();

        // Bind indexes are 1-based, one more than the Property ordinal: bugooid has ordinal 0 and
        // binds at 1, rrid has ordinal 10 and binds at 11.
        stmt.bindLong(1, entity.getBugooid());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(3, devicetype);
        }

        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(4, devicename);
        }

        String carcode = entity.getCarcode();
        if (carcode != null) {
            stmt.bindString(5, carcode);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(7, cartype);
        }

        String lfid = entity.getLfid();
        if (lfid != null) {
            stmt.bindString(8, lfid);
        }

        String rfid = entity.getRfid();
        if (rfid != null) {
            stmt.bindString(9, rfid);
        }

        String lrid = entity.getLrid();
        if (lrid != null) {
            stmt.bindString(10, lrid);
        }

        String rrid = entity.getRrid();
        if (rrid != null) {
            stmt.bindString(11, rrid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TPMDeviceDetial entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. Keep
        // the two bodies identical.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getBugooid());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(3, devicetype);
        }

        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(4, devicename);
        }

        String carcode = entity.getCarcode();
        if (carcode != null) {
            stmt.bindString(5, carcode);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }

        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(7, cartype);
        }

        String lfid = entity.getLfid();
        if (lfid != null) {
            stmt.bindString(8, lfid);
        }

        String rfid = entity.getRfid();
        if (rfid != null) {
            stmt.bindString(9, rfid);
        }

        String lrid = entity.getLrid();
        if (lrid != null) {
            stmt.bindString(10, lrid);
        }

        String rrid = entity.getRrid();
        if (rrid != null) {
            stmt.bindString(11, rrid);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read.
        return null;
    }

    @Override
    public TPMDeviceDetial readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's data starts, so field k is read at
        // offset+k. The isNull checks keep SQL NULL as Java null instead of getString's result.
        TPMDeviceDetial entity = new TPMDeviceDetial( //
                cursor.getInt(offset + 0), // bugooid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devicetype
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devicename
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // carcode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cartype
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lfid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rfid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lrid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // rrid
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing instance, and resets a field to null when its column
     * is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, TPMDeviceDetial entity, int offset) {
        entity.setBugooid(cursor.getInt(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevicetype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevicename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCartype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLfid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRfid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLrid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRrid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * The insert's rowId is discarded because the entity has no field to store it.
     */
    @Override
    protected final Void updateKeyAfterInsert(TPMDeviceDetial entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(TPMDeviceDetial entity) {
        return null;
    }

    /**
     * Always false, because no instance carries a key.
     */
    @Override
    public boolean hasKey(TPMDeviceDetial entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
