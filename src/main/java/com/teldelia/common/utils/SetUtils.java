/*
 * Adds to and removes from a set while holding the set's own monitor, and offers an emptiness
 * check that accepts null.
 */
package com.teldelia.common.utils;

import java.util.Set;

/**
 * 集合的增删, 在集合上同步 (服务的报警集合由定时器和线程池两边修改)
 */
public class SetUtils {

    public static <T> void addT(Set<T> set, T t) {
        // This only excludes other code that reads or iterates the set while locking the same set
        // object.
        synchronized (set) {
            set.add(t);
        }
    }

    public static <T> void removeT(Set<T> set, T t) {
        synchronized (set) {
            set.remove(t);
        }
    }

    public static boolean isEmpty(Set<?> set) {
        return set == null || set.isEmpty();
    }
}
