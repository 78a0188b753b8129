package com.teldelia.ble.smartcar.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldelia.ble.smartcar.provider.DevicesProvider.DevicesColumns;

/**
 * Owns devices.db, the devices table that DevicesContentProvider serves (DevicesColumns, which
 * the device list also reads userid and version from); a new version drops the saved rows.
 */
class DatabaseDevicesConnectHelper extends SQLiteOpenHelper {

	DatabaseDevicesConnectHelper(Context context) {
		// Raising this version runs onUpgrade, which drops every saved device row.
		super(context, "devices.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _ID is an INTEGER PRIMARY KEY, so it aliases the rowid and is assigned on insert; every
		// other column is stored as TEXT.
		db.execSQL("CREATE TABLE " + DevicesColumns.TABLE_NAME + " (" + DevicesColumns._ID + " INTEGER PRIMARY KEY, "
				+ DevicesColumns.DEVICES_NAME + " TEXT, " + DevicesColumns.DEVICES_NICK + " TEXT, "
				+ DevicesColumns.DEVICES_MAC + " TEXT, " + DevicesColumns.DEVICES_IMG + " TEXT, "
				+ DevicesColumns.DEVICES_ONLINE + " TEXT, " + DevicesColumns.DEVICES_LASTTIME + " TEXT, "
				+ DevicesColumns.DEVICES_BINDUSER + " TEXT, " + DevicesColumns.DEVICES_VERSION + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DevicesColumns.TABLE_NAME);
		onCreate(db);
	}
}
