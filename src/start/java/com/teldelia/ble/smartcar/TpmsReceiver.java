package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.TypeConversionUtils;

import org.altbeacon.beacon.Beacon;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Account;
import backend.Backend;

/**
 * Stand-in for the G1/C530 tyre-pressure receiver (a device), for the start command and the
 * tests, through Robolectric's Bluetooth shadows. It shows up in the app's BLE scans as "BUGOO
 * TPMS"; each time the app connects to it, it offers the receiver's services (tpms cb00, and the
 * Device Information model number) with the frame layouts MyBluetoothMultiService describes: it
 * reads back its model and tyre IDs, keeps the IDs and pressure limits written to it, relays
 * sensor frames on the real-time characteristic and, with a wheel in learn mode, learns the next
 * sensor it is given. It answers later on the main looper, as a device does.
 */
public class TpmsReceiver {
    /**
     * TYRES, ids and learning use the same wheel order: 0 LF, 1 RF, 2 LR, 3 RR.
     */
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final List<UUID> TYRES = Arrays.asList(BleConstants.LEFT_FRONT_TIRE, BleConstants.RIGHT_FRONT_TIRE,
            BleConstants.LEFT_REAR_TIRE, BleConstants.RIGHT_REAR_TIRE);

    public final String mac;
    private final String type;
    private final BluetoothDevice device;
    /** The tyre IDs it holds, LF, RF, LR, RR. */
    public final String[] ids;
    /** The pressure limits written to it (cb09-cb0C), in kPa. */
    public final Map<UUID, Integer> limits = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until the app first connects. Each new connection replaces it in answer.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /**
     * The index into TYRES of the wheel in learn mode, or -1 when no wheel is learning.
     */
    private int learning = -1;

    /** A receiver of this type near the phone, holding these four tyre IDs. */
    public TpmsReceiver(String mac, String type, String... ids) {
        this.mac = mac;
        this.type = type;
        // Copied so that learned and written IDs never change the caller's array, such as a shared
        // constant.
        this.ids = ids.clone();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("BUGOO TPMS");
        // Every connectGatt to this MAC goes to answer instead of a real link.
        shadowOf(device).setGattConnectionInterceptor(this::answer);
    }

    /**
     * Added earlier by this user (adding one is the devices part's): on the server and in the
     * app's device table, under its MAC without colons.
     */
    public void added(Backend backend, Account user) {
        // "C0:FF:EE:00:11:22" is stored as "C0FFEE001122".
        TpmsDevices.added(backend, user, mac.replace(":", ""), type);
    }

    /** Lets the receiver show up in the BLE scans the app is running. */
    public void advertise() {
        TpmsDevices.advertise(device);
    }

    public boolean connected() {
        // False before the first connection, and false once the app has closed the link even if
        // the shadow still reports it connected.
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** One round of sensor frames relayed on cb02: "ID/°C/kPa" each (87 °C stands for a low battery). */
    public void tyres(String... frames) {
        // Each frame takes four bytes, so three frames make a 12-byte value. No frames notify an
        // empty value.
        byte[] value = new byte[frames.length * 4];
        for (int i = 0; i < frames.length; i++) {
            // the beacon's minor and data fields, two bytes each
            Beacon sensor = TpmsDevices.sensor(frames[i]);
            int minor = sensor.getId2().toInt();
            int data = sensor.getId3().toInt();
            // The bytes are big-endian: a minor of 0x1A00 gives 1A, then 00.
            value[i * 4] = (byte) (minor >> 8);
            value[i * 4 + 1] = (byte) minor;
            value[i * 4 + 2] = (byte) (data >> 8);
            value[i * 4 + 3] = (byte) data;
        }
        notifyApp(BleConstants.PRESSURE_REAL_TIME, value);
    }

    /** The wheel in learn mode learns this sensor; false when no wheel is learning. */
    public boolean learn(String id) {
        if (learning < 0) {
            return false;
        }
        // The ID is kept even when the link is down and notifyApp sends nothing. The next
        // connection serves it.
        ids[learning] = id;
        notifyApp(TYRES.get(learning), idBytes(id));
        learning = -1;
        return true;
    }

    /** The link drops (the car is switched off, or out of range). */
    public void drop() {
        // With no live link there is nothing to tell the app.
        if (connected()) {
            shadowOf(gatt).notifyDisconnection(mac);
        }
    }

    private void notifyApp(UUID uuid, byte[] value) {
        // Frames and learned IDs sent with no live link are dropped, not queued.
        if (!connected()) {
            return;
        }
        final BluetoothGattCharacteristic characteristic = gatt.getService(BleConstants.TPM_SERVICE).getCharacteristic(uuid);
        characteristic.setValue(value);
        // Held here so the posted callback names the link the value was set on, even if a
        // reconnect replaces gatt first.
        final BluetoothGatt link = gatt;
        main.post(() -> app.onCharacteristicChanged(link, characteristic));
    }

    private static byte[] idBytes(String id) {
        return TypeConversionUtils.hexString2Bytes(TypeConversionUtils.patchHexString(id, 8));
    }

    private void answer(final BluetoothGatt link) {
        gatt = link;
        app = shadowOf(link).getGattCallback();
        // The services are built anew on each connection from the current ids, so IDs learned or
        // written earlier read back.
        BluetoothGattService tpms = new BluetoothGattService(BleConstants.TPM_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        tpms.addCharacteristic(characteristic(BleConstants.PRESSURE_REAL_TIME, null, link));
        for (int i = 0; i < 4; i++) {
            // A wheel with no ID gets a characteristic with no value.
            tpms.addCharacteristic(characteristic(TYRES.get(i), ids[i] == null ? null : idBytes(ids[i]), link));
        }
        for (UUID limit : new UUID[]{BleConstants.MAX_PRESSURE_FRONT, BleConstants.MIN_PRESSURE_FRONT,
                BleConstants.MAX_PRESSURE_REAR, BleConstants.MIN_PRESSURE_REAR}) {
            tpms.addCharacteristic(characteristic(limit, null, link));
        }
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        information.addCharacteristic(characteristic(MODEL_NUMBER, type.getBytes(), link));
        shadowOf(link).addDiscoverableService(tpms);
        shadowOf(link).addDiscoverableService(information);
        // Wraps the app's callback so that every event reaches it on a later main-looper turn,
        // never inside the app's own call.
        shadowOf(link).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                main.post(() -> app.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> app.onServicesDiscovered(g, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                main.post(() -> app.onCharacteristicRead(g, c, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Recorded before the app hears that the write went through, so a test checking
                // after the callback sees the new value.
                took(c.getUuid(), c.getValue());
                main.post(() -> app.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> app.onDescriptorWrite(g, d, status));
            }
        });
        // Posted so that the connection completes after connectGatt has returned, as with a real
        // device.
        main.post(() -> shadowOf(link).notifyConnection(mac));
    }

    /** A readable, writable characteristic that notifies, with the client configuration descriptor. */
    private static BluetoothGattCharacteristic characteristic(UUID uuid, byte[] value, BluetoothGatt link) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BleConstants.DESCRIPTOR_CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        characteristic.setValue(value);
        // Without this the shadow would not let the app turn on notifications for this
        // characteristic.
        shadowOf(link).allowCharacteristicNotification(characteristic);
        return characteristic;
    }

    /** What the app wrote: a tyre ID (00000000 starts learning on that wheel) or a pressure limit. */
    private void took(UUID uuid, byte[] value) {
        int tyre = TYRES.indexOf(uuid);
        String hex = TypeConversionUtils.bytes2HexString(value);
        // An all-zero ID puts that wheel into learn mode instead of being stored.
        if (tyre >= 0 && Integer.parseInt(hex, 16) == 0) {
            learning = tyre;
        } else if (tyre >= 0) {
            // Drops the first three hex digits. Writing a real ID to the learning wheel ends learn
            // mode.
            ids[tyre] = hex.substring(3);
            learning = learning == tyre ? -1 : learning;
        } else {
            // Each step of the written value is 2.5 kPa, rounded: 96 is stored as 240, and 97 as
            // 243 (242.5 rounds up).
            limits.put(uuid, Math.round(Integer.parseInt(hex, 16) * 2.5f));
        }
    }
}
