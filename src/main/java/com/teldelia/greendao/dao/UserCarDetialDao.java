/*
 * Maps UserCarDetial objects to and from rows of a sixteen-column SQLite table, on top of
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, and createTable must run
 * before any row is written or read. The two bindValues overloads write an entity's fields into
 * statement parameters 1 to 16. The readEntity overloads read the same fields back from a cursor.
 * Both follow the column order fixed by Properties. The entity has no key: the key type is Void,
 * and every key method returns null or false.
 */
package com.teldelia.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldelia.greendao.entity.UserCarDetial;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_CAR_DETIAL".
*/
public class UserCarDetialDao extends AbstractDao<UserCarDetial, Void> {

    /**
     * Must match the quoted table name inside the SQL built by createTable and dropTable.
     */
    public static final String TABLENAME = "USER_CAR_DETIAL";

    /**
     * Properties of entity UserCarDetial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is also the cursor offset used by
         * readEntity; bind indexes are ordinal + 1. false marks the column as not a primary key.
         * Ordinal 0 is a primitive int, hence NOT NULL; the other fifteen columns are nullable
         * TEXT.
         */
        public final static Property Bugooid = new Property(0, int.class, "bugooid", false, "BUGOOID");
        public final static Property Carcode = new Property(1, String.class, "carcode", false, "CARCODE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Factory = new Property(4, String.class, "factory", false, "FACTORY");
        public final static Property Cartype = new Property(5, String.class, "cartype", false, "CARTYPE");
        public final static Property Engine = new Property(6, String.class, "engine", false, "ENGINE");
        public final static Property Year = new Property(7, String.class, "year", false, "YEAR");
        public final static Property Enginecode = new Property(8, String.class, "enginecode", false, "ENGINECODE");
        public final static Property Plate = new Property(9, String.class, "plate", false, "PLATE");
        public final static Property Tirebrand = new Property(10, String.class, "tirebrand", false, "TIREBRAND");
        public final static Property Tiretype = new Property(11, String.class, "tiretype", false, "TIRETYPE");
        public final static Property Locat = new Property(12, String.class, "locat", false, "LOCAT");
        public final static Property Devicename = new Property(13, String.class, "devicename", false, "DEVICENAME");
        public final static Property Devicetype = new Property(14, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Mac = new Property(15, String.class, "mac", false, "MAC");
    }


    public UserCarDetialDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also takes the session that created this DAO, for use by the base class.
     */
    public UserCarDetialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making CREATE TABLE
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Property ordinals, the bind indexes and the
        // cursor offsets below; reordering one without the others shifts every field.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CAR_DETIAL\" (" +
                "\"BUGOOID\" INTEGER NOT NULL ," + // 0: bugooid
                "\"CARCODE\" TEXT," + // 1: carcode
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"BRAND\" TEXT," + // 3: brand
                "\"FACTORY\" TEXT," + // 4: factory
                "\"CARTYPE\" TEXT," + // 5: cartype
                "\"ENGINE\" TEXT," + // 6: engine
                "\"YEAR\" TEXT," + // 7: year
                "\"ENGINECODE\" TEXT," + // 8: enginecode
                "\"PLATE\" TEXT," + // 9: plate
                "\"TIREBRAND\" TEXT," + // 10: tirebrand
                "\"TIRETYPE\" TEXT," + // 11: tiretype
                "\"LOCAT\" TEXT," + // 12: locat
                "\"DEVICENAME\" TEXT," + // 13: devicename
                "\"DEVICETYPE\" TEXT," + // 14: devicetype
                "\"MAC\" TEXT);"); // 15: mac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CAR_DETIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCarDetial entity) {
        // Bindings persist on a reused statement, and null fields below are skipped rather than
        // bound. Without clearing, a null field would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
        // SQL parameters are 1-based, so ordinal 0 (bugooid) binds at index 1; the int is widened
        // to long.
        stmt.bindLong(1, entity.getBugooid());
 
        String carcode = entity.getCarcode();
        // A null field leaves its slot unbound, which after clearBindings stores SQL NULL in that
        // column.
        if (carcode != null) {
            stmt.bindString(2, carcode);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String factory = entity.getFactory();
        if (factory != null) {
            stmt.bindString(5, factory);
        }
 
        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(6, cartype);
        }
 
        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(7, engine);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(8, year);
        }
 
        String enginecode = entity.getEnginecode();
        if (enginecode != null) {
            stmt.bindString(9, enginecode);
        }
 
        String plate = entity.getPlate();
        if (plate != null) {
            stmt.bindString(10, plate);
        }
 
        String tirebrand = entity.getTirebrand();
        if (tirebrand != null) {
            stmt.bindString(11, tirebrand);
        }
 
        String tiretype = entity.getTiretype();
        if (tiretype != null) {
            stmt.bindString(12, tiretype);
        }
 
        String locat = entity.getLocat();
        if (locat != null) {
            stmt.bindString(13, locat);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(14, devicename);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(15, devicetype);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            // The last index is 16, which is MAC's ordinal 15 plus 1.
            stmt.bindString(16, mac);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement. Any
     * column change must be made in both overloads identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCarDetial entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getBugooid());
 
        String carcode = entity.getCarcode();
        if (carcode != null) {
            stmt.bindString(2, carcode);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }
 
        String factory = entity.getFactory();
        if (factory != null) {
            stmt.bindString(5, factory);
        }
 
        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(6, cartype);
        }
 
        String engine = entity.getEngine();
        if (engine != null) {
            stmt.bindString(7, engine);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(8, year);
        }
 
        String enginecode = entity.getEnginecode();
        if (enginecode != null) {
            stmt.bindString(9, enginecode);
        }
 
        String plate = entity.getPlate();
        if (plate != null) {
            stmt.bindString(10, plate);
        }
 
        String tirebrand = entity.getTirebrand();
        if (tirebrand != null) {
            stmt.bindString(11, tirebrand);
        }
 
        String tiretype = entity.getTiretype();
        if (tiretype != null) {
            stmt.bindString(12, tiretype);
        }
 
        String locat = entity.getLocat();
        if (locat != null) {
            stmt.bindString(13, locat);
        }
 
        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(14, devicename);
        }
 
        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(15, devicetype);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(16, mac);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read and the result is null.
        return null;
    }    

    @Override
    public UserCarDetial readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the entity can be read
        // from a wider result row. With offset 3, bugooid comes from column 3 and mac from column
        // 18. A NULL TEXT column yields null, never an empty string.
        UserCarDetial entity = new UserCarDetial(
            cursor.getInt(offset + 0), // bugooid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carcode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // factory
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cartype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // engine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // year
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // enginecode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // plate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tirebrand
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tiretype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // locat
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // devicename
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // devicetype
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // mac
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserCarDetial entity, int offset) {
        // Overwrites every field of an existing instance in the same column order as the
        // constructor form, including nulls, so no stale value survives.
        entity.setBugooid(cursor.getInt(offset + 0));
        entity.setCarcode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFactory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCartype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEngine(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYear(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnginecode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTirebrand(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTiretype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDevicename(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDevicetype(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMac(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(UserCarDetial entity, long rowId) {
        // With no key property, the SQLite rowId from the insert is not stored on the entity.
        return null;
    }
      
    @Override
    public Void getKey(UserCarDetial entity) {
        // Always null, because the entity has no key.
        return null;
    }

    @Override
    public boolean hasKey(UserCarDetial entity) {
        // Always false for the same reason, even right after an insert.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that rows of this entity may be rewritten by update
        // statements.
        return true;
    }

}
