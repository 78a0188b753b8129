/*
 * Storage and asset helpers. One reports whether external storage is mounted; the other reads a
 * whole asset file as UTF-8 text, and returns null after logging if reading fails.
 */
package com.teldelia.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源工具类
 */
public class ResourceUtils {

    public static boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts, so read-only or absent storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 读取 assets 下的文本文件, 读取失败返回 null
     */
    public static String geFileFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and the loop stops on any count not above zero.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character
            // intact even when it is split across two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("read asset " + fileName + " failed: " + e);
            return null;
        }
    }
}
