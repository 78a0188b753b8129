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

/**
 * Serves the savenums table under an authority built from the package name at startup.
 */
public class DeviceSaveNumsContentProvider extends ContentProvider {

	// 数据库访问帮助类
	private DatabaseSaveNumsHelper mOpenHelper;

	/**
	 * Match codes 7 and 8 keep this matcher apart from the device provider's codes 1 and 2.
	 */
	private static final int DEVICES = 7;
	private static final int DEVICESID = 8;

	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static HashMap<String, String> sprogrammersProjectionMap;

	static {
		sprogrammersProjectionMap = new HashMap<String, String>();
		sprogrammersProjectionMap.put("_id",
				"_id");
		sprogrammersProjectionMap.put("uid",
				"uid");
		sprogrammersProjectionMap.put("mac",
				"mac");
		sprogrammersProjectionMap.put("hasupload",
				"hasupload");
		sprogrammersProjectionMap.put("lasttime",
				"lasttime");
	}

	@Override
	public boolean onCreate() {
		// The helper does not open the database here; it opens on the first read or write.
		mOpenHelper = new DatabaseSaveNumsHelper(getContext());
		// 取得内容提供者的Authority
		String authority = "changhe.app.ble.nums."
				+ this.getContext().getPackageName();
		// 添加Uri request 与 Code 的返回码
		sUriMatcher.addURI(authority, "savenums", DEVICES);
		// "#" matches only a numeric segment, so get(1) in delete and update always holds digits.
		sUriMatcher.addURI(authority, "savenums/#", DEVICESID);

		// Publishes the authority so other code builds URIs that match this provider.
		SaveNumsProvider.setUriString(authority);

		return ((mOpenHelper == null) ? false : true);
	}

	// 获取mimetype
	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {

		// 如果返回码是DEVICES，说明向数据库取所有的数据，返回contentType
		case DEVICES:
			return SaveNumsProvider.CONTENT_TYPE;
			// 如果返回码是DEVICESID，说明向数据库取得是特定的数据，返回的是CONTENT_ITEM_TYPE
		case DEVICESID:
			return SaveNumsProvider.CONTENT_ITEM_TYPE;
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
			qb.setTables("savenums");
			if (sUriMatcher.match(uri) == DEVICESID) {
				qb.appendWhere("_id" + "=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(
						new String[]{uri.getPathSegments().get(1)}, selectionArgs);
			}
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			// Newest rows first when the caller gives no order.
			orderBy = "lasttime desc";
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

		// Inserts are allowed only on the collection URI; an item URI is rejected.
		if (sUriMatcher.match(uri) != DEVICES) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Missing columns are filled with defaults so each row has every column set.
		if (values.containsKey("uid") == false) {
			values.put("uid", "");
		}

		if (values.containsKey("mac") == false) {
			values.put("mac", "");
		}
		if (values.containsKey("hasupload") == false) {
			values.put("hasupload", 0);
		}
		if (values.containsKey("lasttime") == false) {
			values.put("lasttime", "");
		}

		// 获取数据可以操作的数据库
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// Performs the insert and returns the ID of the new row.
		long rowId = db.insert("savenums", null, values);

		// If the insert succeeded, the row ID exists.
		if (rowId > 0) {
			// 生成一个URI
			Uri devicesUri = ContentUris.withAppendedId(uri, rowId);
			// 通知监听器，数据已经改变
			getContext().getContentResolver().notifyChange(devicesUri, null);
			// The returned URI carries the new row id appended to the collection URI.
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
		// This branch notifies and returns at once, so the shared notify below runs only for the
		// item case.
		case DEVICES:
			count = db.delete("savenums", where, whereArgs);

			// 通知监听器，数据已经改变
			getContext().getContentResolver().notifyChange(uri, null);
			return count;
		case DEVICESID:
			// The row id from the path is combined by AND with any caller filter, so a filter can
			// only narrow the single row.
			finalWhere = "_id" + "="
					+ uri.getPathSegments().get(1);
			if (where != null && !TextUtils.isEmpty(where)) {
				finalWhere = finalWhere + " AND (" + where + ")";
			}

			count = db.delete("savenums", finalWhere, whereArgs);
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
			count = db.update("savenums", initialValues, where,
					whereArgs);
			break;

		case DEVICESID:
			// Path segment 1 is the numeric id; segment 0 is "savenums".
			String noteId = uri.getPathSegments().get(1);
			count = db.update("savenums", initialValues,
					"_id"
							+ "="
							+ noteId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
							+ ')' : ""), whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;

	}

}
