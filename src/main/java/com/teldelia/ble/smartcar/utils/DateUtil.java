/*
 * Static helpers that turn the current time, a calendar date or an epoch value into date strings
 * with SimpleDateFormat, using the default time zone and locale. Each method builds its own
 * formatter and the class keeps no fields, so calls share no state. getDayByMs picks between
 * getYYMMDDByMs and getHHMMSSByMs depending on whether the instant falls on today.
 */
package com.teldelia.ble.smartcar.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
	 * The day in the pattern is the literal 01, so any day of the current month formats as that
	 * month's yyyy-MM-01.
	 */
	public static String getFirstDay() {// 得到本月的第一天
		Date date = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-01");

		return format1.format(date);
	}

	public static String getLastDay() {// 得到本月的最后一天
		Date date = new Date();
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Replaces today's day of month with the month's largest day from the Calendar, so a
		// 30-day month gives day 30 and a 31-day month gives day 31.
		date.setDate(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		String lastDay = format2.format(date);
		return lastDay;
	}

	public static String getLastMonthFirstDay() {// 得到上月的第一天
		Date date = new Date();
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-01");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add also rolls the year back, so in January this yields December of the
		// previous year; the 01 literal then fixes the day.
		calendar.add(Calendar.MONTH, -1);

		return format1.format(calendar.getTime());
	}

	public static String getDayString(int year, int month, int day) {
		SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Date takes the year minus 1900 and a zero-based month, so month 0 is January. A day past
		// the month's end carries over into the next month.
		return mDataFormat.format(new Date(year - 1900, month, day));
	}

	public static String getDayString() {
		SimpleDateFormat mDataFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return mDataFormat.format(new Date());
	}
	
	public static String getShortDayString() {
		SimpleDateFormat mDataFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return mDataFormat.format(new Date());
	}
	

	public static String getDayStringName() {
		SimpleDateFormat mDataFormat = new SimpleDateFormat("");
		return mDataFormat.format(new Date());
	}

	/**
	 * 根据秒值返回yyyy-MM-dd HH:mm:ss字符串
	 */
	public static String getYYMMDDHHMMSSByMs(long time) {
		// The argument is in seconds: 1,500 becomes 1,500,000 ms before formatting.
		Date date = new Date(time * 1000);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(gc.getTime());
	}

	/**
	 * 根据毫秒值返回yyyy-MM-dd字符串
	 */
	public static String getYYMMDDByMs(long time) {
		Date date = new Date(time);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(gc.getTime());
	}

	/**
	 * 根据毫秒值返回格式化的时间字符串
	 */
	public static String getHHMMSSByMs(long time) {
		Date date = new Date(time);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("");
		return formatter.format(gc.getTime());
	}

	/**
	 * 根据毫秒值返回格式化的时间字符串
	 */
	public static String getMMSSByMs(long time) {
		Date date = new Date(time);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("");
		return formatter.format(gc.getTime());
	}

	/**
	 * 根据毫秒值返回格式化的时间字符串
	 */
	public static String getHHMMByMs(long time) {
		Date date = new Date(time);
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("");
		return formatter.format(gc.getTime());
	}

	/**
	 * 根据毫秒数返回日期字符串：不是今天时返回年月日，否则返回getHHMMSSByMs的结果
	 */
	public static String getDayByMs(long time) {
		Date date = new Date(time);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		Date date2 = new Date();
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		int mYear2 = c2.get(Calendar.YEAR);
		int mMonth2 = c2.get(Calendar.MONTH);
		int mDay2 = c2.get(Calendar.DAY_OF_MONTH);

		// All three fields are compared, so the same day number in another month or year still
		// counts as a different day.
		if (mYear != mYear2 || mMonth != mMonth2 || mDay != mDay2) {
			return getYYMMDDByMs(time);
		} else {
			return getHHMMSSByMs(time);
		}
	}

	/**
	 * @return 当前时间与解析出的时间相差的秒数
	 */
	public static long getTime() {
		// This formatter uses 12-hour hh and serves only the console print below.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		long timelong = System.currentTimeMillis();// 获取系统时间的毫秒时间戳

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(timelong);

		String d = sdf.format(cal.getTime());

		System.out.println(timelong + " = " + d);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		long l = 0;
		try {
			l = df.parse("").getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Integer division drops the remainder, so a 2,500 ms difference returns 2 seconds.
		l = (System.currentTimeMillis() - l) / 1000;
		return l;
	}

}
