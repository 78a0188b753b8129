/*
 * Holds the names that a savenums table and its content URI are built from. These are an authority
 * string that can be replaced at run time, the directory and item MIME types, and the column names
 * for uid, mac, the upload flag and last time. The authority is read only once, when
 * SaveNumsColumns is first loaded.
 */
package com.teldelia.ble.smartcar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * className：SaveNumsProvider
 *<p>
 * description：保存相关数据Provider
 *</p>
 */
public class SaveNumsProvider {
	
	public static String DEVICE_AUTHORITY = "changhe.app.ble.com.teldelia.ble.jieyan";

	public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.changhe.app.ble.nums.jieyan.provider";
	
	public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.changhe.app.ble.nums.jieyan.provider";

	
	/**
	 * @param authority the authority to set
	 */
	public static void setUriString(String authority) {
		// Changes only the authority field. URIs that were already built from the old value keep
		// it.
		DEVICE_AUTHORITY = authority;
	}

	public static final class SaveNumsColumns implements BaseColumns {
		
		public static final String TABLE_NAME = "savenums";

		/**
		 * Evaluated once, when SaveNumsColumns is initialized. A later setUriString call leaves
		 * this URI unchanged.
		 */
		public static Uri CONTENT_URI = Uri.parse("content://"
				+ DEVICE_AUTHORITY + "/" + TABLE_NAME);

		public static final String DEVICES_LASTTIME = "lasttime";

		/**
		 * 保存数字的UID
		 */
		public static final String SAVEDATA_4 = "uid";

		/**
		 * mac地址
		 */
		public static final String SAVEDATA_5 = "mac";
		
		/**
		 *是否已上传
		 */
		public static final String SAVEDATA_6 = "hasupload";


		/**
		 * Orders rows by descending lasttime, so the latest value comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = "lasttime desc";

	}
}
