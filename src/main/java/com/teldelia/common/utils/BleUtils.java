/*
 * Checks Bluetooth Low Energy support and adapter state, and can switch Bluetooth on without
 * asking the user.
 */
package com.teldelia.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 蓝牙工具类
 */
public class BleUtils {

    public static boolean isSupportBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // This adapter comes from BluetoothManager through the Context, while the other methods
        // use the default adapter. It can be null on a device without Bluetooth.
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means no Bluetooth, so the method returns false instead of
        // throwing.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 不询问用户直接打开蓝牙
     */
    public static boolean ForceTurnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A true result from enable() only means that switching on has started, so the radio may
        // not be on yet.
        return adapter != null && adapter.enable();
    }
}
