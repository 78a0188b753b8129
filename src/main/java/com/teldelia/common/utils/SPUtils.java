/*
 * Reads and writes single values in one private SharedPreferences file, sp_data, fetched through
 * the Context on every call. Each put commits synchronously, so it blocks the calling thread until
 * the write finishes, and the value can be read right after. Getters without a default fall back
 * to null for strings, false for booleans, and -1 for floats and longs. A key stored under a
 * different type makes the getter throw ClassCastException.
 */
package com.teldelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具类, 数据保存在 sp_data 文件中
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app. The platform caches the instance per file
        // name, so fetching it on each access does not reread the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes before returning, and its boolean result is discarded; the other put
        // methods follow the same pattern.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        // A missing key reads as -1, the same as a stored -1; getLong behaves alike.
        return sp(context).getFloat(key, -1);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }
}
