/*
 * Wraps one shared SQLite connection from DBHelper with insert, bulk-insert, delete, update and
 * query helpers, and builds tyre-log queries on top of them. Every helper locks on the helper
 * object, reopens the connection if an earlier call closed it, runs its statement in a transaction
 * and closes the database in finally, so each call sees a fresh open. The tyre methods look up the
 * device id for a tyre position from ExampleApplication, then read minute, hour or day records
 * inside a time window, purge minute records older than 60 days, or turn counts into normal-range
 * ratios.
 */
package com.teldelia.ble.smartcar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DBHandler {
    /**
     * Doubles as the lock object for every database helper, so statements from different threads
     * run one at a time.
     */
    private DBHelper dbHelper = null;
    /**
     * Static, so the constructor's assignment and every reopen below replace the connection seen
     * by all instances and by closeDb.
     */
    private static SQLiteDatabase db = null;
    private static DBHandler mInstance = null;

    public DBHandler(Context context){
        this.dbHelper = DBHelper.getInstance(context);
        this.db = dbHelper.getWritableDatabase();
    }

    public static DBHandler getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DBHandler(ctx);
        }
        return mInstance;
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back;
     * the error is only printed, never rethrown.
     */
    public void insertData(String table, String nullColumnHack,  ContentValues contentValues){
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                this.db.insert(table, nullColumnHack, contentValues);
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
    }

    /**
     * All rows go through a single transaction; if an exception escapes the loop, none of them are
     * committed. An empty list commits an empty transaction.
     */
    public void insertDatas(String table, String nullColumnHack,  List<ContentValues> contentValuesList){
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                for(ContentValues values : contentValuesList){
                    this.db.insert(table, nullColumnHack, values);
                }
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
    }

    /**
     * Returns the number of rows removed, or 0 when the delete throws and is rolled back.
     */
    public int deleteData(String table, String whereClause, String[] whereArgs){
        int result = 0;
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                result = this.db.delete(table, whereClause, whereArgs);
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
        return result;
    }

    /**
     * The count of changed rows is discarded, so callers cannot tell a no-match update from a
     * success.
     */
    public void updateData(String table, ContentValues contentValues, String whereClause, String[] whereArgs){
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                this.db.update(table, contentValues, whereClause, whereArgs);
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
    }

    /**
     * Returns null when the query itself throws; otherwise the cursor has already been moved to
     * its first row, if there is one.
     */
    public Cursor queryData(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
        Cursor c = null;
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                c = this.db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                c.moveToFirst();
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
        return c;
    }

    /**
     * Picks the table, columns and time window from the unit and returns rows for this tyre in
     * ascending time order, or null for any unit not listed.
     */
    public Cursor getDeviceInfo(String iccid, EnumConstants.TyreType type, EnumConstants.LogTimeUnit unit){
        long currentTime = System.currentTimeMillis();
        String deviceId = ExampleApplication.getInstance().getTIREID(type);
        switch(unit){
            case MIN:
                String[] colums1 = new String[]{
                        "bugoodevice_temperature",
                        "bugoodevice_tirepress",
                        "recorddate"
                };
                // MIN reads raw readings whose recorddate is no older than LOG_KEEP_MINS minutes
                // before now, measured in epoch milliseconds.
                return queryData("bugoodevice_info",
                        colums1,
                        "bugoodevice_tyreid" + "= ?" + " and " + "recorddate" + ">=? ",
                        new String[]{deviceId,String.valueOf(currentTime - TimeUnit.MINUTES.toMillis(LogConstants.LOG_KEEP_MINS))},
                        null, null, "recorddate", null);
            case HOUR:
                String[] colums2 = new String[]{
                        "recorddate_hour",
                        "bugoodevice_temperature_min",
                        "bugoodevice_temperature_max",
                        "bugoodevice_tirepress_min",
                        "bugoodevice_tirepress_max",
                        "bugoodevice_date_min",
                        "bugoodevice_date_max"
                };
                // HOUR reads per-hour min and max aggregates, with the window set by
                // LOG_KEEP_HOURS.
                return queryData("bugoodevice_info_hour",
                        colums2,
                        "bugoodevice_tyreid" + "= ?" + " and " + "recorddate_hour" + ">=? ",
                        new String[]{deviceId,String.valueOf(currentTime - TimeUnit.HOURS.toMillis(LogConstants.LOG_KEEP_HOURS))},
                        null, null, "recorddate_hour", null);
            case DAY:
                String[] colums3 = new String[]{
                        "recorddate_day",
                        "bugoodevice_temperature_min",
                        "bugoodevice_temperature_max",
                        "bugoodevice_tirepress_min",
                        "bugoodevice_tirepress_max",
                        "bugoodevice_date_min",
                        "bugoodevice_date_max"
                };
                // DAY uses a fixed 60-day window: TimeUnit.DAYS.toMillis(60) is 5,184,000,000 ms
                // subtracted from now.
                return queryData("bugoodevice_info_day",
                        colums3,
                        "bugoodevice_tyreid" + "= ?" + " and " + "recorddate_day" + ">=? ",
                        new String[]{deviceId,String.valueOf(currentTime - TimeUnit.DAYS.toMillis(60L))},
                        null, null, "recorddate_day", null);
            default:
                return null;
        }
    }

    /**
     * Deletes raw minute records older than the same 60-day window; returns false both when
     * nothing matched and when the delete failed.
     */
    public boolean clearTimeOutLog(){
        return deleteData("bugoodevice_info",
                "recorddate" + "< ? ",
                new String[]{String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60L))}) > 0;
    }

    /**
     * Returns {pressure ratio, temperature ratio} for one tyre, each the share of its readings
     * inside the normal band.
     */
    public float[] getNormalRatio(String iccid, EnumConstants.TyreType type){
        ExampleApplication pre = ExampleApplication.getInstance();
        String deviceId = pre.getTIREID(type);
        Cursor cursor = null;
        synchronized (this.dbHelper) {
            if(!this.db.isOpen()){
                this.db = dbHelper.getWritableDatabase();
            }
            this.db.beginTransaction();
            try{
                // Both bounds stay 0 for any tyre type other than the four listed below.
                float ty_min = 0, ty_max = 0;
                // Temperature band is fixed at -20 to 80, passed as strings like every bind
                // argument.
                String temp_min = String.valueOf(-20);
                String temp_max = String.valueOf(80);
                switch (type){
                    // Front tyres share one pressure band and rear tyres another, each chosen by
                    // the stored car type.
                    case LF:
                    case RF:
                        ty_min = LogConstants.getNormalTyMinF(pre.getCarType());
                        ty_max = LogConstants.getNormalTyMaxF(pre.getCarType());
                        break;
                    case LR:
                    case RR:
                        ty_min = LogConstants.getNormalTyMinB(pre.getCarType());
                        ty_max = LogConstants.getNormalTyMaxB(pre.getCarType());
                        break;
                }
                // Converts the bounds from the user's chosen pressure unit to kPa, which the
                // stored readings are compared against.
                ty_min = Utils.toKpa(ty_min, pre.getTyUnit());
                ty_max = Utils.toKpa(ty_max, pre.getTyUnit());
                // Bound in this order to the placeholders of SQL_QUERY_NORMAL_PERCCENT, so
                // reordering it changes which value each comparison uses.
                String[] args = {
                        temp_min, temp_max,
                        String.valueOf(ty_min),
                        String.valueOf(ty_max),
                        deviceId
                };
                cursor = this.db.rawQuery(DBHelper.SQL_QUERY_NORMAL_PERCCENT, args);
                cursor.moveToFirst();
                this.db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                this.db.endTransaction();
                this.db.close();
            }
        }
        // Both ratios default to 1.0 when the query failed, returned no row or counted no
        // readings, so a missing log reads as fully normal.
        float[] result = new float[]{1.0f, 1.0f};
        if(cursor != null){
            if(!cursor.isClosed() && cursor.moveToFirst()){
                // Column 0 holds the temperature-normal count and column 1 the pressure-normal
                // count, but the result stores pressure first.
                int temp_nor = cursor.getInt(0);
                int press_nor = cursor.getInt(1);
                int total = cursor.getInt(2);
                if(total > 0){
                    // For example, 45 in-band pressure readings out of 50 give 45 / 50 = 0.9;
                    // multiplying by 1.0f keeps this from being integer division.
                    result[0] = press_nor * 1.0f / total;
                    result[1] = temp_nor * 1.0f / total;
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Closes the shared static connection; the next helper call sees it closed and reopens it
     * through dbHelper.
     */
    public static void closeDb(){
        db.close();
    }
}
