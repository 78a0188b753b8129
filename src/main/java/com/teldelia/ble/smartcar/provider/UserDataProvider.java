/*
 * Names the userdatas table that UserContentProvider and UserDatasHelper use: its authority, its
 * MIME types, its content URI and its column names. The string values are the stored column names,
 * such as macs for BINDDEVICES and year for USEYEAR. The authority starts with a default that
 * UserContentProvider.onCreate replaces through setUriString.
 */
package com.teldelia.ble.smartcar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户列表contentProvider
 * 
 */
public class UserDataProvider {
	
	/**
	 * Replaced at run time by setUriString with changhe.app.ble.user. followed by the package
	 * name.
	 */
	public static String DEVICE_AUTHORITY = "changhe.app.ble.com.teldelia.ble.jieyan";

	public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.changhe.app.ble.jieyan.user.provider";
	
	public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.changhe.app.ble.jieyan.user.provider";

	/**
	 * @param authority the authority to set
	 */
	public static void setUriString(String authority) {
		DEVICE_AUTHORITY = authority;
	}

	public static final class UserDatasColumns implements BaseColumns {
		
		public static final String TABLE_NAME = "userdatas";

		/**
		 * Built once, at class initialization, from whatever DEVICE_AUTHORITY holds then. A later
		 * setUriString call does not rebuild it.
		 */
		public static Uri CONTENT_URI = Uri.parse("content://"
				+ DEVICE_AUTHORITY + "/" + TABLE_NAME);

		
		/**
		 * 用户id
		 */
		public static final String USERID = "userid";
		
		/**
		 * 用户昵称
		 */
		public static final String USERNICK = "usernick";
		
		/**
		 * 用户性别
		 */
		public static final String USERSEX = "sex";
		
		
		/**
		 * 年份
		 */
		public static final String USEYEAR = "year";
		
		/**
		 * 用户登陆名称
		 */
		public static final String USERNAME = "username";
		/**
		 * 用户邮箱
		 */
		public static final String USEREMAIL = "email";
		/**
		 * 用户手机号
		 */
		public static final String USERPHONE = "phone";
		
		/**
		 * 用户头像
		 */
		public static final String USERIMG = "img";
		
		/**
		 * 用户密码
		 */
		public static final String USERPWD = "pwd";
		
		/**
		 * qq账号
		 */
		public static final String QQACCOUNT = "qqaccount";
		
		/**
		 * sina账号
		 */
		public static final String SINAACCOUNT = "sinaaccount";
		
		/**
		 * sinaaccount_token 来自新浪的token值
		 */
		public static final String SINAACCOUNT_TOKEN = "sinaaccount_token";
		
		/**
		 * qqaccount_token qq token值
		 */
		public static final String QQACCOUNT_TOKEN = "qqaccount_token";
		
		
		/**
		 * 绑定设备的（mac地址）
		 */
		public static final String BINDDEVICES = "macs";
		
		/**
		 * 最后一次时间
		 */
		public static final String DEVICES_LASTTIME = "lasttime";
		

		/**
		 * query applies this when the caller passes no sort order. Because lasttime is a TEXT
		 * column, the ordering is by descending text value.
		 */
		public static final String DEFAULT_SORT_ORDER = "lasttime desc";

	}
}
