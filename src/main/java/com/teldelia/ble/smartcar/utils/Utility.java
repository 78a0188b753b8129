package com.teldelia.ble.smartcar.utils;

import android.os.Environment;

import java.util.Locale;

/**
 * 选图用: SD 卡是否可用, 文件名是否是 jpg/png 图片
 */
public class Utility {

	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isImage(String fileName) {
		String name = fileName.toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
