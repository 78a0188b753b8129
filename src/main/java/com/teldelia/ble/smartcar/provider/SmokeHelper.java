/*
 * Creates and versions the smokes.db SQLite file behind SmokeContentProvider. It builds a single
 * smokes table whose column names come from SmokeProvider.SmokeColumns.
 */
package com.teldelia.ble.smartcar.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SmokeHelper extends SQLiteOpenHelper {

private static final String DATABASE_NAME = "smokes.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;

    public SmokeHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. _id INTEGER PRIMARY KEY aliases
        // SQLite's rowid, which is the id that insert returns and that row URIs carry.
        db.execSQL("CREATE TABLE " + SmokeProvider.SmokeColumns.TABLE_NAME + " ("
        		+ SmokeProvider.SmokeColumns._ID + " INTEGER PRIMARY KEY,"
        		+ SmokeProvider.SmokeColumns.USERID + " Integer,"
        		+ SmokeProvider.SmokeColumns.USEYEAR + " TEXT,"
        		+ SmokeProvider.SmokeColumns.USERPHONE + " TEXT,"
        		+ SmokeProvider.SmokeColumns.USERIMG + " REAL,"
        		+ SmokeProvider.SmokeColumns.USERPWD + " REAL,"
        		+ SmokeProvider.SmokeColumns.QQACCOUNT + " REAL,"
        		+ SmokeProvider.SmokeColumns.SINAACCOUNT + " Integer,"
        		+ SmokeProvider.SmokeColumns.SINAACCOUNT_TOKEN + " Integer,"
        		+ SmokeProvider.SmokeColumns.QQACCOUNT_TOKEN + " Integer,"
        		+ SmokeProvider.SmokeColumns.BINDDEVICES + " TEXT,"
        		+ SmokeProvider.SmokeColumns.DEVICES_LASTTIME + " TEXT"
        		+ ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it empty, so every stored row is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+SmokeProvider.SmokeColumns.TABLE_NAME);
        onCreate(db);
    }
}
