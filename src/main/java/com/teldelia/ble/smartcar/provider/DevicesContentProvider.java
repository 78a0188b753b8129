/*
 * Exposes the devices table through a ContentProvider. onCreate builds the authority from the
 * package name, registers two URI patterns (the whole table, and one row by numeric id) and passes
 * the authority to DevicesProvider. Each operation matches the URI first and throws
 * IllegalArgumentException for anything else. Query, update and delete narrow an id URI to that
 * row's _id, while insert accepts only the table URI. Writes notify listeners on the URI, and
 * query cursors watch their URI so they see those changes.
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

import com.teldelia.ble.smartcar.provider.DevicesProvider.DevicesColumns;

import java.util.HashMap;

public class DevicesContentProvider extends ContentProvider {

	// 数据库访问帮助类
	private DatabaseDevicesConnectHelper mOpenHelper;

	private static final int DEVICES = 1;
	private static final int DEVICESID = 2;

	/**
	 * The matcher is static and filled in onCreate, so the patterns exist only after the provider
	 * is created; unknown URIs match NO_MATCH.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static HashMap<String, String> sprogrammersProjectionMap;

	static {
		sprogrammersProjectionMap = new HashMap<String, String>();
		sprogrammersProjectionMap.put(DevicesColumns._ID,
				DevicesColumns._ID);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_NAME,
				DevicesColumns.DEVICES_NAME);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_NICK,
				DevicesColumns.DEVICES_NICK);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_MAC,
				DevicesColumns.DEVICES_MAC);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_IMG,
				DevicesColumns.DEVICES_IMG);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_ONLINE,
				DevicesColumns.DEVICES_ONLINE);
		sprogrammersProjectionMap.put(DevicesColumns.DEVICES_LASTTIME,
				DevicesColumns.DEVICES_LASTTIME);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseDevicesConnectHelper(getContext());
		// 取得内容提供者的Authority
		String authority = "changhe.app.ble.device."
				+ this.getContext().getPackageName();
		// 添加Uri request 与 Code 的返回码
		sUriMatcher.addURI(authority, "devices", DEVICES);
		// "#" matches one numeric segment, so .../devices/5 gives DEVICESID and "5" is path
		// segment 1.
		sUriMatcher.addURI(authority, "devices/#", DEVICESID);

		// Lets code that reads DevicesProvider use the same package-dependent authority the
		// matcher registered.
		DevicesProvider.setUriString(authority);

		// The helper was just constructed, so this yields true.
		return ((mOpenHelper == null) ? false : true);
	}

	// 获取mimetype
	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {

		// 如果返回码是DEVICES，说明向数据库取所有的数据，返回contentType
		case DEVICES:
			return DevicesProvider.CONTENT_TYPE;
			// 如果返回码是DEVICESID，说明向数据库取得是特定的数据，返回的是CONTENT_ITEM_TYPE
		case DEVICESID:
			return DevicesProvider.CONTENT_ITEM_TYPE;
			// 异常访问
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {
		case DEVICES:
		case DEVICESID:
			qb.setTables(DevicesColumns.TABLE_NAME);
			// For .../devices/5, "_id=?" goes into the builder's WHERE ahead of the caller's
			// selection, and "5" is put first in the args so it binds to that placeholder before
			// the caller's.
			if (sUriMatcher.match(uri) == DEVICESID) {
				qb.appendWhere(DevicesColumns._ID + "=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(
						new String[]{uri.getPathSegments().get(1)}, selectionArgs);
			}
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		// A null or empty sort order falls back to DevicesColumns.DEFAULT_SORT_ORDER.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = DevicesColumns.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Validates the incoming URI. Only the full provider URI is allowed for
		// inserts.

		// A map to hold the new record's values.
		ContentValues values;

		// If the incoming values map is not null, uses it for the new values.
		if (initialValues != null) {
			values = new ContentValues(initialValues);

		} else {
			// Otherwise, create a new value map
			values = new ContentValues();
		}

		// Inserting through an id URI throws; only the table URI is accepted.
		if (sUriMatcher.match(uri) != DEVICES) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Missing columns get defaults, so every inserted row carries all six value columns: empty
		// strings everywhere except mac, which gets the integer 1.
		if (values.containsKey(DevicesColumns.DEVICES_NAME) == false) {
			values.put(DevicesColumns.DEVICES_NAME, "");
		}

		if (values.containsKey(DevicesColumns.DEVICES_NICK) == false) {
			values.put(DevicesColumns.DEVICES_NICK, "");
		}

		if (values.containsKey(DevicesColumns.DEVICES_MAC) == false) {
			values.put(DevicesColumns.DEVICES_MAC, 1);
		}
		if (values.containsKey(DevicesColumns.DEVICES_IMG) == false) {
			values.put(DevicesColumns.DEVICES_IMG, "");
		}
		if (values.containsKey(DevicesColumns.DEVICES_ONLINE) == false) {
			values.put(DevicesColumns.DEVICES_ONLINE, "");
		}
		if (values.containsKey(DevicesColumns.DEVICES_LASTTIME) == false) {
			values.put(DevicesColumns.DEVICES_LASTTIME, "");
		}

		// 获取数据可以操作的数据库
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// Performs the insert and returns the ID of the new row.
		long rowId = db.insert(DevicesColumns.TABLE_NAME, null, values);

		// If the insert succeeded, the row ID exists.
		if (rowId > 0) {
			// 生成一个URI
			Uri devicesUri = ContentUris.withAppendedId(uri, rowId);
			// 通知监听器，数据已经改变
			getContext().getContentResolver().notifyChange(devicesUri, null);
			// The table URI with the new row id appended, for example .../devices/12.
			return devicesUri;
		}

		// If the insert didn't succeed, then the rowID is <= 0. Throws an
		// exception.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String finalWhere;

		// 获取可以操作数据库的实例
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		// 匹配传入的Uri
		switch (sUriMatcher.match(uri)) {
		// Applies where and whereArgs as given, so a null where deletes every row. It notifies and
		// returns here rather than falling through to the notification at the end.
		case DEVICES:
			count = db.delete(DevicesColumns.TABLE_NAME, where, whereArgs);

			// 通知监听器，数据已经改变
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		case DEVICESID:
			// The id, which the "#" pattern guarantees is numeric, goes straight into the SQL
			// text, and any caller where is ANDed in parentheses, e.g. "_id=5 AND (mac=?)";
			// whereArgs bind only the caller's placeholders.
			finalWhere = DevicesColumns._ID + "="
					+ uri.getPathSegments().get(1);
			if (where != null && !TextUtils.isEmpty(where)) {
				finalWhere = finalWhere + " AND (" + where + ")";
			}

			count = db.delete(DevicesColumns.TABLE_NAME, finalWhere, whereArgs);
			break;
		default: // 无法识别的Uri跑出异常
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// 通知监听器，数据已经改变
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues initialValues, String where,
					  String[] whereArgs) {
		// 获取可以操作数据库的实例
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;

		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			count = db.update(DevicesColumns.TABLE_NAME, initialValues, where,
					whereArgs);
			break;

		case DEVICESID:
			String noteId = uri.getPathSegments().get(1);
			// Narrows to the row the same way delete does; TextUtils.isEmpty also covers a null
			// where.
			count = db.update(DevicesColumns.TABLE_NAME, initialValues,
					DevicesColumns._ID
							+ "="
							+ noteId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
							+ ')' : ""), whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies with the URI as passed, for both patterns, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;

	}

}
