/*
 * Runnable for a worker thread that downloads one image by url and posts the bitmap back through a
 * Handler, tagged FragChild.IMAGEBITMAP, with the position as arg1 and an ImageUrl pairing bitmap
 * and url.
 */
package com.teldelia.ble.smartcar.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.teldelia.ble.smartcar.beforebean.ImageUrl;
import com.teldelia.ble.smartcar.fra.fra.FragChild;
import com.teldelia.ble.smartcar.view.image.ImageGetFromHttp;

public class ExecuteDownloadImage implements Runnable {

	private Handler handler;
	private String url;
	private int position;

	public ExecuteDownloadImage(Handler handler, int position, String url) {
		this.handler = handler;
		this.url = url;
		this.position = position;
	}

	@Override
	public void run() {
		// 下载图片
		Bitmap bm = ImageGetFromHttp.downloadBitmap(url);
		// sendToTarget queues the message on the handler's thread, so the bitmap is used there
		// rather than on the download thread.
		handler.obtainMessage(FragChild.IMAGEBITMAP, position, 0, new ImageUrl(bm, url)).sendToTarget();
	}
}
