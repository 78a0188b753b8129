/*
 * Owns the app's single SQLite database. It defines every table and column name as a constant,
 * builds the CREATE statements and two per-tyre summary views from those constants, and hands out
 * one shared instance through getInstance. The framework calls onCreate when the file is first
 * created and onUpgrade when DB_VERSION rises, and onUpgrade rebuilds by calling onCreate. Callers
 * use the public column constants and SQL_QUERY_NORMAL_PERCCENT to read and write rows, so
 * renaming a constant changes both the schema and every query built from it. mockData fills the
 * device table with sample rows for the four tyre ids held by the application object.
 */
package com.teldelia.ble.smartcar.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldelia.ble.smartcar.ExampleApplication;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "smartcar.db";

	private static final int DB_VERSION = 1;

	/**
	 * Assigned only inside getInstance, so it keeps the Context passed on that first call.
	 */
	private static DBHelper mInstance = null;

	/**
	 * Primary key column of all four tables created here, each declared INTEGER PRIMARY KEY
	 * AUTOINCREMENT.
	 */
	public static final String TB_ID = "ID";

	public static final String TB_USERS = "users";
	public static final String TB_USERS_ID = "users_id";
	public static final String TB_USERS_LOGINACCOUNT = "users_loginaccount";
	public static final String TB_USERS_ALLINFO = "users_allinfo";

	public static final String TB_BREAKRULESCITY = "breakrulescity";
	public static final String TB_BREAKRULESCITY_ABBR = "breakrulescity_abbr";
	public static final String TB_BREAKRULESCITY_CITYCODE = "breakrulescity_city_code";
	public static final String TB_BREAKRULESCITY_CITYNAME = "breakrulescity_city_name";
	public static final String TB_BREAKRULESCITY_ENGINE = "breakrulescity_engine";
	public static final String TB_BREAKRULESCITY_ENGINENO = "breakrulescity_engineno";
	public static final String TB_BREAKRULESCITY_CLASSA = "breakrulescity_classa";
	public static final String TB_BREAKRULESCITY_CLASSNO = "breakrulescity_classno";
	public static final String TB_BREAKRULESCITY_REGIST = "breakrulescity_regist";
	public static final String TB_BREAKRULESCITY_REGISTNO = "breakrulescity_registno";

	// warnring table
	public static final String TB_WARNRING = "warnring";
	public static final String TB_WARNRING_NAME = "warnring_name";
	public static final String TB_WARNRING_URI = "warnring_uri";

	// bugoodevice info table
	public static final String TB_BUGOODEVICE_INFO = "bugoodevice_info";
	public static final String TB_BUGOODEVICE_MACADDRESS = "bugoodevice_macaddress";
	public static final String TB_BUGOODEVICE_NAME = "bugoodevice_name";
	public static final String TB_BUGOODEVICE_TYREID = "bugoodevice_tyreid";

	public static final String TB_BUGOODEVICE_TEMPERATURE = "bugoodevice_temperature";
	public static final String TB_BUGOODEVICE_LOWPOWER = "bugoodevice_lowpower";
	public static final String TB_BUGOODEVICE_PRESSCHANGE = "bugoodevice_presschange";
	public static final String TB_BUGOODEVICE_AIRPRESS = "bugoodevice_airpress";
	public static final String TB_BUGOODEVICE_TIREPRESS = "bugoodevice_tirepress";

	/**
	 * recorddate is TEXT in users and warnring but INTEGER in the device table. There mockData
	 * stores epoch milliseconds and fills recorddate_hour and recorddate_day with that time cut
	 * down to the whole hour and the whole day.
	 */
	public static final String TB_DATE = "recorddate";
	public static final String TB_DATE_HOUR = "recorddate_hour";
	public static final String TB_DATE_DAY = "recorddate_day";
	public static final String VIEW_TEMPERATURE_MIN = "bugoodevice_temperature_min";
	public static final String VIEW_TEMPERATURE_MAX = "bugoodevice_temperature_max";
	public static final String VIEW_TIREPRESS_MIN = "bugoodevice_tirepress_min";
	public static final String VIEW_TIREPRESS_MAX = "bugoodevice_tirepress_max";
	public static final String VIEW_DATE_MIN = "bugoodevice_date_min";
	public static final String VIEW_DATE_MAX = "bugoodevice_date_max";

	public static final String VIEW_BUGOODEVICE_INFO_HOUR = "bugoodevice_info_hour";
	public static final String VIEW_BUGOODEVICE_INFO_DAY = "bugoodevice_info_day";

	/**
	 * For one tyre, counts the rows whose temperature lies in [first ?, second ?] and whose tire
	 * pressure lies in [third ?, fourth ?], and also counts all its rows. The fifth ? is the tyre
	 * id, and both bounds are inclusive. Example: 10 rows of which 7 have an in-range temperature
	 * give bugoodevice_temperature 7 and count(1) 10, a share of 7/10. Grouping by tyre id yields
	 * at most one row, and no row when the tyre has no readings.
	 */
	public static final String SQL_QUERY_NORMAL_PERCCENT = new StringBuilder(
			" select sum(case when (")
			.append(TB_BUGOODEVICE_TEMPERATURE).append(">= ? and ")
			.append(TB_BUGOODEVICE_TEMPERATURE).append("<=? ) then 1 else 0 end) as ")
			.append(TB_BUGOODEVICE_TEMPERATURE).append(", ")
			.append("sum (case when (").append(TB_BUGOODEVICE_TIREPRESS)
			.append(">= ? and ").append(TB_BUGOODEVICE_TIREPRESS)
			.append("<= ?)  then 1 else 0 end) as ")
			.append(TB_BUGOODEVICE_TIREPRESS).append(" , ").append("count(1) ")
			.append("from ")
			.append(TB_BUGOODEVICE_INFO).append("  ")
			.append("where ").append(TB_BUGOODEVICE_TYREID).append(" = ? ")
			.append("group by ").append(TB_BUGOODEVICE_TYREID)
			.toString();

	private static final String SQL_CREATE_BREAKRULESCITY = new StringBuilder(
			"CREATE TABLE IF NOT EXISTS ").append(TB_BREAKRULESCITY).append(" (")
			.append(TB_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(TB_BREAKRULESCITY_ABBR).append(" TEXT,")
			.append(TB_BREAKRULESCITY_CITYCODE).append(" TEXT,")
			.append(TB_BREAKRULESCITY_CITYNAME).append(" TEXT,")
			.append(TB_BREAKRULESCITY_ENGINE).append(" INTEGER,")
			.append(TB_BREAKRULESCITY_ENGINENO).append(" INTEGER,")
			.append(TB_BREAKRULESCITY_CLASSA).append(" INTEGER,")
			.append(TB_BREAKRULESCITY_CLASSNO).append(" INTEGER,")
			.append(TB_BREAKRULESCITY_REGIST).append(" INTEGER,")
			.append(TB_BREAKRULESCITY_REGISTNO).append(" INTEGER );")
			.toString();

	private static final String SQL_CREATE_USERS = new StringBuilder(
			"CREATE TABLE IF NOT EXISTS ").append(TB_USERS).append(" (")
			.append(TB_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(TB_USERS_ID).append(" TEXT,").append(TB_USERS_LOGINACCOUNT)
			.append(" TEXT,").append(TB_USERS_ALLINFO).append(" TEXT,")
			.append(TB_DATE).append(" TEXT );").toString();

	/**
	 * Written as a literal rather than from the constants, so its names must be kept in step with
	 * TB_WARNRING, TB_WARNRING_NAME, TB_WARNRING_URI, TB_ID and TB_DATE by hand.
	 */
	private static final String SQL_CREATE_WARNRING = "CREATE TABLE IF NOT EXISTS warnring (ID INTEGER PRIMARY KEY AUTOINCREMENT,warnring_name TEXT,warnring_uri TEXT,recorddate TEXT);";

	/**
	 * Synchronized so two threads can't each build a helper. The Context from the first call is
	 * kept, and later calls' contexts are ignored.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DBHelper(context);
		}
		return mInstance;
	}

	private static final String SQL_CREATE_DEVICE_INFO = new StringBuilder(
			"CREATE TABLE IF NOT EXISTS ").append(TB_BUGOODEVICE_INFO)
			.append(" (").append(TB_ID)
			.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(TB_BUGOODEVICE_MACADDRESS).append(" TEXT,")
			.append(TB_BUGOODEVICE_NAME).append(" TEXT,")
			.append(TB_BUGOODEVICE_TYREID).append(" TEXT,")

			.append(TB_BUGOODEVICE_TEMPERATURE).append(" INTEGER,")
			.append(TB_BUGOODEVICE_LOWPOWER).append(" INTEGER,")
			.append(TB_BUGOODEVICE_PRESSCHANGE).append(" INTEGER,")
			.append(TB_BUGOODEVICE_AIRPRESS).append(" INTEGER,")
			.append(TB_BUGOODEVICE_TIREPRESS).append(" INTEGER,")
			.append(TB_DATE).append(" INTEGER,").append(TB_DATE_HOUR).append(" INTEGER,")
			.append(TB_DATE_DAY).append(" INTEGER );")
			.toString();

	/**
	 * Yields one row per tyre id and hour bucket, holding the min and max temperature, tire
	 * pressure and recorddate for that hour. The mac address column is not aggregated, so its
	 * value comes from one of the group's rows.
	 */
	private static final String SQL_CREATE_DEVICE_INFO_HOUR = new StringBuilder(
			"CREATE VIEW IF NOT EXISTS ").append(VIEW_BUGOODEVICE_INFO_HOUR)
			.append(" AS SELECT  ")
			.append(TB_BUGOODEVICE_MACADDRESS).append(" ,")
			.append(TB_DATE_HOUR).append(" ,")
			.append(TB_BUGOODEVICE_TYREID).append(",")

			.append("min( ")
			.append(TB_BUGOODEVICE_TEMPERATURE).append(") as ")
			.append(VIEW_TEMPERATURE_MIN).append(",")

			.append("max( ")
			.append(TB_BUGOODEVICE_TEMPERATURE).append(") as ")
			.append(VIEW_TEMPERATURE_MAX).append(",")

			.append("min( ")
			.append(TB_BUGOODEVICE_TIREPRESS).append(") as ")
			.append(VIEW_TIREPRESS_MIN).append(",")

			.append("max( ")
			.append(TB_BUGOODEVICE_TIREPRESS).append(") as ")
			.append(VIEW_TIREPRESS_MAX).append(",")

			.append("min( ")
			.append(TB_DATE).append(") as ")
			.append(VIEW_DATE_MIN).append(",")

			.append("max( ")
			.append(TB_DATE).append(") as ")
			.append(VIEW_DATE_MAX)

			.append(" from ")
			.append(TB_BUGOODEVICE_INFO).append(" group by ")
			.append(TB_BUGOODEVICE_TYREID).append(",")
			.append(TB_DATE_HOUR)

			.toString();

	/**
	 * Has the same shape as the hour view but is grouped by day bucket. Its date min and max come
	 * from recorddate_hour, so they give the first and last hour bucket of the day, not raw
	 * timestamps.
	 */
	private static final String SQL_CREATE_DEVICE_INFO_DAY = new StringBuilder(
			"CREATE VIEW IF NOT EXISTS ").append(VIEW_BUGOODEVICE_INFO_DAY)
			.append(" AS SELECT  ")
			.append(TB_BUGOODEVICE_MACADDRESS).append(" ,")
			.append(TB_DATE_DAY).append(" ,")
			.append(TB_BUGOODEVICE_TYREID).append(",")

			.append("min( ").append(TB_BUGOODEVICE_TEMPERATURE).append(") as ")
			.append(VIEW_TEMPERATURE_MIN).append(",")

			.append("max( ").append(TB_BUGOODEVICE_TEMPERATURE).append(") as ")
			.append(VIEW_TEMPERATURE_MAX).append(",")

			.append("min( ").append(TB_BUGOODEVICE_TIREPRESS).append(") as ")
			.append(VIEW_TIREPRESS_MIN).append(",")

			.append("max( ").append(TB_BUGOODEVICE_TIREPRESS).append(") as ")
			.append(VIEW_TIREPRESS_MAX).append(",")

			.append("min( ").append(TB_DATE_HOUR).append(") as ")
			.append(VIEW_DATE_MIN).append(",")

			.append("max( ").append(TB_DATE_HOUR).append(") as ")
			.append(VIEW_DATE_MAX)

			.append(" from ")
			.append(TB_BUGOODEVICE_INFO).append(" group by ")
			.append(TB_BUGOODEVICE_TYREID).append(",")
			.append(TB_DATE_DAY)

			.toString();

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs once, when the database file is first created. The views are created last, after the
	 * device table they select from.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_USERS);
		db.execSQL(SQL_CREATE_DEVICE_INFO);
		db.execSQL(SQL_CREATE_WARNRING);
		db.execSQL(SQL_CREATE_BREAKRULESCITY);
		db.execSQL(SQL_CREATE_DEVICE_INFO_HOUR);
		db.execSQL(SQL_CREATE_DEVICE_INFO_DAY);
	}

	/**
	 * Only users and the device table are dropped. Because onCreate uses IF NOT EXISTS throughout,
	 * the warnring and breakrulescity tables and both views keep their data, while the two dropped
	 * tables come back empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String drop_info = "DROP TABLE IF EXISTS " + TB_BUGOODEVICE_INFO;
		db.execSQL("DROP TABLE IF EXISTS users");
		db.execSQL(drop_info);
		onCreate(db);
	}

	/**
	 * Inserts two sample rows for each of the four tyre ids, eight in all, through one insert with
	 * eleven placeholders, all inside a single transaction.
	 */
	private void mockData(SQLiteDatabase db) {
		String sql = new StringBuffer()
				.append("insert into ")
				.append(DBHelper.TB_BUGOODEVICE_INFO).append(" (")
				.append(DBHelper.TB_BUGOODEVICE_MACADDRESS).append(",")
				.append(DBHelper.TB_BUGOODEVICE_NAME).append(",")
				.append(DBHelper.TB_BUGOODEVICE_TYREID).append(",")
				.append(DBHelper.TB_BUGOODEVICE_TEMPERATURE).append(",")
				.append(DBHelper.TB_BUGOODEVICE_LOWPOWER).append(",")
				.append(DBHelper.TB_BUGOODEVICE_PRESSCHANGE).append(",")
				.append(DBHelper.TB_BUGOODEVICE_AIRPRESS).append(",")
				.append(DBHelper.TB_BUGOODEVICE_TIREPRESS).append(",")
				.append(DBHelper.TB_DATE).append(",")
				.append(DBHelper.TB_DATE_HOUR).append(",")
				.append(DBHelper.TB_DATE_DAY)
				.append(") values (?,?,?,?,?,?,?,?,?,?,? );")
				.toString();

		ExampleApplication exampleApplication = ExampleApplication.getInstance();
		db.beginTransaction();
		executeMockData(db, sql, exampleApplication.getTIREID_LF());
		executeMockData(db, sql, exampleApplication.getTIREID_LR());
		executeMockData(db, sql, exampleApplication.getTIREID_RF());
		executeMockData(db, sql, exampleApplication.getTIREID_RR());

		// Marking the transaction successful before endTransaction is what commits it; without
		// this call endTransaction rolls every insert back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private void executeMockData(SQLiteDatabase db, String sql,
			String singleTireId) {
		// The gap is one day, 86,400,000 ms, so each tyre's two rows fall on consecutive days and
		// land in different buckets of the day view.
		long timeDateGap = TimeUnit.DAYS.toMillis(1);
		executeMockTimeDate(db, sql, singleTireId, timeDateGap);
	}

	private void executeMockTimeDate(SQLiteDatabase db, String sql,
			String singleTireId, long timeDateGap) {
		long currentTimeMillis = System.currentTimeMillis();

		// i = 0 stamps the row with the current time and i = 1 with the time one gap earlier.
		for (int i = 0; i < 2; i++) {
			// Values follow the insert's column order: the mac slot, name, tyre id, temperature 50
			// to 129 (nextInt(80) gives 0..79), low power, pressure change, air pressure 100 to
			// 299, tire pressure 300, and then the timestamp with its hour and day buckets. The
			// buckets truncate to whole units: 5,000,000 ms is 1 hour, stored as 3,600,000, and
			// 90,000,000 ms is 1 day, stored as 86,400,000. Both count from the epoch, so day
			// buckets begin at UTC midnight.
			Object[] bindArgs = new Object[] {
					null,
					"bugoodevice" + (0),
					singleTireId,
					(50 + new Random().nextInt(80)),
					(new Random().nextInt(1)),
					(new Random().nextInt(1)),
					(100 + new Random().nextInt(200)),
					300,
					(currentTimeMillis - (i * timeDateGap)),
					TimeUnit.HOURS
							.toMillis(TimeUnit.MILLISECONDS
									.toHours(currentTimeMillis
											- (i * timeDateGap))),
					TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS
							.toDays(currentTimeMillis
									- (i * timeDateGap))) };
			// the mac address is derived from the argument array's own identity string
			bindArgs[0] = MD5Utils.MD5(bindArgs.toString());
			db.execSQL(sql, bindArgs);
		}
	}
}
