package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.CRC8;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import backend.Account;
import backend.Backend;

/**
 * Stand-ins for the devices of the FreeGo1 tyre-pressure screens, used by the start command and
 * the tests. The tyre sensors: their frames are handed to the app's beacon ranging callback as
 * altbeacon's scanner would. The voice stick: it shows up in the app's BLE scan and answers the
 * config frames written to it through Robolectric's Bluetooth shadows. The phone's speaker: it
 * plays each voice prompt for 0.3 s.
 */
public class TpmsDevices {
    static final String SENSOR_UUID = "b54adc00-67f9-11d9-9669-0800200c9a66";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * One sensor frame: a tyre ID of 5 hex digits (the first 0 or 1), the temperature in °C (87
     * stands for a low battery) and the pressure in kPa, coded as the sensor sends them.
     */
    public static Beacon sensor(String id, int temperature, int pressure) {
        // A leading '1' sets the high bit of the temperature byte. The remaining four hex digits
        // are the numeric ID.
        int flag = id.charAt(0) == '1' ? 0x80 : 0;
        // Temperature is offset by 40 and pressure counted in 2.5 kPa steps. For example, 25 °C
        // and 250 kPa give (65 << 8) | 100 = 0x4164, and an ID starting with '1' gives 0xC164.
        int data = ((flag | (temperature + 40)) << 8) | Math.round(pressure / 2.5f);
        // Identifiers in order: the sensor UUID, the ID number, then the data word.
        return new Beacon.Builder().setIdentifiers(Arrays.asList(Identifier.parse(SENSOR_UUID),
                Identifier.fromInt(Integer.parseInt(id.substring(1), 16)), Identifier.fromInt(data)))
                .setTxPower(-59).setRssi(-60).build();
    }

    /** The sensor frame written "ID/°C/kPa", as the start command's steps and the receiver take them. */
    static Beacon sensor(String frame) {
        // Needs three '/'-separated fields, otherwise it throws.
        String[] f = frame.split("/");
        return sensor(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]));
    }

    /** A user signed in on the phone: an account on the server and its REST ids in the app. */
    public static Account signedIn(Context context, Backend backend) {
        Account user = backend.tpms.addUser("13800138000");
        // Stored as JSON under the preference key the app reads its signed-in user from.
        SPUtils.putString(context, "user_bugooid_detial", "{\"bugooid\":" + user.bugooid + ",\"token\":\"" + user.token + "\"}");
        return user;
    }

    /**
     * A FreeGo1 added earlier (the add-device screens are another part's): the device with its
     * four sensor IDs (LF, RF, LR, RR) on the server and in the app's device table.
     */
    public static JSONObject freeGoAdded(Backend backend, Account user, String mac, String... ids) {
        backend.tpms.device(user.bugooid, mac).put("cartype", "轿车");
        return added(backend, user, mac, "FreeGo1", ids);
    }

    /**
     * A device of this type (its name too) added earlier, with the sensor IDs given (LF, RF, LR,
     * RR): on the server and in the app's device table.
     */
    static JSONObject added(Backend backend, Account user, String mac, String type, String... ids) {
        JSONObject device = backend.tpms.device(user.bugooid, mac);
        device.put("devicetype", type);
        device.put("devicename", type);
        String[] keys = {"lfid", "rfid", "lrid", "rrid"};
        // Fewer than four IDs leave the later wheels unset. More than four throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            device.put(keys[i], ids[i]);
        }
        // insertOrReplace lets the same device be added again, replacing its row.
        GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().insertOrReplace(
                device.toJavaObject(TPMDeviceDetial.class));
        return device;
    }

    /** Lets every sound the app plays last 0.3 s and counts the sounds set up. */
    public static int[] speaker() {
        final int[] played = {0};
        // Every data source reports a 300 ms duration, and each source the app sets up counts
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // The returned array is the live counter and grows as the app sets up sounds.
        return played;
    }

    /** One ranging round in which the scanner saw these frames. */
    public static void range(Context context, Beacon... beacons) {
        // Matches the sensor UUID only, leaving the other identifiers open.
        Region region = new Region("CAR", Identifier.parse(SENSOR_UUID), null, null);
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(context).getRangingNotifiers()) {
            // Each notifier gets its own copy of the list.
            notifier.didRangeBeaconsInRegion(new ArrayList<>(Arrays.asList(beacons)), region);
        }
    }

    /**
     * Lets a voice stick called name show up in the app's running BLE scan; once the app connects,
     * the stick offers its config service and answers each frame written to it with its location
     * code plus 0x64 when the frame's CRC8 is right, else with the code alone. Returns the list
     * the accepted frames (hex) are added to.
     */
    public static List<String> voiceStick(Context context, String name) {
        List<String> accepted = new ArrayList<>();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        // Only gatts that exist right after the scan callbacks get answered. The stick therefore
        // relies on the app connecting from within its scan callback.
        advertise(device);
        for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
            answer(gatt, accepted);
        }
        return accepted;
    }

    /**
     * Lets a FreeGo2 transmitter (A1S_E216) show up in the app's running BLE scan; once the app
     * connects, the transmitter offers a service whose System ID characteristic (2A23) reads as
     * the UUID of its beacon frames (32 hex digits).
     */
    public static void freeGo2(String uuid) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:A1:5E:21:60:01");
        shadowOf(device).setName("A1S_E216");
        // The interceptor runs when the app connects, so this transmitter answers whenever the
        // connection happens.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic id = new BluetoothGattCharacteristic(UUID.fromString(
                    "00002a23-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            id.setValue(TypeConversionUtils.hexString2Bytes(uuid));
            service.addCharacteristic(id);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(device.getAddress());
        });
        advertise(device);
    }

    static void advertise(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Walks a copy, because a callback may stop the scan and change the list during the walk.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Fixed RSSI of -50 and an empty scan record.
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    private static void answer(final BluetoothGatt gatt, final List<String> accepted) {
        final BluetoothGattService service = new BluetoothGattService(BleConstants.FREEGO_SRVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleConstants.FREEGO_WRITE_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The CCC descriptor lets the app switch notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.FREEGO_WRITE_CONFIG,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // Wraps the app's callback. Every event is passed on, and a config write also gets the
        // stick's answer.
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                app.onCharacteristicWrite(g, written, status);
                byte[] frame = written.getValue();
                CRC8 crc = new CRC8();
                // The last byte must be the CRC8 of all bytes before it. A frame needs at least
                // two bytes, since byte 1 is read below.
                crc.update(Arrays.copyOf(frame, frame.length - 1));
                boolean good = crc.getValue() == (frame[frame.length - 1] & 0xFF);
                if (good) {
                    accepted.add(TypeConversionUtils.bytes2HexString(frame));
                }
                // Answers with byte 1 plus 0x64 when the CRC is right. For example, code 0x02
                // answers 0x66, or 0x02 alone when the CRC is wrong; the byte sum wraps past 0xFF.
                notify.setValue(new byte[]{(byte) (frame[1] + (good ? 0x64 : 0))});
                // Delivered to the app as a notification on the notify characteristic.
                app.onCharacteristicChanged(g, notify);
            }
        });
        // Connects only after the services and wrapper are in place, so the app's first events
        // already go through the wrapper.
        shadowOf(gatt).notifyConnection(gatt.getDevice().getAddress());
    }
}
