/*
 * Opens the writable database through DataBaseHelper and serves tire-log chart queries. The
 * constructor must run before either static method, because both read the mDb it sets.
 * createHelperDBQ fills the number table q, which getLineChartDataCursor joins against.
 */
package com.teldelia.common.dbmanage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
    /**
     * Static handle shared by all callers; each construction replaces it, and closeDB closes the
     * latest one.
     */
    public static SQLiteDatabase mDb;
    private DataBaseHelper mDataBaseHelper;
    private static final int QCOUNT = 13;
    /**
     * Each run inserts every existing i plus 0, with duplicates removed, doubling the table plus
     * one: from empty, 13 runs leave 8191 rows.
     */
    private static final String INSERT_DATA_Q = "insert into q (n) select i from q union select 0";
    public DBManager(Context context){
        mDataBaseHelper = new DataBaseHelper(context);
        mDb = mDataBaseHelper.getWritableDatabase();
    }
    public void closeDB() {
        mDb.close();
    }
    /**
     * 向辅助表 q 填充序号行，每次插入使行数翻倍
     */
    public static void createHelperDBQ() {
        mDb.beginTransaction();
        try {
            for (int i = 0; i < QCOUNT; i++) {
                mDb.execSQL(INSERT_DATA_Q);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }
    /**
     * 获取期间轮胎日志，按分钟分组
     */
    public static Cursor getLineChartDataCursor(String time1, String time2){
        // Table a turns q rows 1..(time2-time1)/60 into minute windows starting at time1 rounded
        // down to a minute. Table b pivots TireLog by n into pressure and temperature columns per
        // minute. The left join keeps minutes with no logs. Example: time1=130 and time2=310 give
        // windows 120-179, 180-239 and 240-299.
        String  sql = "select * from " +
                " (select i," +
                "(CAST(? AS INTEGER)/60)*60+(i-1)*60 as stime," +
                "(CAST(? AS INTEGER)/60)*60+(i-1)*60+59 as etime " +
                "from q where i<= ((CAST(? AS INTEGER)-CAST(? AS INTEGER))/60)) a" +
                " left join " +
                "(select (d/60)*60 as td ," +
                "max(case n when 0 then p end) p0," +
                "max(case n when 1 then p end) p1," +
                "max(case n when 2 then p end) p2," +
                "max(case n when 3 then p end) p3 ," +
                "max(case n when 0 then t end) t0," +
                "max(case n when 1 then t end) t1," +
                "max(case n when 2 then t end) t2," +
                "max(case n when 3 then t end) t3 " +
                "from TireLog t where d between CAST(? AS INTEGER) and CAST(? AS INTEGER)" +
                " group by  (d/60)*60) b on b.td between a.stime and a.etime  order by i";
        return mDb.rawQuery(sql, new String[]{time1, time1, time2, time1, time1, time2});
    }
}
