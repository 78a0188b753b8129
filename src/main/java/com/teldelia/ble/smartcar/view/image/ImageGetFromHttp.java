/*
 * Makes one blocking GET per call. Android rejects network access on the main thread, so this must
 * be called from a worker thread.
 */
package com.teldelia.ble.smartcar.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片
 */
public class ImageGetFromHttp {

	/** 下载失败时返回 null */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 10 s limits on connecting and on each read make a stalled server end in an
			// IOException, which returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect in finally releases the connection on every path, including early
			// returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
