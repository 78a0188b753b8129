package com.teldelia.ble.smartcar.utils;

import com.teldelia.common.utils.ResourceUtils;

import java.util.Locale;

/**
 * 选图用: SD 卡是否可用, 文件名是否是 jpg/png 图片
 */
public class Utility {

	public static boolean isSDcardOK() {
		return ResourceUtils.hasSDCard();
	}

	public static boolean isImage(String fileName) {
		// Locale.ROOT keeps the lower-casing the same on every device locale; a null fileName
		// throws.
		String name = fileName.toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
