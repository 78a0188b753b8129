package com.teldelia.ble.smartcar.utils;

import com.teldelia.ble.smartcar.ExampleApplication;

/**
 * 百度定位的开启与关闭; 连续多次没有定位结果时自动停止
 */
public class LocationUtil {
    private static final int MAX_TRIES = 10;
    private static int tries;

    public static void startLocation() {
        // Only a new start resets the count.
        tries = 0;
        ExampleApplication.getInstance().mLocationClient.start();
    }

    public static void stopLocation() {
        ExampleApplication.getInstance().mLocationClient.stop();
    }

    /**
     * 每收到一次定位回调调用一次, 超过次数仍未停止就停止定位
     */
    public static void checkToStop() {
        // Every call counts, so location stops on the tenth call after startLocation.
        if (++tries >= MAX_TRIES) {
            stopLocation();
        }
    }
}
