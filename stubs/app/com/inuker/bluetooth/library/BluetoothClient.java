// Stand-in for the BluetoothKit library (a device library, not served and not rebuilt).
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothClient {
    public BluetoothClient(Context context) {
    }
}
