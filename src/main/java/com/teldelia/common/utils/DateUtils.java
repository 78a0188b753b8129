/*
 * Date helpers in local time: today's midnight in epoch milliseconds, and formatting of epoch
 * milliseconds with a SimpleDateFormat pattern.
 */
package com.teldelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 今天零点的毫秒数
     */
    public static long getTodayZero() {
        Calendar calendar = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond on the current time in the default time
        // zone gives today's 00:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String time2String(long time, String pattern) {
        // A new formatter is built on each call, in the default locale and time zone. A bad
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getCurDateStr(String pattern) {
        return time2String(System.currentTimeMillis(), pattern);
    }
}
