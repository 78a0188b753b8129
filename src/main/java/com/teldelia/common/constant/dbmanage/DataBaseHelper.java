/*
 * Creates the SQLite file genius_db.db at schema version 1, with the number table q, on first
 * open; onUpgrade does nothing.
 */
package com.teldelia.common.constant.dbmanage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper{
    /**
     * AUTOINCREMENT numbers rows from 1 upward; DBManager's minute buckets rely on i counting 1,
     * 2, 3 with no gaps.
     */
    private static final String CREATE_TABLE_Q = "CREATE TABLE IF NOT EXISTS q (i INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
        + "n INTEGER)";

    public DataBaseHelper(Context context){

        super(context, "genius_db.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_Q);
    }
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int oldVersion, int newVersion) {
    }

}
