/*
 * Pairs the phone with a BLE voice dongle and pushes four tire-configuration frames to it, one per
 * wheel, in a fixed order. initData builds the frames from stored tire IDs and standard pressures,
 * then shows a step dialog; confirming it starts a 30 second LE scan, and the scan callback
 * connects to the first device whose name contains TPMS_Dongle. The GATT callback discovers the
 * service and enables notifications, after which pressing the finish button writes the first
 * frame. Each notification from the dongle either moves on to the next frame or resends the
 * current one, and the last success closes the GATT connection and switches the page to its
 * finished state. mService and mBluetoothGatt must both be set before any write succeeds, and
 * isSync decides whether the button syncs or leaves the page.
 */
package com.teldelia.ble.smartcar.activity.me.addstep.freego1;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.BleUtils;
import com.teldelia.common.utils.CRC8;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.common.utils.WidgetUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;
import com.teldelia.widget.LoadingDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Freego_1 配置语音棒页面
 */
public class SyncVoiceCudgelActivity extends BaseActivity {

    /**
     * Delay in milliseconds before searchBleRunnable ends an LE scan started by
     * searchBleDevice(true).
     */
    private static final long SCAN_PERIOD = 30 * 1000; // 30秒BLE扫描

    private LinearLayout mLlShowNext;
    private Button mBtnFinish;
    private TextView mTvTips;
    private TextView mTvName;
    private TextView mTvSearch;
    private AppTitleBar mTitleBar;

    /**
     * Checked by searchBleRunnable when the scan times out, where an empty list shows
     * mNoVoiceDialog; cleared when that dialog is confirmed.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<>();

    private LoadingDialog mLoadingDialog;
    private AlertDialog mNoVoiceDialog;   //没有扫描到语音棒的警告

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by connectGatt in the scan callback and nulled by closeBLE; writeValue2Characteristic
     * and setCharacteristicNotification do nothing while it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    private Handler mHandler;
    /**
     * Filled in onServicesDiscovered; until then writeValue2Characteristic returns false, so a
     * sync request made before discovery sends nothing.
     */
    private BluetoothGattService mService;
    private BluetoothDevice mBleDevice;
    /**
     * False until the dongle reports that the last wheel is stored; while false the finish button
     * starts a sync, and once true it closes the page.
     */
    private boolean isSync = false;

    //tire config info
    private CRC8 mCRC8;
    private String mStandTempString;   //标准温度
    private String mTempUnit;          //温度的单位
    private int mTempStand;
    private int mStandardFront;
    private int mStandardRear;
    private String mTyreIDLF;
    private String mTyreIDLR;
    private String mTyreIDRF;
    private String mTyreIDRR;
    private String mConfigLF;
    private String mConfigLR;
    private String mConfigRF;
    private String mConfigRR;
    /**
     * Four framed byte arrays in send order: left front, right front, left rear, right rear.
     * Indices 0 to 3 are the ones the notification handler advances to or resends.
     */
    private ArrayList<byte[]> mTireConfigList;

    @Override
    public void initData() {

        mLoadingDialog = new LoadingDialog(this).builder().setCancelable(false).setMessage("搜索设备中...").
                setNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        // Shown by searchBleRunnable when a scan times out; confirming clears the device list and
        // calls searchBleDevice(false), which stops scanning and cancels the timeout.
        mNoVoiceDialog = new AlertDialog(this).builder().setTitle("搜索不成功").
                setMsg("可手动搜索语音棒，并确保\n" +
                        "1、语音棒接入USB电源\n" +
                        "2、长按语音棒灰色按钮1.5秒，听到“哔”声后进入蓝牙配对模式。（语音棒灯号为红蓝灯交错快闪)").
                setPositiveTextSize(16).
                setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeviceList.clear();
                        searchBleDevice(false);
                    }
                });


        // Scanning starts only when the user confirms this dialog, so the adapter and handler set
        // further down are already in place unless BLE is unsupported.
        new AlertDialog(this).builder().setTitle("步骤").
                setMsg("1、语音棒接入USB电源\n" +
                        "2、长按语音棒灰色按钮1.5秒，\n" +
                        "听到“哔”声后进入蓝牙配对模式。\n" +
                        "（语音棒灯号为红蓝灯交错快闪）\n" +
                        "3、点选设备图片(Bugoo_FG1_序号)，开始同步\n" +
                        "4、听到“资料传输完成”，\n" +
                        "表示语音棒设定完成")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchBleDevice(true);
                        mLoadingDialog.show();
                    }
                }).show();

        // Without BLE support the method stops here, leaving the adapter and handler null, so
        // every later searchBleDevice call returns early.
        if (!BleUtils.isSupportBle(this)) {
            return;
        }

        if (!BleUtils.isBluetoothOn()) {
            BleUtils.ForceTurnOnBluetooth();
        }

        //初始化蓝牙适配器
        mBluetoothAdapter = BleUtils.getBluetoothAdapter(this);
        // 初始化Handler
        mHandler = new Handler();

        mStandardFront = mApplication.getPressureStandardFront();
        mStandardRear = mApplication.getPressureStandardRear();
        mTempStand = mApplication.getTempStandard();

        mTempStand += 80;//温度需加80个
        mTyreIDLF = mApplication.getTyreIDLeftFront();
        mTyreIDRF = mApplication.getTyreIDRihgtFront();
        mTyreIDLR = mApplication.getTyreIDLeftRear();
        mTyreIDRR = mApplication.getTyreIDRightRear();

        mStandTempString = TypeConversionUtils.intToHexString(120, 2); //默认温度120
        mTempUnit = TypeConversionUtils.intToHexString(2, 2);//温度单位（默认为2）

        mTireConfigList = new ArrayList<>();
        //生成配置项
        mConfigLF = calculateTiireConfigData("00", mTyreIDLF, mStandardFront);
        mConfigRF = calculateTiireConfigData("20", mTyreIDRF, mStandardFront);
        mConfigLR = calculateTiireConfigData("60", mTyreIDLR, mStandardRear);
        mConfigRR = calculateTiireConfigData("40", mTyreIDRR, mStandardRear);

        //前后位置
        mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigLF));
        mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigRF));
        mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigLR));
        mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigRR));
    }

    /**
     * Timeout posted by searchBleDevice(true). It is removed when a dongle is found, so it runs
     * only when 30 seconds pass without a match.
     */
    private Runnable searchBleRunnable = new Runnable() {
        @Override
        public void run() {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mLoadingDialog.dismiss();
            if (mDeviceList == null || mDeviceList.size() <= 0) {
                LogUtils.e("检测不到语音棒----不存在语音棒");
                mNoVoiceDialog.show();
            }
        }
    };

    /**
     * Runs for every advertisement seen during the scan; devices without a name are ignored.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null || device.getName() == null) {
                return;
            }

            // The first match stops the scan and cancels the timeout, so later advertisements are
            // not handled. The shown name only swaps the prefix, for example TPMS_Dongle_12
            // becomes Bugoo_FG1_12.
            if (device.getName().contains("TPMS_Dongle")) {
                mBleDevice = device;

                String name = device.getName().replace("TPMS_Dongle", "Bugoo_FG1");

                searchBleDevice(false);
                mLoadingDialog.dismiss();
                //进行连接
                if (mBluetoothAdapter == null || device == null) {
                    LogUtils.w("BlueAdapter不可用，语音棒不存在");
                    return;
                }

                mLlShowNext.setVisibility(View.VISIBLE);
                mTvName.setText(name);


                try {
                    // Blocks this callback's thread for one second before connecting.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
                mBluetoothGatt = device.connectGatt(SyncVoiceCudgelActivity.this, false, mGattCallback);
                LogUtils.e("mac---" + mBleDevice.getAddress() + "-----" + mBleDevice.getName());


            }
        }
    };

    //通知回调监听
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // Runs on a Binder thread, so UI work goes through runOnUiThread. Services are discovered
        // only when status is success and the new state is connected; any other status shows a
        // toast asking the user to unplug the dongle and repeat the steps.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.e("-------设备连接成功---------");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //连接成功后通过gatt对象进行服务发现
                    gatt.discoverServices();
                }
            } else {
                LogUtils.e("---------连接蓝牙回调失败--------语音棒重新上电");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(SyncVoiceCudgelActivity.this, "语音棒通信失败,请拔下语音棒，按步骤重新同步");
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Enables notifications on the dongle's notify characteristic, whose replies drive the
            // frame sequence. If discovery fails, mService stays null and every write is refused.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mService = gatt.getService(BleConstants.FREEGO_SRVICE);
                setCharacteristicNotification(mService.getCharacteristic(BleConstants.FREEGO_WRITE_NOTIFY), true);
            } else {
                LogUtils.w("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LogUtils.d("----write---" + characteristic.getUuid().toString() + "---write success---status:" + status + "---value:" + TypeConversionUtils.bytes2HexString(characteristic.getValue()).toUpperCase());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Replies are turned into a hex string and compared exactly against single-byte codes;
            // any other reply matches no case, so nothing more is sent.
            if (characteristic == null || characteristic.getValue() == null) {
                return;
            }

            String value = TypeConversionUtils.bytes2HexString(characteristic.getValue());

            LogUtils.e("---notify--" + characteristic.getUuid().toString() + "---value:" + value);
            try {

                // Each success code sends the next frame, and each failure code, equal to that
                // wheel's head byte, resends the same frame. For example, 64 after the left front
                // frame sends index 1, while 20 resends index 1. Every write waits 300 ms first.
                switch (value) {
                    case "64":
                        LogUtils.d("---------左前设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(1), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    case "00":
                        LogUtils.d("---------左前设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(0), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    case "84":
                        LogUtils.d("---------右前设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(2), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    case "20":
                        LogUtils.d("---------右前设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(1), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    case "C4":
                        LogUtils.d("---------左后设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(3), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    case "60":
                        LogUtils.d("---------左后设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(2), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                    // After the right rear wheel succeeds, nothing more is written: the connection
                    // is closed and the UI is switched to finished.
                    case "A4":
                        LogUtils.d("---------右后设置成功---------");
                        Thread.sleep(300);

                        closeBLE();
                        changButtonStates();

                        break;
                    case "40":
                        LogUtils.d("---------右后设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(3), BleConstants.FREEGO_WRITE_CONFIG);
                        break;
                }
            } catch (InterruptedException e) {
                LogUtils.e("--------------写数据异常------------");
            }
        }
    };

    /**
     * With true it posts the timeout and then starts scanning; with false it stops scanning and
     * cancels the timeout. Both paths pass the same mLeScanCallback, because stopLeScan must
     * receive the callback of the running scan. It does nothing if initData returned before
     * setting the adapter and handler.
     */
    private void searchBleDevice(final boolean enable) {
        if (mBluetoothAdapter == null || mHandler == null) {
            return;
        }
        if (enable) {
            mHandler.postDelayed(searchBleRunnable, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacks(searchBleRunnable);
        }
    }

    /**
     * 同步数据
     */
    private void syncData2VoiceCudgel() {

        // Sends only the left front frame; the other three go out from onCharacteristicChanged as
        // the dongle acknowledges each one.
        writeValue2Characteristic(mTireConfigList.get(0), BleConstants.FREEGO_WRITE_CONFIG);

    }


    /**
     * Returns false when the GATT connection, adapter, service or characteristic is missing.
     * Returns true once the value has been handed to writeCharacteristic, whose own boolean result
     * is discarded.
     */
    private boolean writeValue2Characteristic(byte[] value, UUID uuid) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtils.w("writeValue2Characteristic-----BluetoothAdapter not initialized");
            return false;
        }

        if (mService == null)
            return false;

        BluetoothGattCharacteristic characteristic = mService.getCharacteristic(uuid);
        if (characteristic == null) {
            return false;
        } else {
            LogUtils.d("--写Freego的数值--" + TypeConversionUtils.bytes2HexString(value) + "--uuid--" + uuid.toString());
            characteristic.setValue(value);
            // The default write type requests a response, which is reported through
            // onCharacteristicWrite.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            mBluetoothGatt.writeCharacteristic(characteristic);
            LogUtils.w("writeValue2Characteristic-----true");
            return true;
        }
    }

    /**
     * Enables notification on a given characteristic and its descriptors.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtils.w("BluetoothAdapter not initialized");
            return;
        }

        boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        LogUtils.w("---Notification---" + characteristic.getUuid().toString() + "---result---" + result);

        // Writes ENABLE_NOTIFICATION_VALUE into each descriptor of the characteristic so the
        // dongle starts sending notifications.
        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Builds one wheel frame as a hex string: 55, the head byte, the tire ID padded to 8 hex
     * digits, two pressure values of 4 hex digits each, the standard temperature and unit, then a
     * CRC8 over those bytes. The two pressures are pre*1.25/2.5 and pre*0.75/2.5, truncated to
     * int. For pre 250 they are 125 and 75; for pre 251 they are 125 (from 125.5) and 75 (from
     * 75.3).
     */
    private String calculateTiireConfigData(String head, String id, int pre) {
        //配置前后压力值
        String stringf = MessageFormat.format("55{0}{1}{2}{3}{4}{5}", head,
                TypeConversionUtils.patchHexString(id, 8),
                TypeConversionUtils.intToHexString((int) (pre * 1.25 / 2.5), 4),
                TypeConversionUtils.intToHexString((int) (pre * 0.75 / 2.5), 4),
                mStandTempString,
                mTempUnit);
        CRC8 crc8 = new CRC8();
        // 添加CRC8校验
        byte[] bytesf = TypeConversionUtils.hexString2Bytes(stringf);
        crc8.update(bytesf);
        long crc8f = crc8.getValue();
        // The CRC is rendered as two hex digits and appended last, so the checksum covers only the
        // bytes before it.
        String crcf = TypeConversionUtils.patchHexString(TypeConversionUtils.longToBytes(crc8f), 2);

        LogUtils.e("location---" + head + "--ID--" + id + "--pre--" + pre + "--head--" + stringf + "--crc--" + crcf + "--len--" + stringf.length());
        stringf += crcf;
        return stringf;
    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_finish:
                // Quick repeated taps are dropped, so one press sends the first frame only once.
                if (WidgetUtils.isFastDoubleClick()) {
                    return;
                }
                if (isSync) {
                    finish();
                } else {
                    syncData2VoiceCudgel();
                }
                break;
            // Resets the tip text, hides the device row and clears isSync, so the button syncs
            // again, then starts a fresh scan.
            case R.id.tv_search:
                mTvTips.setTextColor(getResources().getColor(R.color.text_color_pure_nine));
                mTvTips.setText("未同步，点击开始同步");
                mLlShowNext.setVisibility(View.GONE);
                isSync = false;

                // The dialog is rebuilt only if it is null; normally the one from initData is
                // reused.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this).builder().setCancelable(false).setMessage("搜索设备中...").
                            setNegativeButton("取 消", new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                }
                            });

                }
                mLoadingDialog.show();
                searchBleDevice(true);
                break;
        }
    }

    /**
     * Called from the GATT callback thread, so the view changes and isSync are applied on the UI
     * thread.
     */
    private void changButtonStates() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTips.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvTips.setText("同步完成，可以开始使用");
                mBtnFinish.setText("完成");
                isSync = true;
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sync_voice_cudgel);

        mLlShowNext = (LinearLayout) findViewById(R.id.ll_show_next);
        mLlShowNext.setVisibility(View.GONE);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);

    }

    @Override
    public void initListener() {
        mTvSearch.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);

        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The help dialog only repeats the steps; its confirm button does nothing.
                new AlertDialog(SyncVoiceCudgelActivity.this).builder().setTitle("步骤").
                        setMsg("1、语音棒接入USB电源\n" +
                                "2、长按语音棒灰色按钮1.5秒，听到“哔”声后进入蓝牙配对模式。（语音棒灯号为红蓝灯交错快闪）\n" +
                                "3、点选该设备（Bugoo_FG1_序号），开始同步\n" +
                                "4、听到“资料传输完成”，表示语音棒设定完成")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scan and its timeout, then releases the GATT connection.
        searchBleDevice(false);

        closeBLE();
    }

    /**
     * Nulling the field after close makes later writes and notification setup return early instead
     * of using a closed connection.
     */
    private void closeBLE() {
        if (mBluetoothGatt != null) {
            LogUtils.w("---存在BluetoothGatt---释放");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

}
