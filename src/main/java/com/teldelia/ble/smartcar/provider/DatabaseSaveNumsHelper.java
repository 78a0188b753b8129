/*
 * Opens savenums.db at version 1 and creates the savenums table with an integer _id key and uid,
 * mac, hasupload and lasttime columns. On a version change, onUpgrade drops the table and
 * recreates it, so existing rows are lost.
 */
package com.teldelia.ble.smartcar.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseSaveNumsHelper extends SQLiteOpenHelper {

	// 数据库名称
	private static final String DATABASE_NAME = "savenums.db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	public DatabaseSaveNumsHelper(Context context) {
		// A null cursor factory means default cursors are used.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	// 创建数据库表格
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表格的SQL语句
		String sql = "CREATE TABLE" + " " + "savenums" + " "
				+"(" + "_id" + " INTEGER PRIMARY KEY,"
				+ "uid" + " TEXT,"
				+ "mac" + " TEXT,"
				+ "hasupload" + " INTEGER,"
				+ "lasttime"+" TEXT"
				+");";
		// 执行SQL语句，创建数据库表格
		db.execSQL(sql);
	}

	// 更新数据库表格时调用该方法，原有数据会被丢弃
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// 删除原来的数据库表格
		db.execSQL("DROP TABLE IF EXISTS " + "savenums");

		// 重新调用onCreate(SQLiteDatabase db)方法创建数据库表格
		onCreate(db);
	}
}
