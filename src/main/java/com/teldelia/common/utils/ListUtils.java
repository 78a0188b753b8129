/*
 * Collection helpers that accept null: emptiness checks, and a clear that does nothing on null.
 */
package com.teldelia.common.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 空集合或者元素全为空字符串
     */
    public static boolean stringListIsEmpty(List<String> list) {
        if (isEmpty(list)) {
            return true;
        }
        // The first element that is neither null nor zero-length ends the loop with false. A list
        // holding only nulls and "" counts as empty.
        for (String s : list) {
            if (!StringUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static void clear(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }
}
