/*
 * Runs submitted Runnables on one shared pool of five worker threads, created by the first
 * getInstance call; tasks submitted while all five are busy wait in the pool's queue.
 */
package com.teldelia.ble.smartcar.synctaskmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用固定大小的线程池执行任务的单例
 */
public class HandlerManager {
    static private HandlerManager manager;

    ExecutorService service;

    public HandlerManager() {
        //指定同时只能有5个线程的线程池
        service = Executors.newFixedThreadPool(5);
    }

    public static HandlerManager getInstance() {
        if (manager == null) {
            manager = new HandlerManager();
        }
        return manager;
    }

    public void run(Runnable runnable) {
        service.execute(runnable);
    }
}
