/*
 * Creates and versions the users.db SQLite file behind UserContentProvider. It defines a single
 * userdatas table, whose column names and table name come from UserDataProvider.UserDatasColumns.
 */
package com.teldelia.ble.smartcar.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UserDatasHelper extends SQLiteOpenHelper {

private static final String DATABASE_NAME = "users.db";

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade the next time it opens an existing
     * users.db.
     */
    private static final int DATABASE_VERSION = 1;

    public UserDatasHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when users.db is first created. _id INTEGER PRIMARY KEY aliases the rowid,
        // which is the id that insert returns and that row URIs carry. userid, sex and year are
        // declared Integer; every other column is TEXT.
        db.execSQL("CREATE TABLE " + UserDataProvider.UserDatasColumns.TABLE_NAME + " ("
        		+ UserDataProvider.UserDatasColumns._ID + " INTEGER PRIMARY KEY,"
        		+ UserDataProvider.UserDatasColumns.USERID + " Integer,"
        		+ UserDataProvider.UserDatasColumns.USERNICK + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.USERSEX + " Integer,"
        		+ UserDataProvider.UserDatasColumns.USEYEAR + " Integer,"
        		+ UserDataProvider.UserDatasColumns.USEREMAIL + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.USERPHONE + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.USERNAME + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.USERIMG + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.USERPWD + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.QQACCOUNT + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.SINAACCOUNT + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.SINAACCOUNT_TOKEN + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.QQACCOUNT_TOKEN + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.BINDDEVICES + " TEXT,"
        		+ UserDataProvider.UserDatasColumns.DEVICES_LASTTIME + " TEXT"
        		+ ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards the whole table and recreates it empty, so every stored user row is lost on an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+UserDataProvider.UserDatasColumns.TABLE_NAME);
        onCreate(db);
    }
}
