/*
 * Serves one smokes table, held in the SQLite file that SmokeHelper opens, through the
 * content-provider calls query, insert, update, delete and getType. onCreate must run first. It
 * opens the helper, registers the list path smokes and the one-row path smokes/# under an
 * authority built from the package name, and passes that authority to SmokeProvider. Every call
 * matches its URI against those two codes and throws IllegalArgumentException for anything else.
 * Insert, update and delete then notify the content resolver, so cursors registered on the URI can
 * reload.
 */
package com.teldelia.ble.smartcar.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class SmokeContentProvider extends ContentProvider {

	
	// 使用UriMatcher来做Uri匹配
	private static final UriMatcher sUriMatcher;

	// URI指示碼(支援多笔)：单表的列表
	private static final int DEVICES = 7;

	// URI指示碼(保存一笔)：查询、取出、更新、删除 单表的记录
	private static final int DEVICESID = 8;
	

	/**
	 * Maps each exposed column to itself. Because query turns strict mode on, a requested column
	 * that is not in this map makes the query throw instead of passing through. A null projection
	 * selects every mapped column.
	 */
	private static HashMap<String, String> sprogrammersProjectionMap = new HashMap<String, String>();
	static {

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns._ID,
				SmokeProvider.SmokeColumns._ID);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.USERID,
				SmokeProvider.SmokeColumns.USERID);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.USEYEAR,
				SmokeProvider.SmokeColumns.USEYEAR);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.USERPHONE,
				SmokeProvider.SmokeColumns.USERPHONE);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.USERIMG,
				SmokeProvider.SmokeColumns.USERIMG);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.USERPWD,
				SmokeProvider.SmokeColumns.USERPWD);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.QQACCOUNT,
				SmokeProvider.SmokeColumns.QQACCOUNT);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.SINAACCOUNT,
				SmokeProvider.SmokeColumns.SINAACCOUNT);
		
		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.SINAACCOUNT_TOKEN,
				SmokeProvider.SmokeColumns.SINAACCOUNT_TOKEN);
		
		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.QQACCOUNT_TOKEN,
				SmokeProvider.SmokeColumns.QQACCOUNT_TOKEN);
		

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.BINDDEVICES,
				SmokeProvider.SmokeColumns.BINDDEVICES);

		sprogrammersProjectionMap.put(SmokeProvider.SmokeColumns.DEVICES_LASTTIME,
				SmokeProvider.SmokeColumns.DEVICES_LASTTIME);


		// The matcher starts empty, and match returns NO_MATCH for every URI until onCreate adds
		// the two paths.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
	}

	/**
	 * Set in onCreate. SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or
	 * getWritableDatabase call, and it runs SmokeHelper.onCreate if the file does not exist yet.
	 */
	private SmokeHelper mOpenHelper;


	/**
	 * 创建本地数据库
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new SmokeHelper(getContext());
		// For example, with package name p the authority is changhe.app.ble.smoke.p. Incoming URIs
		// match only when their authority equals this string.
		String uriString = "changhe.app.ble.smoke." + getContext().getPackageName();
		sUriMatcher.addURI(uriString, "smokes",
				SmokeContentProvider.DEVICES);
		// The # wildcard matches a numeric segment, so smokes/5 gets DEVICESID while smokes/abc
		// matches nothing.
		sUriMatcher.addURI(uriString, "smokes/#",
				SmokeContentProvider.DEVICESID);
		// Stores the authority in SmokeProvider.DEVICE_AUTHORITY. SmokeColumns.CONTENT_URI picks
		// it up only if that nested class had not been initialized before this call.
		SmokeProvider.setUriString(uriString);
		return true;
	}


	@Override
	public String getType(Uri uri) {
		// Returns the directory type for the whole table and the item type for a single row.
		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			return SmokeProvider.CONTENT_TYPE;
		case DEVICESID:
			return SmokeProvider.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// A single-row URI is answered like the list URI, restricted to the id it carries.
		switch (sUriMatcher.match(uri)) {
		case DEVICES:
		case DEVICESID:
			qb.setTables("smokes");
			qb.setProjectionMap(sprogrammersProjectionMap);
			qb.setStrict(true);
			// For example, .../smokes/5 has path segments smokes and 5. The id 5 is placed ahead
			// of the caller's arguments because the appended _id=? clause comes before the
			// caller's selection in the built WHERE.
			if (sUriMatcher.match(uri) == DEVICESID) {
				qb.appendWhere(SmokeProvider.SmokeColumns._ID + "=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(
						new String[]{uri.getPathSegments().get(1)}, selectionArgs);
			}

			String orderBy;
			// A null or empty sortOrder falls back to lasttime descending.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = SmokeProvider.SmokeColumns.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}

			Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, orderBy);
			// The cursor observes this URI and its descendants, so a list cursor also hears
			// changes posted for a row URI such as smokes/12.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		// Works on a copy, so the defaults added below never appear in the caller's ContentValues.
		// A null argument starts from an empty set.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		switch (sUriMatcher.match(uri)) {
		// Only the list URI accepts inserts. A row URI such as smokes/5 falls to the default
		// branch and throws.
		case DEVICES:
			// Make sure that the fields are all set
			if (values.containsKey(SmokeProvider.SmokeColumns.USERID) == false) {
				// containsKey tests only whether the key is present, so a value the caller
				// supplies, even null, is never replaced by a default.
				values.put(SmokeProvider.SmokeColumns.USERID, "");
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.USERPHONE) == false) {
				values.put(SmokeProvider.SmokeColumns.USERPHONE, "");
			}
			
			if (values.containsKey(SmokeProvider.SmokeColumns.USEYEAR) == false) {
				values.put(SmokeProvider.SmokeColumns.USEYEAR, 0);
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.QQACCOUNT) == false) {
				values.put(SmokeProvider.SmokeColumns.QQACCOUNT,0);
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.SINAACCOUNT) == false) {
				values.put(SmokeProvider.SmokeColumns.SINAACCOUNT, 0);
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.SINAACCOUNT_TOKEN) == false) {
				values.put(SmokeProvider.SmokeColumns.SINAACCOUNT_TOKEN, 0);
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.QQACCOUNT_TOKEN) == false) {
				values.put(SmokeProvider.SmokeColumns.QQACCOUNT_TOKEN, 0);
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.BINDDEVICES) == false) {
				values.put(SmokeProvider.SmokeColumns.BINDDEVICES, "");
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.USERPWD) == false) {
				values.put(SmokeProvider.SmokeColumns.USERPWD, "");
			}
			if (values.containsKey(SmokeProvider.SmokeColumns.DEVICES_LASTTIME) == false) {
				values.put(SmokeProvider.SmokeColumns.DEVICES_LASTTIME, "");
			}
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// With no null-column hack, insert returns -1 instead of throwing when SQLite rejects the
		// row. The check below turns that into an SQLException.
		long rowId = db.insert("smokes", null, values);

		if (rowId > 0) {
			// For example, inserting into .../smokes and getting row id 12 yields .../smokes/12.
			// That URI is both notified and returned.
			Uri devicesUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(devicesUri, null);
			return devicesUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String finalWhere;

		int count;

		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			// The caller's where clause and arguments go to SQLite unchanged. A null where deletes
			// every row and returns how many were removed.
			count = db.delete("smokes", where, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;

		case DEVICESID:
			String devicesId = uri.getPathSegments().get(1);
			// For example, smokes/5 with where name=? becomes _id=5 AND (name=?). whereArgs bind
			// only the caller's placeholders, because the id is written into the clause text.
			finalWhere = SmokeProvider.SmokeColumns._ID + "=" + devicesId
	                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			
			count = db.delete("smokes", finalWhere, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		String finalWhere;
		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			// A null where updates every row.
			count = db.update("smokes", values, where, whereArgs);
			break;
		case DEVICESID:
			String newsId = uri.getPathSegments().get(1);
			finalWhere = SmokeProvider.SmokeColumns._ID + "=" + newsId
	                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			
			count = db.update("smokes", values, finalWhere, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Runs after either branch, including when no row changed and count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


}
