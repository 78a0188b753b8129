/*
 * All instances share one static LruCache, created by the first constructor call under a class
 * lock; the contexts passed to later calls are ignored. Entries are weighed in bytes.
 */
package com.teldelia.ble.smartcar.view.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存: 全应用一份, 按地址存放, 占用不超过应用可用内存的八分之一
 */
public class ImageMemoryCache {
	private static LruCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context) {
		synchronized (ImageMemoryCache.class) {
			if (cache == null) {
				int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
				// For example, a memory class of 64 MB gives 64*1024*1024/8 = 8,388,608 bytes.
				// Least recently used bitmaps are evicted once the total passes that.
				cache = new LruCache<String, Bitmap>(memory * 1024 * 1024 / 8) {
					@Override
					protected int sizeOf(String url, Bitmap bitmap) {
						return bitmap.getByteCount();
					}
				};
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		// Nulls are screened out because LruCache throws on null keys and values.
		return url == null ? null : cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
