/*
 * Converts between numbers, byte arrays and uppercase hexadecimal strings, left-padding with zeros
 * where a fixed width is asked for.
 */
package com.teldelia.common.utils;

import java.util.Locale;

/**
 * 十六进制字符串与数值/字节数组的转换, 十六进制一律大写
 */
public class TypeConversionUtils {

    /**
     * 转成 width 位十六进制, 不足左补 0
     */
    public static String intToHexString(int value, int width) {
        // A negative value comes out as 8 digits of two's complement, and a value wider than width
        // is not cut. For example, (255, 4) gives "00FF" and (-1, 2) gives "FFFFFFFF".
        return patchHexString(Integer.toHexString(value).toUpperCase(Locale.US), width);
    }

    /**
     * 例如 longToBytes(0x5A) 得 "5A"
     */
    public static String longToBytes(long value) {
        // Returns hex text without padding; for example, 0x5 gives "5".
        return Long.toHexString(value).toUpperCase(Locale.US);
    }

    /**
     * 左补 0 到 length 位
     */
    public static String patchHexString(String hex, int length) {
        // A null hex is treated as "", so the result is all zeros of the given length.
        StringBuilder sb = new StringBuilder(hex == null ? "" : hex);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0-255, so -1 prints as "FF".
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexString2Bytes(String hex) {
        // Reads pairs of characters: "0A1B" gives {0x0A, 0x1B}. An odd trailing character is
        // ignored, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
