/*
 * Looks up and stops this app's services by fully qualified class name, through the system
 * ActivityManager and the given Context. The two methods share no state and can be called in any
 * order.
 */
package com.teldelia.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * 应用内服务的查询与停止, 服务用完整类名表示
 */
public class AppUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports. The class name
        // alone decides a match, and the first hit returns true.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean stopService(Context context, String className) {
        // The Intent targets the class inside the caller's own package. The result is whatever
        // Context.stopService reports: true only if a running service was stopped.
        return context.stopService(new Intent().setClassName(context, className));
    }
}
