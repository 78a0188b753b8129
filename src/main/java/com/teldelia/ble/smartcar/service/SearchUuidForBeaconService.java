/*
 * Background service that listens for request broadcasts and connects to a BLE device by address
 * through the application's shared BluetoothClient. On a successful connection it walks the stored
 * GATT profile and reads each characteristic whose UUID contains 2A23. It formats the bytes it
 * reads as hex in 8-4-4-4-rest groups. The result is saved on the application object and sent out
 * again, upper-cased, in a broadcast under another action. onDestroy disconnects the last
 * connected address and unregisters the receiver.
 */
package com.teldelia.ble.smartcar.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.bean.DeviceUUID;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 用来搜索接待服务的UUID的service
 */

public class SearchUuidForBeaconService extends Service {
    public final static String ACTION_GATT_SEARCH_BLE =
            "com.example.devuser.beacontest.ACTION_GATT_SEARCH_BLE";
    public final static String ACTION_GATT_SEARCH_BLE_TYPE =
            "com.example.devuser.beacontest.ACTION_GATT_SEARCH_BLE_TYPE";
    public final static String ACTION_GATT_SEND_IMG_START =
            "com.example.devuser.beacontest.ACTION_GATT_SEND_IMG_START";
    public final static String ACTION_GATT_CONNECT_BLE =
            "com.example.devuser.beacontest.ACTION_GATT_CONNECT_BLE";
    public final static String ACTION_GATT_STOP_SEARCH_BLE =
            "com.example.devuser.beacontest.ACTION_GATT_STOP_SEARCH_BLE";
    /**
     * Set only after a successful connection; handData reads from this address and onDestroy
     * disconnects it.
     */
    private String macAddress = null;
    private BluetoothClient bluetoothClient;
    /**
     * Last address received in a connect request, kept even when that connection fails.
     */
    private String address = null;
    private ArrayList<SearchResult> searchResults = new ArrayList<>();//搜索到的蓝牙设备的列表
    private ExampleApplication myApplication;
    /**
     * Once non-null, keeps the profile from the first connect callback; later callbacks do not
     * replace it, so handData works on that first profile.
     */
    private BleGattProfile mProfile = null;
    private int writeFlag = 0;

    /**
     * 在onCreate()中进行service初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        myApplication = ExampleApplication.getInstance();
        bluetoothClient = ExampleApplication.getBluetoothClient();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_SEARCH_BLE);
        intentFilter.addAction(ACTION_GATT_CONNECT_BLE);
        intentFilter.addAction(ACTION_GATT_SEARCH_BLE_TYPE);
        intentFilter.addAction(ACTION_GATT_SEND_IMG_START);
        // Registered for four actions, of which only search and connect are acted on below;
        // unregisterReceiver in onDestroy undoes this registration.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by broadcasts.
        return null;
    }

    /**
     * 接收来自Activity的请求
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {//请求广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter matches on action, so every intent delivered here has a non-null action.
            final String action = intent.getAction();
            //当收到扫描蓝牙设备的请求时候的操作
            if (action.equals(ACTION_GATT_SEARCH_BLE)) {
                if (!searchResults.isEmpty()) {//搜索前先确认searchResults为空
                    searchResults.clear();
                }
                String searchName = intent.getStringExtra("searchName");//搜索条件中的设备名称
                searchBle(searchName);

            }
            else if (action.equals(ACTION_GATT_CONNECT_BLE)) {//当收到更改连接的请求时候的操作
                address = intent.getStringExtra("address");
                // A connect intent without the address extra is ignored, though address is still
                // overwritten with null.
                if (address != null) {
                    connect(address);

                }
            }

        }
    };

    /**
     * 搜索蓝牙设备，暂为空实现
     */
    public void searchBle(String searchName) {
    }

    /**
     * 停止搜索蓝牙设备
     */
    public void stopSearchBLE() {
        bluetoothClient.stopSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothClient != null) {
            if (macAddress != null && !macAddress.equals("")) {
                // Pending requests for the address are cleared first; disconnect and stopSearch
                // then run only when getConnectStatus returns 1 or 2.
                bluetoothClient.clearRequest(macAddress, 0);
                int connectStatus = bluetoothClient.getConnectStatus(macAddress);
                if (connectStatus == 2 || connectStatus == 1) {
                    bluetoothClient.disconnect(macAddress);
                    bluetoothClient.stopSearch();
                }
            }
        }
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * Retries connection and service discovery up to 3 times each; on code 0 it records the
     * address, stops scanning and passes the stored profile to handData, while other codes are
     * only logged.
     */
    public void connect(final String MacAddress) {
        LogUtils.e("开始连接");
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(15000)   // 连接超时15s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                .build();
        bluetoothClient.connect(MacAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                if (mProfile == null) {
                    mProfile = profile;
                }
                //重新连接的Profile实例需添加一次
                BluetoothLog.e("Code:" + code);
                if (code == 0) {
                    LogUtils.e("连接成功,停止蓝牙广播的扫描");
                    // Must be set before handData, because the characteristic reads started there
                    // use macAddress.
                    macAddress = MacAddress;
                    Toast.makeText(SearchUuidForBeaconService.this,"连接成功",Toast.LENGTH_SHORT).show();
                    bluetoothClient.stopSearch();
                    handData(mProfile);
                }
            }
        });

    }


    /**
     * Walks every service and characteristic, starts an asynchronous read for each matching
     * characteristic and builds one DeviceUUID entry per characteristic; a null profile or service
     * list is only logged.
     */
    private void handData(BleGattProfile data) {
        if (data == null || data.getServices() == null) {
            BluetoothLog.e("----Ble Gatt------不存在---或者services为null------");
        } else {
            List<BleGattService> bleGattServices = data.getServices();
            ArrayList<DeviceUUID> list = new ArrayList<>();
            for (BleGattService bleGattService : bleGattServices) {

                final UUID serviceUUID = bleGattService.getUUID();

                List<BleGattCharacter> bleGattCharacters = bleGattService.getCharacters();
                for (BleGattCharacter bleGattCharacter : bleGattCharacters) {
                    DeviceUUID deviceUUID = new DeviceUUID();
                    UUID characterUUID = bleGattCharacter.getUuid();
                    String uuid = characterUUID.toString();
                    LogUtils.e("UUID:" + uuid);
                    // Upper-casing first makes the match case-insensitive, and the four characters
                    // may appear anywhere in the UUID string.
                    if (uuid.toUpperCase().contains("2A23")) {//读取该特征的值作为设备UUID
                        bluetoothClient.read(macAddress, serviceUUID, characterUUID, new BleReadResponse() {
                            @Override
                            public void onResponse(int code, byte[] data) {
                                LogUtils.e(TypeConversionUtils.bytes2HexString(data));
                                // A null payload is skipped, but the response code is not checked,
                                // so any non-null bytes are used; the hex string is rebuilt each
                                // time, lower-case for the application and log and upper-cased for
                                // the broadcast extra.
                                if (data != null) {
                                    myApplication.setDeviceUUID(addLine(TypeConversionUtils.bytes2HexString(data).toLowerCase()));
                                    Log.i("我要的东西", addLine(TypeConversionUtils.bytes2HexString(data).toLowerCase()));
                                    Intent intent = new Intent("com.example.ethan.beacontest.ACTION_GATT_START_BEACON_SERVICE");
                                    intent.putExtra("DeviceUUID", addLine(TypeConversionUtils.bytes2HexString(data).toLowerCase()).toUpperCase());
                                    sendBroadcast(intent);
                                }

                            }
                        });
                    }


                    int charaProp = bleGattCharacter.getProperty();
                    deviceUUID.setUUID(uuid);
                    deviceUUID.setName("暂无名");
                    deviceUUID.setProperty(charaProp);
                    list.add(deviceUUID);
                    BluetoothLog.e(uuid + " handData----charaProp=" + charaProp);
                }
            }
        }
    }

    /**
     * Inserts hyphens after positions 8, 12, 16 and 20, e.g. 0123456789abcdef0123456789abcdef
     * becomes 01234567-89ab-cdef-0123-456789abcdef; input shorter than 20 characters makes
     * substring throw StringIndexOutOfBoundsException, and everything after position 20 forms the
     * last group.
     */
    public String addLine(String str) {
        StringBuffer sb = new StringBuffer(str);// 构造一个StringBuffer对象
        String buffer1 = sb.substring(0, 8) + "-";
        String buffer2 = sb.substring(8, 12) + "-";
        String buffer3 = sb.substring(12, 16) + "-";
        String buffer4 = sb.substring(16, 20) + "-";
        String buffer5 = sb.substring(20);
        return buffer1 + buffer2 + buffer3 + buffer4 + buffer5;// 按8-4-4-4-剩余的格式加上"-"
    }


}
