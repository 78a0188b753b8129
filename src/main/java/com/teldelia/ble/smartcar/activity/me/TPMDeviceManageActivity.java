/*
 * Lists the user's bound tire-pressure devices and lets the user switch, bind, inspect or delete
 * them. initData reads the car code, the arrow flag and the saved id and token. initListener uses
 * the views that initView looks up, so initView must run first. Each onResume posts a list
 * request, mirrors the server's list into the greenDAO table (or reads that table when the request
 * fails) and rebuilds the adapter. The adapter calls back bind, detial and delete with a row
 * position into mTPMDeviceDetialList; a confirmed delete may stop the Bluetooth services and then
 * re-runs onResume to reload.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.BindCarDeviceReq;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDevicesReq;
import com.teldelia.bean.UserDevicesSerRes;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.SelectDeviceTypeActivity;
import com.teldelia.ble.smartcar.adapter.me.TPMDeviceManageAdapter;
import com.teldelia.ble.smartcar.service.BeaconBluetoothService;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.common.utils.AppUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理用户绑定设备界面
 */
public class TPMDeviceManageActivity extends BaseActivity implements
        DeviceAndCarManageInterface {

    private TextView mTvDeviceAdd;
    private ListView mLvTPMDevices;
    private TextView mTvNoDevice;
    private AppTitleBar mTitleBar;
    private Intent mOwnIntent;
    /**
     * Car the picked device is bound to in bind mode; null when the screen was opened without a
     * "CarCode" extra.
     */
    private String mCarCode;
    /**
     * Defaults to true when the extra is absent; false together with a non-empty car code switches
     * row taps from marking a row checked to binding it to mCarCode.
     */
    private boolean mShowArrow;
    private ExampleApplication mExampleApplication;
    private Intent mIntent;
    private TPMDeviceManageAdapter mDeviceManageAdapter;

    private GreenDaoUtils mGreenDaoUtils;
    private TPMDeviceDetialDao mTPMDeviceDetialDao;

    //缓存的用户保存的设备列表
    private List<TPMDeviceDetial> mTPMDeviceDetialList;
    /**
     * Parsed list response; only its list is kept, in mTPMDeviceDetialList.
     */
    private UserDevicesSerRes mUserDevicesSerRes;
    //设备实体类
    private TPMDeviceDetial mDeviceDetial;


    private String mBugooIdJson;
    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
    /**
     * Stays 0, and mToken stays null, when the saved id JSON is missing or lacks a token, so later
     * requests are sent with those values.
     */
    private int mBugooid;
    private String mToken;

    //获取设备列表
    private UserDevicesReq mUserDevicesReq;
    /**
     * Connected device address as read from the application on the last onResume;
     * closeBluetoothService compares a deleted device's mac against it.
     */
    private String mTpmsMacAddress;
    /**
     * Colon-free copy of mTpmsMacAddress, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; it
     * keeps its old value when the connected address is empty.
     */
    private String macAddress;

    //绑定设备车辆
    private BindCarDeviceReq mBindCarDeviceReq;
    private String mDeviceMac;


    /**
     * Reads the launch extras and the saved login result; the id and token read here are sent with
     * every device request this screen makes.
     */
    @Override
    public void initData() {
        mOwnIntent = getIntent();
        mCarCode = mOwnIntent.getStringExtra("CarCode");
        mShowArrow = mOwnIntent.getBooleanExtra("ShowArrow", true);

        mExampleApplication = ExampleApplication.getInstance();

        //GreenDao
        mGreenDaoUtils = GreenDaoUtils.getInstance();
        mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession().getTPMDeviceDetialDao();

        mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);

        // String.valueOf of the int id always gives digits, so in practice the token and a parsed
        // object decide whether the id and token are taken.
        if (mUserBugooIdRes != null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid()))
                && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
            mBugooid = mUserBugooIdRes.getBugooid();
            mToken = mUserBugooIdRes.getToken();
        }
    }

    /**
     * 设置设备列表
     */
    private void showUserDeviceList(List<TPMDeviceDetial> whichList, String macAddress) {

        // Rebuilds the adapter on each call over the given list itself, so adapter rows and
        // mTPMDeviceDetialList share indices. An empty or null list hides the ListView and shows
        // the no-device tip instead.
        if (whichList != null && (whichList.size() > 0)) {
            mLvTPMDevices.setVisibility(View.VISIBLE);
            mTvNoDevice.setVisibility(View.GONE);

            // Same test as the row click handler: switch mode uses the two-argument adapter, bind
            // mode passes false.
            if (mShowArrow || StringUtils.isEmpty(mCarCode)) {
                mDeviceManageAdapter = new TPMDeviceManageAdapter(this, whichList);
            } else {
                mDeviceManageAdapter = new TPMDeviceManageAdapter(this, whichList, false);
            }
            mDeviceManageAdapter.setDeviceAndCarManageInterface(this);
            mLvTPMDevices.setAdapter(mDeviceManageAdapter);
            mDeviceManageAdapter.notifyDataSetChanged();

        } else {
            mLvTPMDevices.setVisibility(View.GONE);
            mTvNoDevice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取用户已绑定设备列表
     */
    @Override
    protected void onResume() {
        // Runs on every return to this screen, including after SelectDeviceTypeActivity and after
        // a successful delete, so the list is re-fetched from the server each time.
        super.onResume();
        mTpmsMacAddress = mExampleApplication.getBugooTpmsMacAddress();
        if (!StringUtils.isEmpty(mTpmsMacAddress)) {
            macAddress = mTpmsMacAddress.replaceAll(":", "");
        }

        LogUtils.d("连接上的设备------" + mTpmsMacAddress);

        //获取用户设备列表
        mUserDevicesReq = new UserDevicesReq("list", String.valueOf(mBugooid), mToken);
        new JsonObjectGzip(this);
        JsonObjectGzip.post("http://service.example:8888/info-device-v2", mUserDevicesReq, "user_devices", new VolleyCallBackInterface<JSONObject>() {
            private String mSucessTag;

            @Override
            public void onSuccessResponse(JSONObject result) {
                LogUtils.d("获取用户设备列表通信成功---" + result.toString());
                try {
                    // A reply without a "success" key throws JSONException, which is only printed,
                    // so the list is then left as it was.
                    mSucessTag = (String) result.get("success");
                    if ("true".equals(mSucessTag)) {
                        LogUtils.d("获取用户设备列表成功");
                        mUserDevicesSerRes = FastJsonUtils.json2Object(result.toString(), UserDevicesSerRes.class);
                        mTPMDeviceDetialList = mUserDevicesSerRes.getList();
                        // The server's list fully replaces the local table: the delete-all runs
                        // even for an empty list, so a server holding no devices also clears the
                        // cache.
                        if (mTPMDeviceDetialList != null && mTPMDeviceDetialList.size() >= 1) {
                            LogUtils.d("获取设备列表成功22222222222222");
                            mTPMDeviceDetialDao.deleteAll();
                            mTPMDeviceDetialDao.insertInTx(mTPMDeviceDetialList);
                        } else {
                            LogUtils.d("获取设备列表成功1111111111111");
                            mTPMDeviceDetialDao.deleteAll();
                        }
                        //设置设备和界面的显示
                        showUserDeviceList(mTPMDeviceDetialList, macAddress);

                    } else {
                        LogUtils.w("获取车列表失败----请求服务器成功");
                        //设置设备显示
                        mTPMDeviceDetialList = mTPMDeviceDetialDao.loadAll();

                        showUserDeviceList(mTPMDeviceDetialList, macAddress);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {

                LogUtils.w("获取用户设备列表失败");

                //设置设备显示,客户端获取缓存显示
                mTPMDeviceDetialList = mTPMDeviceDetialDao.loadAll();
                showUserDeviceList(mTPMDeviceDetialList, macAddress);
            }
        });
    }

    @Override
    protected void onViewClick(int id) {
        switch (id) {
            // The new device is picked on the next screen; the list here updates when onResume
            // runs on return.
            case R.id.tv_device_add_bind:
                //设备添加绑定
                // 跳到设备选择界面
                mIntent = new Intent(this, SelectDeviceTypeActivity.class);
                this.startActivity(mIntent);
                break;

            default:
                break;
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_tpm_device_manage);

        mTvDeviceAdd = (TextView) findViewById(R.id.tv_device_add_bind);
        mLvTPMDevices = (ListView) findViewById(R.id.lv_tpm_devices);
        mTvNoDevice = (TextView) findViewById(R.id.tv_tips_no_device);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    public void initListener() {
        // Relies on initView having set mTvDeviceAdd; the click reaches onViewClick through the
        // listener this activity implements.
        mTvDeviceAdd.setOnClickListener(this);

        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {

            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                TPMDeviceManageActivity.this.finish();
            }
        });

        mLvTPMDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                LogUtils.e("点击的条目位置是---" + position);
                // Switch mode only moves the adapter's check mark; no request is sent.
                if (mShowArrow || StringUtils.isEmpty(mCarCode)) {//进行切换
                    mDeviceManageAdapter.setCheckPostion(position);

                } else {//点击对话框绑定
                    new AlertDialog(TPMDeviceManageActivity.this).builder().setMsg("确定绑定当前设备？")
                            .setNegativeButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The list is read when the user confirms, not when the row was
                            // tapped, so it uses whatever list the latest onResume set.
                            mDeviceDetial = mTPMDeviceDetialList.get(position);
                            if (mDeviceDetial != null) {
                                mDeviceMac = mDeviceDetial.getMac();


                                //绑定车辆
                                mBindCarDeviceReq = new BindCarDeviceReq(String.valueOf(mBugooid), mToken, "update",
                                        mDeviceMac, mCarCode);
                                new JsonObjectGzip(TPMDeviceManageActivity.this);
                                JsonObjectGzip.post("http://service.example:8888/link-device-car", mBindCarDeviceReq,
                                        "Bind_Car_Device", new VolleyCallBackInterface<JSONObject>() {

                                            private String mSucessTag;

                                            @Override
                                            public void onSuccessResponse(JSONObject result) {
                                                LogUtils.d("绑定设备车辆------通信成功" + result.toString());

                                                try {
                                                    mSucessTag = (String) result.get("success");
                                                    // On success the car screen is opened and this one
                                                    // finished; failures leave the user here with a
                                                    // toast.
                                                    if ("true".equals(mSucessTag)) {

                                                        LogUtils.d("绑定设备车辆成功");


                                                        //启动车辆管理界面
                                                        Intent mIntent = new Intent(TPMDeviceManageActivity.this, CarManageActivity.class);
                                                        TPMDeviceManageActivity.this.startActivity(mIntent);
                                                        TPMDeviceManageActivity.this.finish();

                                                    } else {
                                                        LogUtils.w("绑定设备车辆失败----请求服务器成功");
                                                        ToastUtils.showShort(TPMDeviceManageActivity.this, "绑定失败");
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onErrResponse(VolleyError error) {
                                                LogUtils.w("绑定设备车辆失败");
                                                ToastUtils.showShort(TPMDeviceManageActivity.this, "网络异常，绑定失败");
                                            }
                                        });
                            }

                        }
                    }).show();


                }


            }
        });
    }


    /**
     * 设备绑定功能：车辆和设备进行绑定
     */
    @Override
    public void bind(int which) {
        // Called by the adapter with a row position; an out-of-range position does nothing.
        LogUtils.d("-----绑定功能实现------***" + which);
        if (which >= 0 && which < mTPMDeviceDetialList.size()) {
            mDeviceDetial = mTPMDeviceDetialList.get(which);
            //启动车辆管理界面
            Intent mIntent = new Intent(this, CarManageActivity.class);
            // Hands the chosen device's mac to CarManageActivity with the arrow off, then finishes
            // this screen.
            mIntent.putExtra("DeviceMac", mDeviceDetial.getMac());
            mIntent.putExtra("ShowArrow", false);
            this.startActivity(mIntent);
            this.finish();
        }
    }

    /**
     * 设备详情
     */
    @Override
    public void detial(int which) {
        // Adapter callback that opens the detail screen for one row; bounds are checked the same
        // way as in bind.
        LogUtils.d("----详情功能实现------***" + which);
        if (which >= 0 && which < mTPMDeviceDetialList.size()) {
            mDeviceDetial = mTPMDeviceDetialList.get(which);
            //启动设备详情界面
            Intent mIntent = new Intent(this, DeviceDtialActivity.class);
            // The entity goes in whole as the "Device" extra for the detail screen to read.
            mIntent.putExtra("Device", mDeviceDetial);
            startActivity(mIntent);
        }
    }

    /**
     * @param which 设备绑定功能：车辆和设备进行删除
     */
    @Override
    public void delete(final int which) {
        // The position is checked before the dialog, and the row is read again on confirmation
        // from the then-current list.
        LogUtils.d("-----删除功能实现------***" + which);

        if (which >= 0 && which < mTPMDeviceDetialList.size()) {
            new AlertDialog(this).builder()
                    .setMsg("确定删除设备")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDeviceDetial = mTPMDeviceDetialList.get(which);


                            //服务器删除设备，并对界面和服务，本地数据库进行更新
                            deleteDeviceOnService(mDeviceDetial);
                        }
                    })
                    .show();
        }
    }

    /**
     * 服务器删除设备，并对界面和服务，本地数据库进行更新
     */
    private void deleteDeviceOnService(TPMDeviceDetial deviceDetial) {

        // A null device or an empty mac sends nothing and gives no feedback to the user.
        if (deviceDetial != null) {
            final String mac = deviceDetial.getMac();

            if (!StringUtils.isEmpty(mac)) {
                LogUtils.d("-----删除设备-------" + mac);
                //删除用户设备
                mUserDevicesReq = new UserDevicesReq("delete", String.valueOf(mBugooid), mToken, mac);
                new JsonObjectGzip(this);
                JsonObjectGzip.post("http://service.example:8888/info-device-v3", mUserDevicesReq, "user_devices", new VolleyCallBackInterface<JSONObject>() {
                    private String mSucessTag;

                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        LogUtils.d("删除设备------通信成功" + result.toString());

                        try {
                            mSucessTag = (String) result.get("success");
                            // Only a server-confirmed delete touches the services; the table and
                            // screen are then refreshed by re-running onResume, which re-fetches
                            // from the server.
                            if ("true".equals(mSucessTag)) {
                                LogUtils.d("删除设备成功");
                                //断开服务---根据设备mac地址来决定是否要关闭服务
                                closeBluetoothService(mac, mTpmsMacAddress);

                                //刷新本地数据库数据
                                TPMDeviceManageActivity.this.onResume();

                            } else {
                                LogUtils.w("删除设备失败----请求服务器成功");
                                ToastUtils.showShort(TPMDeviceManageActivity.this, "删除设备失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        // Network errors leave the server, the table and the running services as
                        // they were.
                        LogUtils.w("删除设备失败");
                        ToastUtils.showShort(TPMDeviceManageActivity.this, "网络异常，删除设备失败");
                    }
                });
            }
        }
    }

    /**
     * 关闭服务标识位复原
     *
     * @param mBType       被删除设备的mac地址
     * @param bluetoothMac 当前连接设备的mac地址
     */
    private void closeBluetoothService(String mBType, String bluetoothMac) {

        //1、检测到关闭当前使用设备，则关闭当前设备的服务工作（胎压服务，beacon服务），否则不处理
        if (!StringUtils.isEmpty(bluetoothMac) && mBType.equals(bluetoothMac.replaceAll(":", ""))) {
            //获取当前服务的状态
            if (AppUtils.isServiceRunning(TPMDeviceManageActivity.this, "com.teldelia.ble.taiya.service.MyBluetoothMultiService")) {
                LogUtils.w("----MyBluetoothMultiService--已经运行---要关闭---");
                //关闭MyBluetoothMultiService服务
                stopService(new Intent(TPMDeviceManageActivity.this, MyBluetoothMultiService.class));
            }
            //当前服务的连接状态的标识位
            mApplication.setConnectState(0);

            //获取当前服务的状态
            if (AppUtils.isServiceRunning(TPMDeviceManageActivity.this, "com.teldelia.ble.smartcar.service.BeaconBluetoothService")) {
                LogUtils.w("----BeaconService--已经运行---要关闭---");
                //关闭BeaconBluetoothService服务
                stopService(new Intent(TPMDeviceManageActivity.this, BeaconBluetoothService.class));
            }
            //复原车辆服务信息
            mApplication.setBugooTpmsMacAddress("");

        } else {
            LogUtils.i("----------非当前使用设备，不用关闭报警和服务---------");
        }

    }


}
