/*
 * Pairs with a Bluetooth LE receiver and pushes four tire configuration frames to it, one per
 * wheel. A search click shows instructions and then starts a timed scan; the first device whose
 * name contains the marker is connected, its services are discovered and notifications are enabled
 * on the notify characteristic. The finish click builds the frames from the application's standard
 * pressures and sensor IDs into mTireConfigList and writes the first one. Each later write is
 * chosen by the one-byte notification reply, which either resends the current frame or moves on to
 * the next. Once the fourth frame is accepted, the activity is marked as synced, the GATT
 * connection is closed and the tips text changes.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting;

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

import com.teldelia.base.BaseFragment;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.BleUtils;
import com.teldelia.common.utils.CRC8;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.common.utils.WidgetUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.LoadingDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyncVoiceFragment extends BaseFragment {

    private BluetoothDevice mBleDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService mService;
    /**
     * Checked by the scan timeout to decide whether to show the "not found" dialog; both dialog
     * buttons that restart the search path clear or keep it as shown below.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<>();

    private Handler mHandler;
    private LinearLayout mLlShowNext;
    private Button mBtnFinish;
    private TextView mTvName;
    private TextView mTvTips;
    /**
     * Two-hex-character temperature field built once from 120 in onStartLoadData and put unchanged
     * into every frame, together with mTempUnit.
     */
    private String mStandTempString;
    private int mStandardFront;
    private int mStandardRear;
    private int mTempStand;
    private TextView mTvSearch;
    private String mTempUnit;
    private String mTyreIDLF;
    private String mTyreIDRF;
    private String mTyreIDLR;
    private String mTyreIDRR;
    private String mConfigLF;
    private String mConfigRF;
    private String mConfigLR;
    private String mConfigRR;
    /**
     * Holds the four encoded frames in the order LF, RF, LR, RR; the notification handler indexes
     * it by position, so this order must match the reply cases.
     */
    private ArrayList<byte[]> mTireConfigList;
    private CRC8 mCRC8;
    private TirePressureFreegoActivity mFreegoActivity;
    private AlertDialog mNoVoiceDialog;
    private LoadingDialog mLoadingDialog;
    private static final long SCAN_PERIOD = 30 * 1000;//30 seconds

    /**
     * Runs SCAN_PERIOD after a scan starts unless searchBleDevice(false) removed it first; it ends
     * the scan and the loading dialog, and offers the manual-search hint only when mDeviceList is
     * empty.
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

    @Override
    protected void onStartLoadData() {
        super.onStartLoadData();
        mFreegoActivity = (TirePressureFreegoActivity) getActivity();
        // The dialogs are built before the BLE support check, so they exist even when the method
        // returns early; cancelling stops the scan and its pending timeout.
        mLoadingDialog = new LoadingDialog(mFreegoActivity).builder().setCancelable(false)
                .setMessage("搜索设备中...").setNegativeButton("取 消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchBleDevice(false);
                    }
                });
        // Confirming clears the found-device list and stops any scan still running.
        mNoVoiceDialog = new AlertDialog(mFreegoActivity).builder()
                .setTitle("搜索不成功")
                .setMsg("可手动搜索语音棒，并确保\n1、语音棒接入USB电源\n2、长按语音棒灰色按钮1.5秒，听到“哔”声后进入蓝牙配对模式。（语音棒灯号为红蓝灯交错快闪)")
                .setPositiveTextSize(16)
                .setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeviceList.clear();
                        searchBleDevice(false);
                    }
                });
        // Returning here leaves mBluetoothAdapter and mHandler null, so every later
        // searchBleDevice call returns at its first check.
        if (!BleUtils.isSupportBle(mFreegoActivity)) {
            return;
        }
        if (!BleUtils.isBluetoothOn()) {
            BleUtils.ForceTurnOnBluetooth();
        }
        mBluetoothAdapter = BleUtils.getBluetoothAdapter(mFreegoActivity);
        mHandler = new Handler();

        mStandTempString = TypeConversionUtils.intToHexString(120, 2);
        mTempUnit = TypeConversionUtils.intToHexString(2, 2);
        mTireConfigList = new ArrayList<byte[]>();
    }

    // 搜索蓝牙设备
    private void searchBleDevice(boolean enable) {
        // A scan start also arms a timeout that stops the scan after SCAN_PERIOD. Stopping cancels
        // that timeout, so a stale timeout cannot dismiss the dialog later. Without BLE there is
        // nothing to start or stop.
        if (mBluetoothAdapter == null) {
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
     * Precondition: mTireConfigList already holds the four frames. Only the left-front frame is
     * sent here; onCharacteristicChanged sends the rest.
     */
    private void syncData2VoiceCudgel() {
        writeValue2Characteristic((mTireConfigList.get(0)), (BleConstants.FREEGO_WRITE_CONFIG));
    }

    /**
     * Returns false when there is no GATT connection, the service was not discovered yet, or the
     * service lacks the characteristic. True only means the write was handed to the stack; the
     * result of writeCharacteristic is not checked.
     */
    private boolean writeValue2Characteristic(byte[] value, UUID uuid) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtils.w("writeValue2Characteristic-----BluetoothAdapter not initialized");
            return false;
        }
        if (mService == null) {
            return false;
        }
        BluetoothGattCharacteristic service = mService.getCharacteristic(uuid);
        if (service == null) {
            return false;
        }
        LogUtils.w("--写Freego的数值--" + TypeConversionUtils.bytes2HexString(value) + "--uuid--" + uuid.toString());
        service.setValue(value);
        // Default write type asks for a response from the device, which reports back through
        // onCharacteristicWrite.
        service.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        mBluetoothGatt.writeCharacteristic(service);
        return true;
    }

    //使能Characteristic通知
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Does nothing until connectGatt has set mBluetoothGatt, which is why it is only called
        // from onServicesDiscovered.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            LogUtils.w("BluetoothAdapter not initialized");
            return;
        }
        boolean result = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        LogUtils.w("---Notification---" + characteristic.getUuid().toString() + "---result---" + result);
        // Enabling notifications locally is not enough; the device only sends them after a
        // descriptor write, so every descriptor of the characteristic gets the enable value.
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        for (BluetoothGattDescriptor dp : descriptors) {
            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(dp);
        }
    }

    /**
     * Builds one hex-string frame: header 55, location byte, ID padded to 8 characters, two
     * pressure thresholds, temperature and unit fields, then a CRC8 of those bytes appended as 2
     * hex characters.
     */
    private String calculateTiireConfigData(String loc, String id, int pressure) {
        // Integer truncation applies; for pressure 250, value1 is 250*1.25/2.5 = 125 and value2 is
        // 250*0.75/2.5 = 75, each then written as a 4-character hex field.
        int value1 = (int) (pressure * 1.25 / 2.5);
        int value2 = (int) (pressure * 0.75 / 2.5);
        String data = MessageFormat.format("55{0}{1}{2}{3}{4}{5}", loc, TypeConversionUtils.patchHexString(id, 8),
                TypeConversionUtils.intToHexString(value1, 4), TypeConversionUtils.intToHexString(value2, 4),
                mStandTempString, mTempUnit);
        // The CRC covers the header and every field, but not itself.
        CRC8 mCRC8 = new CRC8();
        mCRC8.update(TypeConversionUtils.hexString2Bytes(data));
        String crc = TypeConversionUtils.longToBytes(mCRC8.getValue());
        String crcString = TypeConversionUtils.patchHexString(crc, 2);
        LogUtils.e("location---" + loc + "--ID--" + id + "--pre--" + pressure + "--head--" + data + "--crc--" + crcString + "--len--" + data.length());
        return data + crcString;
    }

    /**
     * Scanning starts only after the user confirms the steps, with the loading dialog shown until
     * a device is found or the timeout fires.
     */
    private void showTipsDialog() {
        new AlertDialog(getActivity()).builder()
                .setTitle("步骤")
                .setMsg("1、语音棒接入USB电源\n2、长按语音棒灰色按钮1.5秒，\n听到“哔”声后进入蓝牙配对模式。\n（语音棒灯号为红蓝灯交错快闪）\n3、点选设备图片(Bugoo_FG1_序号)，开始同步\n4、听到“资料传输完成”，\n表示语音棒设定完成")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingDialog.show();
                        searchBleDevice(true);
                    }
                }).show();
    }

    @Override
    protected void onViewClick(int id) {
        switch (id) {
            case R.id.btn_finish:
                if (WidgetUtils.isFastDoubleClick()) {
                    break;
                }
                // Pressures, temperature and sensor IDs are read fresh on every click, so the
                // frames reflect the current application settings.
                mStandardFront = mApplication.getPressureStandardFront();
                mStandardRear = mApplication.getPressureStandardRear();
                mTempStand = mApplication.getTempStandard() + 80;
                mTyreIDLF = mApplication.getTyreIDLeftFront();
                mTyreIDRF = mApplication.getTyreIDRihgtFront();
                mTyreIDLR = mApplication.getTyreIDLeftRear();
                mTyreIDRR = mApplication.getTyreIDRightRear();
                // Location bytes 00, 20, 60, 40 are the same values the device sends back as
                // failure codes for that wheel in onCharacteristicChanged.
                mConfigLF = calculateTiireConfigData("00", mTyreIDLF, mStandardFront);
                mConfigRF = calculateTiireConfigData("20", mTyreIDRF, mStandardFront);
                mConfigLR = calculateTiireConfigData("60", mTyreIDLR, mStandardRear);
                mConfigRR = calculateTiireConfigData("40", mTyreIDRR, mStandardRear);
                // Clearing first keeps exactly four entries, so repeated clicks do not shift the
                // indexes the reply handler relies on.
                mTireConfigList.clear();
                mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigLF));
                mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigRF));
                mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigLR));
                mTireConfigList.add(TypeConversionUtils.hexString2Bytes(mConfigRR));
                syncData2VoiceCudgel();
                break;
            case R.id.tv_search:
                // Any running scan and its timeout are stopped before the double-click check, so
                // even an ignored fast click cancels the current search.
                searchBleDevice(false);
                if (WidgetUtils.isFastDoubleClick()) {
                    break;
                }
                showTipsDialog();
                // Resets the screen to the unsynced state and hides the device row until the next
                // device is found.
                mTvTips.setTextColor(getResources().getColor(R.color.text_color_pure_nine));
                mTvTips.setText("未同步，点击开始同步");
                mBtnFinish.setVisibility(View.VISIBLE);
                mLlShowNext.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Called from the GATT callback thread, so view changes are posted to the UI thread.
     */
    private void changButtonStates() {
        mFreegoActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvTips.setTextColor(getResources().getColor(R.color.app_major_bule));
                mTvTips.setText("同步完成，可以开始使用");
                mBtnFinish.setVisibility(View.GONE);
            }
        });
    }

    // 连接语音棒的回调函数Start

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if ((device != null)) {
                String deviceName = device.getName();
                if (deviceName != null) {
                    // Only the first matching device is used: the scan is stopped right away, so
                    // no second connect is started.
                    if (deviceName.contains("TPMS_Dongle")) {
                        mBleDevice = device;
                        // The shown name swaps the marker text for a display name; mBleDevice
                        // keeps the real device.
                        deviceName = device.getName().replace("TPMS_Dongle", "Bugoo_FG1");
                        searchBleDevice(false);
                        mLoadingDialog.dismiss();
                        if (mBluetoothAdapter == null || device == null) {
                            LogUtils.w("BlueAdapter不可用，语音棒不存在");
                        } else {
                            // autoConnect false makes a direct connection attempt; the result
                            // arrives in mGattCallback.onConnectionStateChange.
                            mBluetoothGatt = device.connectGatt(mFreegoActivity, false, mGattCallback);
                            mLlShowNext.setVisibility(View.VISIBLE);
                            mTvName.setText(deviceName);
                            LogUtils.e("mac---" + mBleDevice.getAddress() + "-----" + mBleDevice.getName());
                        }
                    }
                }
            }
        }
    };

    /**
     * Callbacks arrive on a Bluetooth binder thread, not the UI thread.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.e("-------设备连接成功---------");
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Service discovery is started only for a successful connect; a successful
                    // disconnect is just logged.
                    gatt.discoverServices();
                }
            } else {
                LogUtils.e("---------连接蓝牙回调失败--------语音棒重新上电");
                ToastUtils.showShort(getActivity(), "语音棒通信失败,请拔下语音棒，按同步步骤重新同步");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // mService is set here and is what writeValue2Characteristic later depends on, so
                // frames cannot be written before discovery finishes.
                mService = gatt.getService(BleConstants.FREEGO_SRVICE);
                BluetoothGattCharacteristic notifyChar = mService.getCharacteristic(BleConstants.FREEGO_WRITE_NOTIFY);
                setCharacteristicNotification(notifyChar, true);
            } else {
                LogUtils.w("onServicesDiscovered received: " + status);
            }
        }

        //写结果回调
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only logs; sequencing is driven by notifications, not by write confirmations.
            LogUtils.d("----write---" + characteristic.getUuid().toString() + "---write success---status:" + status + "---value:" + TypeConversionUtils.bytes2HexString(characteristic.getValue()).toUpperCase());
        }

        //通知回调
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic == null || characteristic.getValue() == null) {
                return;
            }
            String result = TypeConversionUtils.bytes2HexString(characteristic.getValue());
            LogUtils.e("---notify--" + characteristic.getUuid().toString() + "---value:" + result);
            try {
                // Acts as a state machine over the reply byte: a failure code resends the same
                // frame, a success code sends the next index, and A4 ends the sync. Any other
                // value is ignored and stops the chain.
                switch (result) {
                    case "00"://左前设置失败
                        LogUtils.d("---------左前设置失败---------");
                        // Each reply waits 300 ms on the callback thread before the next write.
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(0), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "64"://左前设置成功
                        LogUtils.d("---------左前设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(1), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "20"://右前设置失败
                        LogUtils.d("---------右前设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(1), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "84"://右前设置成功
                        LogUtils.d("---------右前设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(2), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "60"://左后设置失败
                        LogUtils.d("---------左后设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(2), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "C4"://左后设置成功
                        LogUtils.d("---------左后设置成功---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(3), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "40"://右后设置失败
                        LogUtils.d("---------右后设置失败---------");
                        Thread.sleep(300);
                        writeValue2Characteristic(mTireConfigList.get(3), (BleConstants.FREEGO_WRITE_CONFIG));
                        break;
                    case "A4"://右后设置成功
                        Thread.sleep(300);
                        LogUtils.d("---------右后设置成功---------");
                        // The order matters: the activity is marked synced before closeBLE nulls
                        // mBluetoothGatt, and the UI update is posted last.
                        mFreegoActivity.setSyncVoice(true);
                        closeBLE();
                        changButtonStates();
                        break;
                    default:
                        break;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips the write for this reply, so the sequence stops until
                // the device notifies again.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onDestroy();
        // Stopping the scan also removes the pending timeout, so it cannot touch dialogs after the
        // fragment is gone.
        searchBleDevice(false);
        closeBLE();
    }

    /**
     * Nulling the field after close makes repeated calls harmless and makes later writes return
     * false.
     */
    private void closeBLE() {
        if (mBluetoothGatt != null) {//存在BluetoothGatt
            LogUtils.w("---存在BluetoothGatt---释放");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    protected void initView() {
        mLlShowNext = (LinearLayout) mRootView.findViewById(R.id.ll_show_next);
        mBtnFinish = (Button) mRootView.findViewById(R.id.btn_finish);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mTvTips = (TextView) mRootView.findViewById(R.id.tv_tips);
        mTvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
    }

    @Override
    protected void setListener() {
        // The fragment itself is the listener for both clickable views.
        mTvSearch.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sync_voice_freego;
    }
}
