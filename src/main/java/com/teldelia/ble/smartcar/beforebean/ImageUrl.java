/*
 * Immutable pair set in the constructor, keeping a decoded Bitmap together with the address it was
 * downloaded from.
 */
package com.teldelia.ble.smartcar.beforebean;

import android.graphics.Bitmap;

/**
 * 下载好的图片和它的地址
 */
public class ImageUrl {
	private Bitmap bitmap;
	private String url;

	public ImageUrl(Bitmap bitmap, String url) {
		this.bitmap = bitmap;
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getUrl() {
		return url;
	}
}
