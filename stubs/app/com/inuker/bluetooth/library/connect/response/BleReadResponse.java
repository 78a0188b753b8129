// Stand-in for BluetoothKit (see BluetoothClient): the answer to a characteristic read.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
