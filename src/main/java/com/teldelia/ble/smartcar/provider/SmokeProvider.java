/*
 * Names the smokes table that SmokeContentProvider and SmokeHelper use: its authority, its
 * directory and item MIME types, its content URI and its column names. Each constant's string
 * value, not the constant's name, is the stored column name; for example, USERPHONE is barcode.
 * DEVICE_AUTHORITY starts with a default and is replaced by setUriString, which
 * SmokeContentProvider.onCreate calls.
 */
package com.teldelia.ble.smartcar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 香烟列表contentProvider
 * 
 */
public class SmokeProvider {
	
	public static String DEVICE_AUTHORITY = "changhe.app.ble.smoke.com.teldelia.ble.jieyan";

	public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.changhe.app.ble.jieyan.smoke.provider";
	
	public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.changhe.app.ble.jieyan.smoke.provider";

	/**
	 * @param authority the authority to set
	 */
	public static void setUriString(String authority) {
		DEVICE_AUTHORITY = authority;
	}

	public static final class SmokeColumns implements BaseColumns {
		
		public static final String TABLE_NAME = "smokes";

		/**
		 * Evaluated once, when SmokeColumns is initialized. If that happens before setUriString
		 * runs, this URI keeps the default authority.
		 */
		public static Uri CONTENT_URI = Uri.parse("content://"
				+ DEVICE_AUTHORITY + "/" + TABLE_NAME);

		
		/**
		 * 香烟id
		 */
		public static final String USERID = "tobaccoId";
		
		/**
		 * 尼古丁
		 */
		public static final String USEYEAR = "nicotine";
		
		/**
		 * 条形码
		 */
		public static final String USERPHONE = "barcode";
		
		/**
		 * 名称
		 */
		public static final String USERIMG = "name";
		
		/**
		 * 焦油
		 */
		public static final String USERPWD = "tar";
		
		/**
		 * 一氧化碳
		 */
		public static final String QQACCOUNT = "CO";
		
		/**
		 * 长度
		 */
		public static final String SINAACCOUNT = "length";
		
		/**
		 * 每包数量
		 */
		public static final String SINAACCOUNT_TOKEN = "numberOfPackage";
		
		/**
		 * 价格
		 */
		public static final String QQACCOUNT_TOKEN = "price";
		
		
		/**
		 * 品牌名称
		 */
		public static final String BINDDEVICES = "brandName";
		
		/**
		 * 最后一次时间
		 */
		public static final String DEVICES_LASTTIME = "lasttime";
		

		/**
		 * query uses this when the caller gives no order. lasttime is declared TEXT, so the rows
		 * sort by descending text value.
		 */
		public static final String DEFAULT_SORT_ORDER = "lasttime desc";

	}
}
