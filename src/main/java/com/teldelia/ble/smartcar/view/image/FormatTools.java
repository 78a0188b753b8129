/*
 * A stateless singleton that wraps Bitmap encoding and decoding.
 */
package com.teldelia.ble.smartcar.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 头像的格式转换: 图片与 PNG 字节, 输入流与图片
 */
public class FormatTools {
	private static final FormatTools INSTANCE = new FormatTools();

	public static FormatTools getInstance() {
		return INSTANCE;
	}

	public byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect, and alpha is kept.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public Bitmap InputStream2Bitmap(InputStream in) {
		// decodeStream returns null for data it cannot decode; this method does not close the
		// stream.
		return BitmapFactory.decodeStream(in);
	}
}
