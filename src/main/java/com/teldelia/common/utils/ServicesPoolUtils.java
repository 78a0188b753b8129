/*
 * Lazily creates one shared single-thread executor, so tasks from every caller run one at a time
 * in the order they are submitted.
 */
package com.teldelia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的后台线程, 任务按提交顺序执行
 */
public class ServicesPoolUtils {
    private static ExecutorService sExecutorService;

    public static synchronized ExecutorService getExecutorService() {
        // The synchronized method stops two first callers from each creating an executor. After
        // the first call, the same instance is returned.
        if (sExecutorService == null) {
            sExecutorService = Executors.newSingleThreadExecutor();
        }
        return sExecutorService;
    }
}
