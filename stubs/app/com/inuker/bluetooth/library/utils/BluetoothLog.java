// Stand-in for BluetoothKit (see BluetoothClient): its log.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void e(String msg) {
        Log.e("BluetoothKit", msg);
    }
}
