/*
 * The read side of a file cache in the app's cache directory. Each value is stored in a file named
 * by the decimal hashCode of its key and is read whole as UTF-8.
 */
package com.teldelia.ble.smartcar.view.image;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 应用缓存目录里的字符串缓存, 一个键一个文件
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	/** 缓存目录 ACache; maxSize 和 maxCount 是写入时的容量上限, 本应用只读 */
	public static ACache get(Context context, long maxSize, int maxCount) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The result of mkdirs is ignored; if the directory is missing, reads simply find no file.
		dir.mkdirs();
		return new ACache(dir);
	}

	/** 没有缓存时返回 null */
	public String getAsString(String key) {
		// Keys with equal hashCode share one file; a null key throws NullPointerException.
		File file = new File(dir, String.valueOf(key.hashCode()));
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
