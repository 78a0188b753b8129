// Stand-in for the BluetoothKit library (a device library, not served and not rebuilt): the
// members the app calls, done with Android's own BLE GATT API. Responses come on the main thread
// with code 0 for success, -1 for a failure. A connect is tried once; its options are not applied.
// Connect status: 2 connected, 1 connecting, 0 not connected.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    private final Map<String, BleReadResponse> reads = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        states.put(mac, 1);
        gatts.put(mac, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false,
                new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                            gatt.discoverServices();
                        } else {
                            states.put(mac, 0);
                            connected(response, -1, null);
                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        boolean ok = status == BluetoothGatt.GATT_SUCCESS;
                        states.put(mac, ok ? 2 : 0);
                        connected(response, ok ? 0 : -1, ok ? new BleGattProfile(gatt.getServices()) : null);
                    }

                    @Override
                    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                        read(reads.remove(mac), status == BluetoothGatt.GATT_SUCCESS ? 0 : -1, c.getValue());
                    }
                }));
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(character);
        // Only one read per device waits for its answer, so a second read before the first answers
        // replaces the first response. BluetoothKit instead queues requests and answers each one.
        reads.put(mac, response);
        if (c == null || !gatt.readCharacteristic(c)) {
            read(reads.remove(mac), -1, null);
        }
    }

    /** The app starts no search through the library, so there is none to stop. */
    public void stopSearch() {
    }

    /** Drops the requests still waiting for the device. */
    public void clearRequest(String mac, int type) {
        // The type is ignored and only a waiting read is dropped. BluetoothKit clears the queued
        // requests of the given type.
        reads.remove(mac);
    }

    public int getConnectStatus(String mac) {
        Integer state = states.get(mac);
        return state == null ? 0 : state;
    }

    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        states.put(mac, 0);
    }

    private void connected(final BleConnectResponse response, final int code, final BleGattProfile profile) {
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, profile);
            }
        });
    }

    private void read(final BleReadResponse response, final int code, final byte[] data) {
        if (response != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    response.onResponse(code, data);
                }
            });
        }
    }
}
