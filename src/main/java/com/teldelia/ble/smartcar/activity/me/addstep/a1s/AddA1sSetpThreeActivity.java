/*
 * Drives one step of adding a Bluetooth device: a timed low-energy scan collects devices by name,
 * and when exactly one is found a broadcast asks another component to connect to it. initData
 * loads the saved user id and token, opens the local device table, registers broadcast listeners
 * and starts the scan. The scan timeout then chooses between a retry dialog and a connect request.
 * When a device-type broadcast arrives, the type is checked against the one passed in the Intent,
 * the device is uploaded and stored locally, and the next button is enabled.
 */
package com.teldelia.ble.smartcar.activity.me.addstep.a1s;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDevicesReq;
import com.teldelia.ble.smartcar.BroadManager;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.AddDeviceStepFinalActivity;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.service.SearchUuidForBeaconService;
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
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives BroadManager callbacks through BroadReceiverCallBackFun. The scan callback, the timeout
 * runnable and that method all share the fields below, mainly mDeviceList, mBleDevice and
 * isConnect.
 */
public class AddA1sSetpThreeActivity extends BaseActivity implements Interface.BroadReceiverCallBack {

    private ImageView mIvBack;
    private ImageView mIvBleConnecting;
    private Button mBtnNext;
    private ExampleApplication mExampleApplication;
    //手机的蓝牙设备适配器
    private BluetoothAdapter mBluetoothAdapter;
    //扫描设备的临时集合
    private List<BluetoothDevice> mDeviceList = new ArrayList<>();
    //最近扫描到的胎压检测设备
    private BluetoothDevice mBleDevice;
    private AnimationDrawable mAnimationDrawable;
    //扫描设备的时间，设置为10秒钟
    private static final long SCAN_PERIOD = 10000L;
    //线程消息处理机制
    private Handler mHandler;
    /**
     * 是否在搜索设备
     */
    private boolean scaning;
    /**
     * Set in onPause to whether a scan was running, so onResume restarts only a scan that the
     * pause interrupted. It is cleared again when the scan restarts.
     */
    private boolean scanPaused;
    private String mAddress;

    private String mBugooIdJson;
    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
    /**
     * These stay 0 and null if no saved record passes the check in initData, and are then sent as
     * they are in the upload request.
     */
    private int mBugooid;
    private String mToken;
    /**
     * Guards the one-time enabling of the next button. The timeout resets it to false whenever it
     * finds zero devices or several.
     */
    private boolean isConnect;
    private String mDeviceType;
    private GreenDaoUtils mGreenDaoUtils;
    private TPMDeviceDetialDao mTPMDeviceDetialDao;
    private BroadManager mBroadManager;

    /**
     * Action names for broadcasts with the beacon search service. All ten are registered for the
     * receiver at the end of the class, but its onReceive acts only on
     * ACTION_GATT_START_BEACON_SERVICE.
     */
    public static final String ACTION_GATT_SEARCH_RESULT = "com.example.ethan.beacontest.ACTION_GATT_SEARCH_RESULT";
    public static final String ACTION_GATT_SEARCH_CANCELED = "com.example.ethan.beacontest.ACTION_GATT_SEARCH_CANCELED";
    public static final String ACTION_GATT_START_SEARCH = "com.example.ethan.beacontest.ACTION_GATT_START_SEARCH";
    public static final String ACTION_GATT_CONNECT_ERROR = "com.example.ethan.beacontest.ACTION_GATT_CONNECT_ERROR";
    public static final String ACTION_GATT_CONNECT_SUCC = "com.example.ethan.beacontest.ACTION_GATT_CONNECT_SUCC";
    public static final String ACTION_GATT_START_BEACON_SERVICE = "com.example.ethan.beacontest.ACTION_GATT_START_BEACON_SERVICE";
    public static final String ACTION_GATT_NOTIFY_TYRE_INFO = "com.example.ethan.beacontest.ACTION_GATT_NOTIFY_TYRE_INFO";
    public static final String ACTION_GATT_PROGRESS_START_SHOW = "com.example.ethan.beacontest.ACTION_GATT_PROGRESS_START_SHOW";
    public static final String ACTION_GATT_PROGRESS_STOP_SHOW = "com.example.ethan.beacontest.ACTION_GATT_PROGRESS_STOP_SHOW";
    public static final String ACTION_GATT_PROGRESS_FRESS = "com.example.ethan.beacontest.ACTION_GATT_PROGRESS_FRESS";

    @Override
    public void initData() {

        bluetoothClient = mApplication.getBluetoothClient();
        //获取上个Activity 传递过来的设备类型
        mIntent = getIntent();
        // Expected to be present, because mDeviceType is used with contains and compared in the
        // callbacks below.
        mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
        LogUtils.e("----------上传服务器的类型------------" + mDeviceType);
        mExampleApplication = ExampleApplication.getInstance();
        //设备表数据库初始化
        mGreenDaoUtils = GreenDaoUtils.getInstance();
        mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession().getTPMDeviceDetialDao();
        // Restores the user id and token saved as JSON. String.valueOf of an int is never empty,
        // so the check passes when the record parses and its token is non-empty.
        mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
        if (mUserBugooIdRes != null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid())) && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
            mBugooid = mUserBugooIdRes.getBugooid();
            mToken = mUserBugooIdRes.getToken();
        }

        mBluetoothAdapter = BleUtils.getBluetoothAdapter(this);

        //在界面中导入一个Handler 消息处理机制
        mHandler = new Handler();
        // Only for this device type: show its image, start the beacon search service unless it is
        // already running, and listen for that service's broadcasts with the receiver at the end
        // of the class.
        if (mDeviceType.contains("FreeGo2")) {
            deviceImg.setImageResource(R.mipmap.set_icon_normal);
            //搜设备服务，获取UUID
            if (mBluetoothAdapter != null) {
                if (AppUtils.isServiceRunning(this, "com.teldelia.ble.smartcar.service.SearchUuidForBeaconService")) {
                    LogUtils.w("----蓝牙服务已经运行----");
                } else {
                    startService(new Intent(this, SearchUuidForBeaconService.class));
                }
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_GATT_SEARCH_RESULT);
            intentFilter.addAction(ACTION_GATT_SEARCH_CANCELED);
            intentFilter.addAction(ACTION_GATT_START_SEARCH);
            intentFilter.addAction(ACTION_GATT_CONNECT_ERROR);
            intentFilter.addAction(ACTION_GATT_CONNECT_SUCC);
            intentFilter.addAction(ACTION_GATT_START_BEACON_SERVICE);
            intentFilter.addAction(ACTION_GATT_NOTIFY_TYRE_INFO);
            intentFilter.addAction(ACTION_GATT_PROGRESS_START_SHOW);
            intentFilter.addAction(ACTION_GATT_PROGRESS_STOP_SHOW);
            intentFilter.addAction(ACTION_GATT_PROGRESS_FRESS);
            registerReceiver(broadcastReceiver, intentFilter);

        }
        // Delivers the connection and device-type broadcasts handled in BroadReceiverCallBackFun.
        // It is unregistered in onDestroy.
        mBroadManager = new BroadManager(this);
        mBroadManager.registerBroad();
        mBroadManager.addBroadCallBack(this);
        // Scanning starts last because searchBleDevice needs both mHandler and mBluetoothAdapter,
        // which are set above.
        searchBleDevice(true);
    }

    /**
     * 搜索设备
     *
     * @param enable
     */
    private void searchBleDevice(boolean enable) {
        // With enable true, schedules searchBleRunnable after SCAN_PERIOD * 10 = 100000 ms and
        // starts a legacy LE scan. With false, stops the scan and cancels the pending runnable, so
        // no result is judged after a stop.
        if (enable) {
            //扫描100秒钟后自动关闭
            mHandler.postDelayed(searchBleRunnable, SCAN_PERIOD * 10);
            //表示正在扫描
            scaning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            scaning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacks(searchBleRunnable);

        }
    }


    /**
     * 延时处理
     */
    private Runnable searchBleRunnable = new Runnable() {
        // Address of the single device found, which is sent in the connect broadcast.
        private String mBleAddress;
        private UserDevicesReq mUserDevicesReq;

        @Override
        public void run() {
            // Runs when the scan window ends and judges the collected list. Two or more devices
            // lead to a dialog asking to turn the others off, none leads to a dialog asking to
            // turn the device on, and exactly one leads to a connect broadcast.
            scaning = false;
            //关闭Scan进程
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            LogUtils.e("bugoo device 个数----------" + mDeviceList.size());
            if (mDeviceList != null && mDeviceList.size() > 0) {
                if (mDeviceList.size() > 1) {
                    LogUtils.e("检测到多台设备----检测到多台设备");
                    isConnect = false;
                    new AlertDialog(AddA1sSetpThreeActivity.this).builder().setMsg("检测到多台设备,请关闭其他设备").setPositiveTextSize(16)
                            .setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Pressing the button restarts a full 100-second scan and empties the
                            // list, so the next timeout counts only devices found again.
                            searchBleDevice(true);
                            mDeviceList.clear();
                        }
                    }).show();
                } else {
                    // Exactly one device: its colon-separated address goes to whichever component
                    // connects, chosen by the device type.
                    mBleAddress = mDeviceList.get(0).getAddress();
                    LogUtils.e("mac-----1111-----------" + mBleAddress);

                    if (mDeviceType.contains("FreeGo2")) {
                        //链接设备
                        Intent connectFreeGo2Intent = new Intent("com.example.devuser.beacontest.ACTION_GATT_CONNECT_BLE");
                        connectFreeGo2Intent.putExtra("address", mBleAddress);
                        sendBroadcast(connectFreeGo2Intent);
                    } else {
                        //链接设备
                        Intent connectTyreIntent = new Intent("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED");
                        // The extra key is the same string as the action.
                        connectTyreIntent.putExtra("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED", mBleAddress);
                        sendBroadcast(connectTyreIntent);

                    }
                }
            } else {
                LogUtils.e("检测不到设备----不存在胎压监测设备");
                isConnect = false;
                new AlertDialog(AddA1sSetpThreeActivity.this).builder().setMsg("未检测到设备，请开启设备").setPositiveTextSize(16)
                        .setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        searchBleDevice(true);
                        mDeviceList.clear();
                    }
                }).show();
            }
        }
    };

    /**
     * 搜素设备的回调方法
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            LogUtils.e("搜索的东西：" + device.getName());
            //这里用device.getName()来匹配设备
            if (device != null && device.getName() != null && device.getName().contains("BUGOO TPMS")) {
                //TODO 最好添加信号强弱的判断
                mBleDevice = device;
                //将对象添加到一个集合中去
                if (mDeviceList.contains(mBleDevice)) {
                    // mBleDevice is updated even for a duplicate, so it holds the latest matching
                    // device; BroadReceiverCallBackFun later reads its address. Duplicates are not
                    // added, because BluetoothDevice equality compares addresses, so a device that
                    // advertises many times counts once.
                    return;
                }
                mDeviceList.add(mBleDevice);
            } else if (device != null && device.getName() != null && device.getName().contains("A1S_E216")) {

                // Second accepted name marker, handled the same way as the first.
                mBleDevice = device;
                //将对象添加到一个集合中去
                if (mDeviceList.contains(mBleDevice)) {
                    return;
                }
                mDeviceList.add(mBleDevice);

            }
        }
    };
    private TPMDeviceDetial mTPMDeviceDetial;
    private UserDevicesReq mUserDevicesReq;
    private BluetoothClient bluetoothClient;

    /**
     * Copies the upload request into a local device row and writes it with insertOrReplace, so a
     * row with the same key is replaced rather than duplicated. The bugooid string comes from
     * String.valueOf of an int, so parseInt gets a number, for example "0" when no user record was
     * loaded.
     */
    private void addDevice2Db(UserDevicesReq mUserDevicesReq) {
        mTPMDeviceDetial = new TPMDeviceDetial();
        mTPMDeviceDetial.setBugooid(Integer.parseInt(mUserDevicesReq.getBugooid()));
        mTPMDeviceDetial.setMac(mUserDevicesReq.getMac());
        mTPMDeviceDetial.setDevicetype(mUserDevicesReq.getDevicetype());
        mTPMDeviceDetial.setDevicename(mUserDevicesReq.getDevicename());
        LogUtils.e("添加到数据库的设备---------" + mTPMDeviceDetial.toString());
        mTPMDeviceDetialDao.insertOrReplace(mTPMDeviceDetial);
    }


    @Override
    protected void onViewClick(int viewId) {
        // Back stops the scan before closing. Next opens the final step and finishes this screen;
        // onPause stops the scan on the way out. Next can only be clicked after
        // BroadReceiverCallBackFun enables it.
        switch (viewId) {
            case R.id.iv_back:
                searchBleDevice(false);
                finish();
                break;
            case R.id.btn_next_step:
                mAddIntent = new Intent(AddA1sSetpThreeActivity.this, AddDeviceStepFinalActivity.class);
                startActivity(mAddIntent);
                AddA1sSetpThreeActivity.this.finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the scan on the hardware back key, then lets the base class handle the key as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            searchBleDevice(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        // The next button starts disabled with the unavailable background and is enabled only
        // after a matching device type is reported.
        setContentView(R.layout.activity_add_device_step_three);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        deviceImg = (ImageView) findViewById(R.id.deviceImgId);
        mIvBleConnecting = (ImageView) findViewById(R.id.iv_ble_connecting);
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        mBtnNext.setBackgroundResource(R.mipmap.back_add_device_next_disavaiable);
        mBtnNext.setEnabled(false);
        //用此动画替换加号图标
        mIvBleConnecting.setImageResource(R.drawable.frame_animation_ble_connecting_device);
        // The cast relies on the drawable set just above being a frame animation.
        mAnimationDrawable = (AnimationDrawable) mIvBleConnecting.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    public void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records whether a scan was active before stopping it, so onResume resumes only a scan
        // that this pause interrupted.
        scanPaused = scaning;
        searchBleDevice(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanPaused) {
            scanPaused = false;
            searchBleDevice(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and its pending timeout, stops the beacon search service if it still
        // runs, and removes the BroadManager registration.
        searchBleDevice(false);
        if (AppUtils.isServiceRunning(this, "com.teldelia.ble.smartcar.service.SearchUuidForBeaconService")) {
            AppUtils.stopService(this, "com.teldelia.ble.smartcar.service.SearchUuidForBeaconService");
        }
        mBroadManager.unregisterBroad();
    }

    @Override
    public void BroadReceiverCallBackFun(Intent action) {
        String actionStr = action.getAction();
        // The connected-state broadcast does nothing here. Only the device-type broadcast leads to
        // any work.
        if (actionStr.equals("com.teldelia.ble.taiya.STATE_GATT_CONNECTED")) {
            // 连接成功时不做处理，等待设备类型广播
        } else if (actionStr.equals("com.teldelia.ble.taiya.ACTION_DEVICE_TYPE")) {
            String deviceType = action.getStringExtra("USER_DEVICE_TYPE");
            if (StringUtils.isEqual(mDeviceType, "C530")) {
                // A reported type different from the requested one shows a dialog that closes the
                // screen, stops the connection service and clears the stored MAC. Nothing is
                // uploaded or saved.
                if (!deviceType.equals(mDeviceType)) {

                    showChangeTypeDialog("设备型号错误，请选择正确型号重新添加");
                    closeBlueConnectService();
                    return;
                }
            } else {
                if (!deviceType.equals(mDeviceType)) {

                    showChangeTypeDialog("设备型号错误，请选择正确型号重新添加");
                    closeBlueConnectService();
                    return;
                }
            }

            // The colons are removed before the address is sent and saved: six colon-separated
            // pairs become twelve hex characters.
            mAddress = mBleDevice.getAddress().replaceAll(":", "");
            LogUtils.e("mac--------mAddress--------" + mAddress);
            // The requested device type is passed as both the type field and the name field of the
            // request.
            mUserDevicesReq = new UserDevicesReq("update", String.valueOf(mBugooid), mToken, mAddress, mDeviceType, mDeviceType);

            new JsonObjectGzip(this);
            // The post is asynchronous. The device is written to the local table when the server
            // reports success, when it replies without success "true", and on a network error
            // alike. If the reply has no success field, get throws JSONException and nothing is
            // saved.
            JsonObjectGzip.post("http://device-server.example:8888/info-device-v3", mUserDevicesReq, "user_devices", new VolleyCallBackInterface<JSONObject>() {

                private String mSucessTag;

                @Override
                public void onSuccessResponse(JSONObject response) {
                    LogUtils.e("获取用户设备列表通信成功---" + response.toString());
                    try {
                        mSucessTag = (String) response.get("success");
                        if ("true".equals(mSucessTag)) {
                            LogUtils.e("上传设备到服务器成功");
                            addDevice2Db(mUserDevicesReq);
                        } else {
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
                    addDevice2Db(mUserDevicesReq);
                }

            });

            // Runs right after the request is sent, without waiting for its result. The
            // application keeps the colon-free MAC and the next button becomes usable, only once,
            // because isConnect is then true.
            if (!isConnect) {
                mExampleApplication.setBugooTpmsMacAddress(mBleDevice.getAddress().replaceAll(":", ""));
                mBtnNext.setBackgroundResource(R.mipmap.back_add_device_next_avaiable);
                mBtnNext.setEnabled(true);
                isConnect = true;
            }

        }
    }

    /**
     * Stops the multi-device Bluetooth service and clears the MAC kept in the application, undoing
     * what a matching type would have stored.
     */
    private void closeBlueConnectService() {
        stopService(new Intent(this, MyBluetoothMultiService.class));
        mExampleApplication.setBugooTpmsMacAddress("");
    }

    /**
     * Its only button finishes this screen, so the user must start adding again with another type.
     */
    private void showChangeTypeDialog(String msg) {
        new AlertDialog(AddA1sSetpThreeActivity.this).builder().setTitle("温馨提示").setMsg(msg)
                .setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddA1sSetpThreeActivity.this.finish();
                    }
                }).show();
    }

    private Intent mIntent;
    private Intent mAddIntent;
    private ImageView deviceImg;
    private BleGattProfile mProfile = null;


    /**
     * 注册蓝牙广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收beacon服务找到的设备UUID
            if (intent.getAction().equals(ACTION_GATT_START_BEACON_SERVICE)) {
                // Acts only on the beacon service's result. It stops that service if it still
                // runs. A non-empty UUID then opens the result screen carrying it and finishes
                // this one; a missing or empty UUID only shows an error toast.
                String bleAddrUuid = intent.getStringExtra("DeviceUUID");
                Toast.makeText(AddA1sSetpThreeActivity.this, "😊特征码匹配成功接收beacon，保存设备的UUID:" + bleAddrUuid, Toast.LENGTH_SHORT).show();
                //如果此时没有关闭寻找服务则将服务关闭
                if (AppUtils.isServiceRunning(AddA1sSetpThreeActivity.this, "com.teldelia.ble.smartcar.service.SearchUuidForBeaconService")) {
                    AppUtils.stopService(AddA1sSetpThreeActivity.this, "com.teldelia.ble.smartcar.service.SearchUuidForBeaconService");
                }

                if (bleAddrUuid == null || bleAddrUuid.equals("")) {
                    Toast.makeText(context, "设备连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    mAddIntent = new Intent(AddA1sSetpThreeActivity.this, Addition_Result_Activity.class);
                    mAddIntent.putExtra("DeviceUUID", bleAddrUuid);
                    startActivity(mAddIntent);
                    finish();
                }


            }


        }
    };
}
