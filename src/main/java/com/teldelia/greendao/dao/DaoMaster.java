/*
 * greenDAO database master for three tables: it creates and drops their tables, registers each DAO
 * class under the schema version, and hands out DaoSession objects over the wrapped database. Open
 * a database through an OpenHelper subclass, wrap it in a DaoMaster, then call newSession to get
 * the DAOs. Sessions from one master share its DAO configuration. DevOpenHelper handles a version
 * change by dropping all three tables and recreating them, so stored rows are lost.
 */
package com.teldelia.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库 genius_db.db 的入口: 建表, 删表, 以及创建 DaoSession
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Raising it makes the open helper run
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, IF NOT EXISTS is added, so running this on an existing schema does
     * not fail. With false, it fails if a table already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserCarDetialDao.createTable(db, ifNotExists);
        TPMDeviceDetialDao.createTable(db, ifNotExists);
        TireLogDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserCarDetialDao.dropTable(db, ifExists);
        TPMDeviceDetialDao.dropTable(db, ifExists);
        TireLogDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here so that daoConfigMap holds its configuration for new
        // sessions.
        registerDaoClass(UserCarDetialDao.class);
        registerDaoClass(TPMDeviceDetialDao.class);
        registerDaoClass(TireLogDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key within the session, so loading the same row twice
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: on a fresh database no table exists yet, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }

    /**
     * 升级时删除所有表再重建
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true tolerates tables missing from the old schema. Dropping and then
            // creating leaves empty tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
