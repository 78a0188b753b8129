/*
 * Runs the third step of adding a tire-pressure device. initData loads the user's id and token,
 * starts the background Bluetooth service if it isn't running, and registers a BroadManager
 * receiver. It then starts a 10-second BLE scan that collects matching devices into mDeviceList.
 * When the period ends, searchBleRunnable either asks the user to retry, because zero or several
 * devices were found, or broadcasts the single device's MAC so the service can connect. When the
 * service reports the device type, BroadReceiverCallBackFun checks it against the chosen type,
 * uploads the device, stores it locally and enables the Next button. Scanning is stopped on back,
 * pause and destroy.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDevicesReq;
import com.teldelia.ble.smartcar.BroadManager;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.common.utils.AppUtils;
import com.teldelia.common.utils.BleUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加设备前往配对的 设备 步骤3
 */

@SuppressLint("NewApi")
public class AddDeviceSetpThreeActivity extends BaseActivity implements Interface.BroadReceiverCallBack {

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set true when searchBleDevice starts a scan, and false when it or the timeout runnable stops
     * one.
     */
    private boolean scaning;
    /**
     * The latest matching device reported by the scan callback. Its address is reused later, when
     * the device type arrives, for the upload request and the application-level MAC.
     */
    private BluetoothDevice mBleDevice;
    /**
     * The distinct matching devices seen so far. The timeout runnable decides by its size, and it
     * is emptied only when the user retries from a dialog.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
    private Intent mIntent;
    private ImageView mIvBack;
    private Button mBtnNext;
    /**
     * Delivers received intents to BroadReceiverCallBackFun. It is registered in initData and
     * unregistered in onDestroy.
     */
    private BroadManager mBroadManager;
    /**
     * 当前连接设备的 mac地址
     */
    private String mAddress;
    /**
     * 动画的的控件
     */
    private AnimationDrawable mAnimationDrawable;
    private ImageView mIvBleConnecting;
    private Intent mAddIntent;
    /**
     * 判断设备彼岸和是否有效 连接
     */
    private boolean isConnect;
    /**
     * green dao 工具类对象
     */
    private GreenDaoUtils mGreenDaoUtils;
    /**
     * 数据库操作类
     */
    private TPMDeviceDetialDao mTPMDeviceDetialDao;
    /**
     * 自定义添加用户设备信息bean
     */
    private UserDevicesReq mUserDevicesReq;
    /**
     * The type chosen in step two, read from the USER_DEVICE_TYPE extra. It is compared with the
     * type the device reports and is sent twice in the upload request.
     */
    private String mDeviceType;
    /**
     * 扫秒周期
     */
    private static final long SCAN_PERIOD = 10000;
    private ExampleApplication mExampleApplication;
    private Handler mHandler;
    /**
     * Stays 0, with mToken null, when the stored JSON can't be parsed or has no token. The upload
     * still sends these values.
     */
    private int mBugooid;
    private String mBugooIdJson;
    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
    private String mToken;
    private TPMDeviceDetial mTPMDeviceDetial;

    @Override
    public void initData() {

        // The receiver is registered before the scan starts, so broadcasts from the connection
        // that follows the scan reach this screen.
        mIntent = getIntent();
        mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
        LogUtils.e("----------上传服务器的类型------------" + mDeviceType);
        mExampleApplication = ExampleApplication.getInstance();
        // 得到单例实例
        mGreenDaoUtils = GreenDaoUtils.getInstance();
        // 数据库操作对象
        mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession().getTPMDeviceDetialDao();
        // 得到 当前用户的 有效的 bugooid
        mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        /**
         * 获取对象
         */
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
        // String.valueOf on the int id never yields an empty string, so only the parsed object and
        // a non-empty token actually gate this.
        if (mUserBugooIdRes != null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {

            mBugooid = mUserBugooIdRes.getBugooid();
            mToken = mUserBugooIdRes.getToken();
        }

        // The service is started only when an adapter is obtained.
        mBluetoothAdapter = BleUtils.getBluetoothAdapter(this);
        mHandler = new Handler();
        /**
         *  有蓝牙适配器时 确保蓝牙服务在运行
         */
        if (mBluetoothAdapter != null) {

            //            当前服务没有运行的 话 开启
            if (!AppUtils.isServiceRunning(this, "com.teldelia.ble.taiya.service.MyBluetoothMultiService")) {
                // 开启服务
                Intent mServiceIntent = new Intent(this, MyBluetoothMultiService.class);
                startService(mServiceIntent);
            } else {

                LogUtils.w("----蓝牙服务已经运行----");
            }
        }

        // 针对 连接成功后 数据 的 广播接收器
        mBroadManager = new BroadManager(this);
        // Registration comes first, then this screen is added as the callback that receives the
        // intents.
        mBroadManager.registerBroad();
        mBroadManager.addBroadCallBack(this);
        // ble 设备开始扫描  10s周期
        searchBleDevice(true);

    }

    /**
     * Runs once, SCAN_PERIOD after a scan starts. Example: no devices shows the "not detected"
     * dialog, two devices show the "multiple devices" dialog, and exactly one device has its MAC
     * broadcast.
     */
    private Runnable searchBleRunnable = new Runnable() {

        private String mBleAddress;
        private UserDevicesReq mUserDevicesReq;
        private String mAddress;

        @SuppressLint("NewApi")
        @Override
        public void run() {

            scaning = false;
            // The scan is stopped before the list is inspected, so no further results change the
            // count while this runs.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            LogUtils.e("tpms device 个数----------" + mDeviceList.size());
            if (mDeviceList != null && mDeviceList.size() > 0) {
                // 如果 设备个数 大于 1 个 提示  处理
                if (mDeviceList.size() > 1) {
                    LogUtils.e("检测到多台设备----检测到多台设备");
                    isConnect = false;
                    // Pressing OK starts a new 10-second scan and empties the list, so the next
                    // count starts from zero.
                    new AlertDialog(AddDeviceSetpThreeActivity.this).builder().setMsg("检测到多台设备,请关闭其他设备").setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            searchBleDevice(true);
                            mDeviceList.clear();
                        }
                    }).show();
                }
                // 设备个数 为 1 个 -  启动 连接 服务
                else {
                    mBleAddress = mDeviceList.get(0).getAddress();
                    LogUtils.e("mac-----1111-----------" + mBleAddress);
                    // 发送 扫描到 设备的 mac地址
                    Intent mGETIntent = new Intent("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED");
                    mGETIntent.putExtra("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED", mBleAddress);
                    sendBroadcast(mGETIntent);
                }

            } else {

                LogUtils.e("检测不到设备----不存在胎压监测设备");
                isConnect = false;
                new AlertDialog(AddDeviceSetpThreeActivity.this).builder().setMsg("未检测到设备，请开启设备").setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        searchBleDevice(true);
                        mDeviceList.clear();
                    }
                }).show();
            }

        }
    };

    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @SuppressLint("NewApi")
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Devices that report no name are skipped.
            if (device != null && device.getName() != null) {
                /**
                 * 扫描到有胎压监测信号的 开始 连接
                 */
                if (device.getName().contains("BUGOO TPMS")) {

                    mBleDevice = device;

                    // BluetoothDevice equality compares addresses, so repeated advertisements from
                    // one device are counted once.
                    if (mDeviceList.contains(mBleDevice)) {
                        return;
                    }
                    mDeviceList.add(mBleDevice);

                }
            }
            LogUtils.e("胎压监测器的个数-------------" + mDeviceList.size() + "--" + mDeviceList.toString());

        }
    };

    /**
     * 是否开始扫描
     *
     * @param isScan
     */
    private void searchBleDevice(final boolean isScan) {

        // The timeout is posted before the scan starts. The false branch cancels every pending
        // post of this runnable, so closing the screen prevents a late dialog.
        if (isScan) {
            /**
             * 10s之后得出是否扫描到设备
             */
            mHandler.postDelayed(searchBleRunnable, SCAN_PERIOD);
            scaning = true;

            /**
             * scanLeDevice(true)之后系统底层会定期的调用mLeScanCallback这个接口中的onLeScan这个方法用来返回扫描到的ble设备。
             */
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            scaning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacks(searchBleRunnable);
        }

    }

    /**
     * 添加设备到数据库
     */
    private void addDevice2Db(UserDevicesReq mUserDevicesReq) {

        mTPMDeviceDetial = new TPMDeviceDetial();
        // The id was built from an int with String.valueOf, so parsing it back cannot fail here.
        // insertOrReplace overwrites a row with the same primary key instead of failing.
        mTPMDeviceDetial.setBugooid(Integer.parseInt(mUserDevicesReq.getBugooid()));
        mTPMDeviceDetial.setMac(mUserDevicesReq.getMac());
        mTPMDeviceDetial.setDevicetype(mUserDevicesReq.getDevicetype());
        mTPMDeviceDetial.setDevicename(mUserDevicesReq.getDevicename());
        LogUtils.e("添加到数据库的设备---------" + mTPMDeviceDetial.toString());
        // 添加到数据库
        mTPMDeviceDetialDao.insertOrReplace(mTPMDeviceDetial);

    }

    @Override
    protected void onViewClick(int viewId) {

        switch (viewId) {

            case R.id.iv_back:
                // Stops the scan and cancels the pending timeout before closing.
                searchBleDevice(false);
                finish();
                break;

            case R.id.btn_next_step:
                // This is reachable only after BroadReceiverCallBackFun has enabled the button.
                mAddIntent = new Intent(this, AddDeviceStepFinalActivity.class);
                startActivity(mAddIntent);
                finish();

                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Scanning is cancelled, and super still handles the key, so default back handling
            // follows.
            case KeyEvent.KEYCODE_BACK:
                searchBleDevice(false);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_device_step_three);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBleConnecting = (ImageView) findViewById(R.id.iv_ble_connecting);
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        // The button starts disabled, with the unavailable background, until a device type is
        // confirmed.
        mBtnNext.setBackgroundResource(R.mipmap.back_add_device_next_disavaiable);
        mBtnNext.setEnabled(false);
        mIvBleConnecting.setImageResource(R.drawable.frame_animation_ble_connecting_device);
        mAnimationDrawable = (AnimationDrawable) mIvBleConnecting.getDrawable();
        // The connecting animation starts as soon as the layout is set.
        mAnimationDrawable.start();

    }

    @Override
    public void initListener() {

        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void onPause() {

        // 关闭 扫描 设备
        super.onPause();
        // Pausing stops the scan and removes the pending timeout.
        searchBleDevice(false);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        searchBleDevice(false);
        // Stops scanning before the receiver is unregistered.
        mBroadManager.unregisterBroad();
    }

    @Override
    public void BroadReceiverCallBackFun(Intent mIntent) {

        // Only the device-type action does any work. The connected action is accepted but left
        // empty.
        final String action = mIntent.getAction();
        // 建立连接 同时  mtu协商也是 ok 之后
        if (action.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTED")) {

        }
        else if (action.equals("com.teldelia.ble.taiya.ACTION_DEVICE_TYPE")) {

            // If the reported type differs from mDeviceType, an error dialog is shown, the service
            // is stopped and the MAC is cleared. Nothing is uploaded or stored. Example: with C530
            // chosen, a device reporting any other type gets the dialog.
            String mRecvType = mIntent.getStringExtra("USER_DEVICE_TYPE");
            // 设备是 c530  其他的判定逻辑 不变
            if (StringUtils.isEqual(mDeviceType, "C530")) {
                // 设备类型错误
                if (!mRecvType.equals(mDeviceType)) {
                    showChangeTypeDialog("设备型号错误，请选择正确型号重新添加");
                    closeBlueConnectService();
                    return;
                }
            } else {
                /**
                 * 错误的类型 提示 重新插卡 type 类型
                 */
                if (!mRecvType.equals(mDeviceType)) {

                    showChangeTypeDialog("设备型号错误，请选择正确型号重新添加");
                    // 关闭 正在运行的 蓝牙连接 service
                    closeBlueConnectService();
                    return;
                }
            }

            // macaddress 格式要求  去掉 :
            mAddress = mBleDevice.getAddress().replaceAll(":", "");
            LogUtils.e("mac--------mAddress--------" + mAddress);
            // The request uses the operation "update", the user id as a string, the token and the
            // bare MAC, and passes mDeviceType in two positions.
            mUserDevicesReq = new UserDevicesReq("update", String.valueOf(mBugooid), mToken, mAddress, mDeviceType, mDeviceType);
            JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(this);
            jsonObjectGzip.post("http://device-api.example:8888/info-device-v3", mUserDevicesReq, "user_devices", new VolleyCallBackInterface<JSONObject>() {

                private String mSucessTag;

                @Override
                public void onSuccessResponse(JSONObject json) {

                    LogUtils.e("获取用户设备列表通信成功---" + json.toString());
                    try {

                        // Only the string "true" counts as success, yet both branches store the
                        // device locally. A JSONException, for example when the field is missing,
                        // skips the database write.
                        mSucessTag = (String) json.get("success");
                        // 上传成功
                        if ("true".equals(mSucessTag)) {
                            LogUtils.e("上传设备到服务器成功");
                            addDevice2Db(mUserDevicesReq);

                        }
                        // 上传失败
                        else {

                            LogUtils.w("上传设备到服务器失败----请求服务器成功");
                            addDevice2Db(mUserDevicesReq);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }

                @Override
                public void onErrResponse(VolleyError error) {

                    LogUtils.w("上传设备到服务器失败");
                    // A network error also stores the device locally, so the local record doesn't
                    // depend on the upload succeeding.
                    addDevice2Db(mUserDevicesReq);

                }
            });

            // isConnect makes the UI change happen once per successful check. The upload above
            // still runs on every matching type broadcast. The MAC is stored on the application
            // object without colons.
            if (!isConnect) {

                mExampleApplication.setBugooTpmsMacAddress(mBleDevice.getAddress().replaceAll(":", ""));
                mBtnNext.setBackgroundResource(R.mipmap.back_add_device_next_avaiable);
                mBtnNext.setEnabled(true);
                isConnect = true;
            }
        }

    }

    /**
     * 关闭 正在运行的 蓝牙连接 service
     */
    private void closeBlueConnectService() {

        // 关闭 蓝牙连接 服务
        Intent mServerIntent = new Intent(this, MyBluetoothMultiService.class);
        // Stops the connection service and clears the application-level MAC after a type mismatch.
        stopService(mServerIntent);
        mExampleApplication.setBugooTpmsMacAddress("");

    }

    /**
     * 获取通信类型 用来 显示 出错 弹窗
     *
     * @param string
     */
    private void showChangeTypeDialog(String string) {

        // Pressing the button finishes this activity.
        new AlertDialog(AddDeviceSetpThreeActivity.this).builder().setTitle("温馨提示").setMsg(string).setPositiveButton("知道了", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        }).show();
    }
}
