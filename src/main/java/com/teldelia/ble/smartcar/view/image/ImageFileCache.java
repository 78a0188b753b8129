/*
 * Stores and loads PNG copies of images keyed by URL. file() maps a URL to a path on external
 * storage and returns null for a null URL or an unready card, which turns both calls into no-ops.
 */
package com.teldelia.ble.smartcar.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.teldelia.ble.smartcar.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的文件缓存: 存储卡上 ImgCache 目录里, 以地址的哈希为文件名; 没有存储卡时不缓存
 */
public class ImageFileCache {

	public Bitmap getImage(String url) {
		File file = file(url);
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		File file = file(url);
		if (file == null || bitmap == null) {
			return;
		}
		// The ImgCache directory is created on demand before each save.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File file(String url) {
		if (url == null || !Utility.isSDcardOK()) {
			return null;
		}
		// The file name is the URL's hashCode in hex; for example, a hash of -1 gives "ffffffff".
		// URLs whose hashes collide overwrite each other's file.
		return new File(new File(Environment.getExternalStorageDirectory(), "ImgCache"), Integer.toHexString(url.hashCode()));
	}
}
