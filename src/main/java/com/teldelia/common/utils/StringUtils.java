/*
 * String helpers: null-safe emptiness and equality, inserting a separator at fixed intervals,
 * random hex strings, and rounding a decimal to text.
 */
package com.teldelia.common.utils;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或者长度为 0 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal, and a null is never equal to a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 每隔 interval 个字符插入一次 insert, 例如 MAC 地址加冒号
     */
    public static String insertChar(int interval, String str, String insert) {
        if (isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        // For example, interval 2 with "A1B2C3" and ":" gives "A1:B2:C3". A short trailing chunk
        // is kept, so "ABC" gives "AB:C".
        for (int i = 0; i < str.length(); i += interval) {
            if (i > 0) {
                sb.append(insert);
            }
            sb.append(str, i, Math.min(i + interval, str.length()));
        }
        return sb.toString();
    }

    /**
     * 生成指定长度的随机十六进制字符串
     */
    public static String generateString(int length) {
        String chars = "0123456789ABCDEF";
        // Uses java.util.Random, and each character is one of the 16 uppercase hex digits. A
        // length of zero or less gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 保留 scale 位小数 (四舍五入)
     */
    public static String retainDecimal(float value, int scale) {
        // Going through String.valueOf keeps the float's short decimal form. So 2.675f at scale 2
        // rounds to 2.68 rather than following its exact binary value. toPlainString avoids
        // exponent notation.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
