/*
 * Helpers that go through the ContentResolver to check for, insert, update and delete rows by URI.
 * The lookup methods share one pattern: they build a selection by ANDing one "col=?" per given
 * column, take the args from values under the same keys, run the query, and decide from the row
 * count. existData only reports a match, insertData with columns updates or inserts, and
 * insertExistData inserts only when no match is found.
 */
package com.teldelia.ble.smartcar.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderUtils {
// 判断表中是否存在相同的数据

    /**
     * @param context 上下文
     * @param Uri     要操作的数据库对应的Uri
     * @param values  要对照的数值
     */
    public static boolean existData(Context context, Uri Uri, ContentValues values, String... columns) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;

        String selection = null;
        String[] selectionArgs = null;
        // With no columns, selection and args stay null, so the query matches all rows and any
        // non-empty table counts as a match.
        if (columns.length > 0) {
            selection = new String();
            selectionArgs = new String[columns.length];
        }
        // For example, columns ("mac", "uid") give "mac=? and uid=?" with args taken from values
        // under mac and uid; getAsString yields null for a key that values lacks.
        for (int i = 0; i < columns.length; i++) {
            // 选择语句处理
            if (columns.length - i > 1)
                selection += columns[i] + "=? and ";
            else
                selection += columns[i] + "=?";
            selectionArgs[i] = values.getAsString(columns[i]);
        }

        cursor = resolver.query(Uri, null, selection, selectionArgs,
                null);
        // Only the row count decides the result; the cursor position plays no part.
        cursor.moveToFirst();
        // 表示如果找到了数据了
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * 插入数据
     */
    public static Uri insertData(Context context, Uri Uri, ContentValues values) {

        ContentResolver resolver = context.getContentResolver();
        // 向数据库中插入数据
        return resolver.insert(Uri, values);
    }

    /**
     * The count returned by delete is discarded.
     */
    public static void deleteData(Context mContext, Uri Uri, String where, String... wherevalue) {
        ContentResolver resolver = mContext.getContentResolver();
        // 删除数据库中的数据
        resolver.delete(Uri, where, wherevalue);
    }

    // 插入或者更新数据数据
    public static boolean insertData(Context context, Uri Uri, ContentValues values, String... columns) {

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;

        String selection = null;
        String[] selectionArgs = null;
        if (columns.length > 0) {
            selection = new String();
            selectionArgs = new String[columns.length];
        }
        for (int i = 0; i < columns.length; i++) {
            // 选择语句处理
            if (columns.length - i > 1)
                selection += columns[i] + "=? and ";
            else
                selection += columns[i] + "=?";
            selectionArgs[i] = values.getAsString(columns[i]);
        }

        cursor = resolver.query(Uri, null, selection, selectionArgs, null);
        cursor.moveToFirst();
        // 表示如果找到了数据了
        if (cursor.getCount() > 0) {
            // 更新时保留已有的别名
            if (values.containsKey("nick"))
                values.remove("nick");
            // nick was removed from values just above, so an existing nick survives the update;
            // that also removes it from the caller's map. The same selection is used, so every
            // matching row is updated.
            resolver.update(Uri, values, selection, selectionArgs);
        } else {
            // 向数据库中插入数据
            resolver.insert(Uri, values);
        }

        cursor.close();
        // Returns true whether it updated or inserted.
        return true;
    }

    /**
     * 功能：不存在相同数据时插入一条数据
     * 返回：bool
     *
     * @param context
     * @param Uri     传入插入的Uri 地址
     * @param values  传入插入的主要数据 可以根据columns 筛选
     * @param columns 传入筛选字段数组 0-n
     * @return 插入成功返回true，已存在返回false
     */
    public static boolean insertExistData(Context context, Uri Uri, ContentValues values, String... columns) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;

        String selection = null;
        String[] selectionArgs = null;
        if (columns.length > 0) {
            selection = new String();
            selectionArgs = new String[columns.length];
        }
        for (int i = 0; i < columns.length; i++) {
            // 选择语句处理
            if (columns.length - i > 1)
                selection += columns[i] + "=? and ";
            else
                selection += columns[i] + "=?";
            selectionArgs[i] = values.getAsString(columns[i]);
        }

        cursor = resolver.query(Uri, null, selection, selectionArgs,
                null);
        cursor.moveToFirst();
        // 表示如果找到了数据了
        if (cursor.getCount() > 0) {
        } else {
            // 向数据库中插入数据
            resolver.insert(Uri, values);
            // true means an insert was requested after no match was found; the URI returned by
            // insert is not checked.
            cursor.close();
            return true;
        }

        // Reached only when a matching row already exists, so nothing is written.
        cursor.close();
        return false;
    }
}
