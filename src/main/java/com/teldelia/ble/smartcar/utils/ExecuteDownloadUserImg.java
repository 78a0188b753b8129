package com.teldelia.ble.smartcar.utils;

import android.os.Handler;

import com.teldelia.ble.smartcar.beforebean.ImageUrl;
import com.teldelia.ble.smartcar.fra.MeFragment;
import com.teldelia.ble.smartcar.view.image.ImageGetFromHttp;

/**
 * Fetches the user's avatar off the main thread and hands it, with its address, to the handler
 * as MeFragment.USERIMG (a failed fetch hands a null picture).
 */
public class ExecuteDownloadUserImg implements Runnable {
	private final Handler handler;
	private final String url;

	public ExecuteDownloadUserImg(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		// Runs off the main thread; the handler hands the result to its own thread. The url comes
		// along so the receiver can match the picture to its request.
		handler.obtainMessage(MeFragment.USERIMG, new ImageUrl(ImageGetFromHttp.downloadBitmap(url), url)).sendToTarget();
	}
}
