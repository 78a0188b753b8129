/*
 * Defines the devices table contract: column names, default sort order, the MIME types
 * DevicesContentProvider.getType returns, and the authority. The authority starts as a fixed
 * string and is replaced through setUriString when DevicesContentProvider.onCreate runs.
 */
package com.teldelia.ble.smartcar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class DevicesProvider {

	/**
	 * A mutable static that setUriString reassigns.
	 */
	public static String DEVICE_AUTHORITY = "changhe.app.ble.com.teldelia.ble.jieyan";
	/**
	 * The "dir" type is used for the table URI and the "item" type below for a single-row URI.
	 */
	public static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.changhe.app.ble.device.jieyan.provider";
	public static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.changhe.app.ble.device.jieyan.provider";

	/**
	 * Extends BaseColumns, so _ID is "_id", the column the provider filters on for id URIs.
	 */
	public static final class DevicesColumns implements BaseColumns {
		/**
		 * Devices 表的名字
		 */
		public static final String TABLE_NAME = "devices";

		/**
		 * Device 的名字
		 */
		public static final String DEVICES_NAME = "name";


		/**
		 * 绑定用户
		 */
		public static final String DEVICES_BINDUSER = "userid";

		/**
		 * Device 别名
		 */
		public static final String DEVICES_NICK = "nick";

		/**
		 * Device 的mac地址
		 */
		public static final String DEVICES_MAC = "mac";

		/**
		 * Device 的图片
		 */
		public static final String DEVICES_IMG = "img";

		/**
		 * Devices连接状态
		 */
		public static final String DEVICES_ONLINE = "online";

		/**
		 * 版本
		 */
		public static final String DEVICES_VERSION= "version";

		/**
		 * 数据更新时间
		 */
		public static final String DEVICES_LASTTIME = "lasttime";

		// 默认的排序方式
		public static final String DEFAULT_SORT_ORDER = "lasttime desc";

		/**
		 * The content:// style URL for this table
		 */

		public static Uri CONTENT_URI = Uri.parse("content://"
				+ DEVICE_AUTHORITY + "/" + TABLE_NAME);

	}

	public static void setUriString(String authority) {
		DEVICE_AUTHORITY = authority;
	}
}
