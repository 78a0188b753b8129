package com.teldelia.common.utils;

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
        return a == null ? b == null : a.equals(b);
    }
}
