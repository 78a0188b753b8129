/*
 * Wraps the AMap location SDK: clients are bound to the application context and given a continuous
 * option with a 2-second interval, then started, stopped and destroyed through static helpers. The
 * static sLastClient remembers the client last passed to startLocation, so the no-argument
 * stopLocation can reach it. Destroying that same client clears it.
 */
package com.teldelia.amap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位: 创建定位客户端与参数, 开始、停止与销毁定位。
 * 无参数的 stopLocation() 停止最近一次开始定位的客户端。
 */
public class AMapLocationManager {
    private static final long INTERVAL = 2000;
    /**
     * Shared by all instances. It is null before any start and again after the remembered client
     * is destroyed.
     */
    private static AMapLocationClient sLastClient;
    private final Context mContext;

    public AMapLocationManager(Context context) {
        // The application context is kept rather than an activity, so clients built here do not
        // hold on to a screen.
        mContext = context.getApplicationContext();
    }

    public AMapLocationClient initAMapClient() {
        AMapLocationClient client = new AMapLocationClient(mContext);
        client.setLocationOption(initLocationOption());
        return client;
    }

    /** 连续定位, 每 2 秒一次 */
    public AMapLocationClientOption initLocationOption() {
        return new AMapLocationClientOption().setInterval(INTERVAL);
    }

    public static void startLocation(AMapLocationClient client) {
        sLastClient = client;
        client.startLocation();
    }

    public static void stopLocation() {
        if (sLastClient != null) {
            sLastClient.stopLocation();
        }
    }

    public static void stopLocation(AMapLocationClient client) {
        client.stopLocation();
    }

    public static void destoryLocationClient(AMapLocationClient client, AMapLocationClientOption option) {
        client.onDestroy();
        // Cleared only when it is the very same object, so destroying some other client leaves the
        // remembered one still stoppable.
        if (sLastClient == client) {
            sLastClient = null;
        }
    }
}
