/*
 * Lazily opens one shared greenDAO database file, "genius_db.db", together with its DaoMaster and
 * DaoSession. The first call to any getter runs init, and later calls reuse the stored objects.
 */
package com.teldelia.greendao.daoUtils;

import android.database.sqlite.SQLiteDatabase;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.greendao.dao.DaoMaster;
import com.teldelia.greendao.dao.DaoSession;

/**
 * 采用内部类实现单例模式
 *
 */
public class GreenDaoUtils {
	private SQLiteDatabase mDatabase;
	private DaoMaster.DevOpenHelper mDevOpenHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	private int mVersion;
	
	private GreenDaoUtils() {
	}
	
	//单例
	public static GreenDaoUtils getInstance() {
		return GreenDaoUtilLoader.INSTANCE;
	}
	
	/**
	 * Holder class loaded only on first getInstance, so the JVM creates INSTANCE exactly once,
	 * lazily.
	 */
	private static class GreenDaoUtilLoader {
		private static final GreenDaoUtils INSTANCE = new GreenDaoUtils();
	}
	
	/**
	 * Order matters: the helper opens the writable database, the master wraps it, then the session
	 * and schema version come from the master.
	 */
	private void init() {
		mDevOpenHelper = new DaoMaster.DevOpenHelper(ExampleApplication.getInstance(), "genius_db.db", null);
		mDatabase = mDevOpenHelper.getWritableDatabase();
		
		mDaoMaster = new DaoMaster(mDatabase);
		mDaoSession = mDaoMaster.newSession();
		mVersion = mDaoMaster.getSchemaVersion();
	}
	
	public DaoSession getDaoSession() {
		if (mDaoMaster == null) {
			this.init();
		}
		return mDaoSession;
	}
	
	/**
	 * Checks mDatabase rather than mDaoMaster, but init sets both together.
	 */
	public SQLiteDatabase getDb() {
		if (mDatabase == null) {
			this.init();
		}
		return mDatabase;
	}
	
	public int getVersion() {
		if (mDaoMaster == null) {
			this.init();
		}
		return mVersion;
	}
}
