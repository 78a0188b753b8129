/*
 * Serves one userdatas table, held in the SQLite file that UserDatasHelper opens, through the
 * content-provider calls query, insert, update, delete and getType. onCreate registers the list
 * path userdatas and the one-row path userdatas/# under an authority derived from the package
 * name, then hands that authority to UserDataProvider. Every call first maps its URI to one of the
 * two codes and throws IllegalArgumentException for any other URI. Insert, update and delete each
 * post a change notification, which the cursors returned by query observe.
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

public class UserContentProvider extends ContentProvider {

	
	// 使用UriMatcher来做Uri匹配
	private static final UriMatcher sUriMatcher;

	// URI指示碼(支援多笔)：单表的列表
	private static final int DEVICES = 5;

	// URI指示碼(保存一笔)：查询、取出、更新、删除 单表的记录
	private static final int DEVICESID = 6;
	

	/**
	 * Lists every column a query may request. With strict mode on, a projection naming any other
	 * column throws, and a null projection returns all of these columns.
	 */
	private static HashMap<String, String> sprogrammersProjectionMap = new HashMap<String, String>();
	static {

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns._ID,
				UserDataProvider.UserDatasColumns._ID);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERID,
				UserDataProvider.UserDatasColumns.USERID);

		
		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERNICK,
				UserDataProvider.UserDatasColumns.USERNICK);
		
		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERSEX,
				UserDataProvider.UserDatasColumns.USERSEX);
		
		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USEYEAR,
				UserDataProvider.UserDatasColumns.USEYEAR);
		
		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERNAME,
				UserDataProvider.UserDatasColumns.USERNAME);
		
		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USEREMAIL,
				UserDataProvider.UserDatasColumns.USEREMAIL);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERPHONE,
				UserDataProvider.UserDatasColumns.USERPHONE);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERIMG,
				UserDataProvider.UserDatasColumns.USERIMG);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.USERPWD,
				UserDataProvider.UserDatasColumns.USERPWD);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.QQACCOUNT,
				UserDataProvider.UserDatasColumns.QQACCOUNT);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.SINAACCOUNT,
				UserDataProvider.UserDatasColumns.SINAACCOUNT);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.SINAACCOUNT_TOKEN,
				UserDataProvider.UserDatasColumns.SINAACCOUNT_TOKEN);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.QQACCOUNT_TOKEN,
				UserDataProvider.UserDatasColumns.QQACCOUNT_TOKEN);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.BINDDEVICES,
				UserDataProvider.UserDatasColumns.BINDDEVICES);

		sprogrammersProjectionMap.put(UserDataProvider.UserDatasColumns.DEVICES_LASTTIME,
				UserDataProvider.UserDatasColumns.DEVICES_LASTTIME);


		// The matcher stays empty until onCreate adds the paths, so match gives NO_MATCH before
		// then.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
	}

	/**
	 * Created in onCreate. The database file is opened on the first readable or writable request,
	 * and onCreate of the helper runs if the file is new.
	 */
	private UserDatasHelper mOpenHelper;


	/**
	 * 创建本地数据库
	 */
	@Override
	public boolean onCreate() {
		mOpenHelper = new UserDatasHelper(getContext());
		// For example, package name p gives the authority changhe.app.ble.user.p. It differs from
		// the smoke provider's prefix, so the two providers never share URIs.
		String uriString = "changhe.app.ble.user." + getContext().getPackageName();
		sUriMatcher.addURI(uriString, "userdatas",
				UserContentProvider.DEVICES);
		// Only a numeric last segment matches, so userdatas/7 is DEVICESID and userdatas/x is
		// rejected.
		sUriMatcher.addURI(uriString, "userdatas/#",
				UserContentProvider.DEVICESID);
		// Stores the authority in UserDataProvider. UserDatasColumns.CONTENT_URI reflects it only
		// if that nested class was not yet initialized.
		UserDataProvider.setUriString(uriString);
		return true;
	}


	@Override
	public String getType(Uri uri) {
		// Returns the directory type for the table and the item type for a single row.
		switch (sUriMatcher.match(uri)) {
		case DEVICES:
			return UserDataProvider.CONTENT_TYPE;
		case DEVICESID:
			return UserDataProvider.CONTENT_ITEM_TYPE;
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
		// The id of a single-row URI is applied below, so only that row can come back.
		case DEVICESID:
			qb.setTables("userdatas");
			// For example, userdatas/7 yields segment 7, which is bound first because the _id=?
			// clause comes before the caller's selection in the built WHERE.
			if (sUriMatcher.match(uri) == DEVICESID) {
				qb.appendWhere(UserDataProvider.UserDatasColumns._ID + "=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(
						new String[]{uri.getPathSegments().get(1)}, selectionArgs);
			}
			qb.setProjectionMap(sprogrammersProjectionMap);
			qb.setStrict(true);

			String orderBy;
			// Defaults to lasttime descending when sortOrder is null or empty.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = UserDataProvider.UserDatasColumns.DEFAULT_SORT_ORDER;
			} else {
				orderBy = sortOrder;
			}

			Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection,
					selection, selectionArgs, null, null, orderBy);
			// The cursor watches this URI and its descendants, so row-level notifications from
			// insert reach a list cursor.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ContentValues values;
		// Copies the input, so the caller's ContentValues never gains the defaults. Null input
		// becomes an empty set.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		switch (sUriMatcher.match(uri)) {
		// Inserting through a row URI is rejected by the default branch.
		case DEVICES:
			// Make sure that the fields are all set
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERID) == false) {
				// A default is added only when the key is absent. An explicitly supplied null is
				// kept.
				values.put(UserDataProvider.UserDatasColumns.USERID, 0);
			}
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERNICK) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERNICK, "");
			}

			if (values.containsKey(UserDataProvider.UserDatasColumns.USERSEX) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERSEX, 0);
			}
			
			if (values.containsKey(UserDataProvider.UserDatasColumns.USEYEAR) == false) {
				values.put(UserDataProvider.UserDatasColumns.USEYEAR, 0);
			}
			
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERNAME) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERNAME, "");
			}
			
			if (values.containsKey(UserDataProvider.UserDatasColumns.USEREMAIL) == false) {
				values.put(UserDataProvider.UserDatasColumns.USEREMAIL, "");
			}
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERPHONE) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERPHONE, "");
			}
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERIMG) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERIMG, "");
			}
			if (values.containsKey(UserDataProvider.UserDatasColumns.USERPWD) == false) {
				values.put(UserDataProvider.UserDatasColumns.USERPWD, "");
			}
			if (values.containsKey(UserDataProvider.UserDatasColumns.DEVICES_LASTTIME) == false) {
				values.put(UserDataProvider.UserDatasColumns.DEVICES_LASTTIME, "");
			}
			// qqaccount, sinaaccount, both tokens and macs get no default. The table declares no
			// DEFAULT for them, so an insert that omits them stores NULL.
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		// SQLiteDatabase.insert reports a failure as -1 rather than an exception, and the check
		// below converts that into an SQLException.
		long rowId = db.insert("userdatas", null, values);

		if (rowId > 0) {
			// For example, row id 3 inserted via .../userdatas gives .../userdatas/3, which is
			// notified and returned.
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
			// Passes the caller's filter through unchanged. A null where removes every row.
			count = db.delete("userdatas", where, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			return count;

		case DEVICESID:
			String devicesId = uri.getPathSegments().get(1);
			// For example, userdatas/7 with where sex=? becomes _id=7 AND (sex=?). whereArgs fill
			// only the caller's placeholders, because the id is written into the text.
			finalWhere = UserDataProvider.UserDatasColumns._ID + "=" + devicesId
	                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			
			count = db.delete("userdatas", finalWhere, whereArgs);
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
			// A null where applies the values to every row.
			count = db.update("userdatas", values, where, whereArgs);
			break;
		case DEVICESID:
			String newsId = uri.getPathSegments().get(1);
			finalWhere = UserDataProvider.UserDatasColumns._ID + "=" + newsId
	                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			
			count = db.update("userdatas", values, finalWhere, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies after both branches, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}


}
