package com.teldelia.ble.smartcar.utils;

import com.teldelia.ble.smartcar.activity.MobileRegisterActivity;

/**
 * MD5 加密, 32 位小写
 */
public class MD5Utils {

    public static String MD5(String text) {
        // Uses MobileRegisterActivity.toMD5, so both give matching strings.
        return MobileRegisterActivity.toMD5(text);
    }
}
