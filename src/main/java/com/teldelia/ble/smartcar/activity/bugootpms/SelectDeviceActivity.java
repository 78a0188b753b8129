/*
 * Lists the user's tire-pressure devices and opens the screen for the one tapped. initData reads
 * the saved login (id and token) and gets the greenDAO table of device details. Every onResume
 * posts a list request with that login. A successful server list is mirrored into the table; when
 * the server reports failure or the request errors, the table is read instead. showUserDeviceList
 * fills the ListView or shows the no-device tip. A tap stores the device's MAC on the application
 * object, routes by device type, and closes this screen.
 */
package com.teldelia.ble.smartcar.activity.bugootpms;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDevicesReq;
import com.teldelia.bean.UserDevicesSerRes;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.ble.smartcar.adapter.bugootpms.SelectDeviceAdapter;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.dao.TPMDeviceDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDeviceActivity extends BaseActivity{

    private TextView mTvDeviceAdd;
    private ListView mLvTPMDevices;
    private TextView mTvNoDevice;
    private SelectDeviceAdapter mSelectDeviceAdapter;

    /**
     * 设备列表请求数据实体类
     */
    private UserDevicesReq mUserDevicesReq;
    /**
     * 设备列表请求服务器返回实体类
     */
    private UserDevicesSerRes mUserDevicesSerRes;
    /**
     * Holds the devices last passed to showUserDeviceList, from either the server or the local
     * table. Item clicks index into this list by position.
     */
    private List<TPMDeviceDetial> mTPMDeviceDetialList;
    private String mToken;
    /**
     * Stays 0, with mToken null, when no saved login passes the check in initData. The list
     * request is still sent with those values.
     */
    private int mBugooid;

    private String mBugooIdJson;
    private TPMDeviceDetialDao mTPMDeviceDetialDao;
    private GreenDaoUtils mGreenDaoUtils;
    /**
     * 标题栏控件
     */
    private AppTitleBar mTitleBar;
    private Intent mIntent;
    /**
     * 本页面接收到的intent信息
     */
    private Intent mOwnIntent;
    private String mCarCode;

    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;

    @Override
    public void initData() {
        mOwnIntent = getIntent();
        mCarCode = mOwnIntent.getStringExtra("CarCode");

        mGreenDaoUtils = GreenDaoUtils.getInstance();
        mTPMDeviceDetialDao = mGreenDaoUtils.getDaoSession().getTPMDeviceDetialDao();

        // The saved login is a JSON string under the key user_bugooid_detial, parsed into
        // UserBugooIdRes. The id and token are copied only when parsing yields an object and its
        // token is non-empty.
        mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
        //有登录信息时取出用户id和token
        if (mUserBugooIdRes != null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid()))
                && !StringUtils.isEmpty(mUserBugooIdRes.getToken())) {
            mBugooid = mUserBugooIdRes.getBugooid();
            mToken = mUserBugooIdRes.getToken();
        }
    }

    /**
     * 展示用户设备列表
     *
     * @param list
     */
    private void showUserDeviceList(List<TPMDeviceDetial> list) {
        // A null or empty list hides the ListView and shows the no-device tip. An empty server
        // result and an empty local table therefore look the same.
        if (list != null && list.size() > 0) {
            mLvTPMDevices.setVisibility(View.VISIBLE);
            mTvNoDevice.setVisibility(View.GONE);

            // A new adapter is built on every call instead of updating the old one, so each
            // refresh rebinds the whole list.
            mSelectDeviceAdapter = new SelectDeviceAdapter(SelectDeviceActivity.this, list);
            mLvTPMDevices.setAdapter(mSelectDeviceAdapter);
            mSelectDeviceAdapter.notifyDataSetChanged();
        } else {
            mLvTPMDevices.setVisibility(View.GONE);
            mTvNoDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so the list is fetched again each time the user comes back to
        // this screen, not only on first open.
        super.onResume();

        //获取用户设备列表
        mUserDevicesReq = new UserDevicesReq("list", String.valueOf(mBugooid), mToken);
        JsonObjectGzip jsonObjectGzip = new JsonObjectGzip(SelectDeviceActivity.this);
        jsonObjectGzip.post("http://tpms.example:8888/info-device-v2", mUserDevicesReq, "user_devices", new
                VolleyCallBackInterface<JSONObject>() {

                    private String mSucessTag;

                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        LogUtils.d("获取用户设备列表通信成功---" + response.toString());
                        try {
                            //如果成功，更新服务器数据到本地数据库，并展示设备列表
                            mSucessTag = (String) response.get("success");
                            // The success flag is compared with the string "true". Any other value
                            // takes the branch that shows the local table.
                            if ("true".equals(mSucessTag)) {
                                LogUtils.d("获取用户设备列表成功");
                                mUserDevicesSerRes = FastJsonUtils.json2Object(response.toString(), UserDevicesSerRes.class);

                                mTPMDeviceDetialList = mUserDevicesSerRes.getList();
                                // Both branches clear the table first, so after a successful reply
                                // it holds exactly the server's devices. For example, if 3 devices
                                // come back, the old rows are deleted and the 3 are inserted in
                                // one transaction. If none come back, the table ends up empty and
                                // the tip is shown.
                                if (mTPMDeviceDetialList == null || mTPMDeviceDetialList.size() < 1) {
                                    LogUtils.d("获取设备列表成功1111111111111");
                                    //如果服务器没有设备的话，清空本地数据库
                                    mTPMDeviceDetialDao.deleteAll();
                                } else {
                                    LogUtils.d("获取设备列表成功22222222222222");
                                    mTPMDeviceDetialDao.deleteAll();
                                    mTPMDeviceDetialDao.insertInTx(mTPMDeviceDetialList);
                                }
                                showUserDeviceList(mTPMDeviceDetialList);
                            } else {
                                //如果失败，从本地数据库中获取设备列表展示
                                LogUtils.w("获取车列表失败----" + "请求服务器成功");
                                // The server answered but reported failure, so the table is read
                                // as last stored and shown unchanged.
                                mTPMDeviceDetialList = mTPMDeviceDetialDao.loadAll();
                                showUserDeviceList(mTPMDeviceDetialList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrResponse(VolleyError error) {
                        // A request error leaves the table untouched and shows whatever it last
                        // held, so the user still sees the devices from the last successful sync.
                        LogUtils.w("获取用户设备列表失败");
                        //如果请求服务器失败，从本地数据库中获取设备列表展示
                        mTPMDeviceDetialList = mTPMDeviceDetialDao.loadAll();
                        showUserDeviceList(mTPMDeviceDetialList);
                    }
                });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_tpm_device_manage);

        mTvDeviceAdd = (TextView) findViewById(R.id.tv_device_add_bind);
        //隐藏添加按钮，直接显示列表
        mTvDeviceAdd.setVisibility(View.GONE);
        mLvTPMDevices = (ListView) findViewById(R.id.lv_tpm_devices);
        mTvNoDevice = (TextView) findViewById(R.id.tv_tips_no_device);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);

    }

    @Override
    public void initListener() {
        mTvDeviceAdd.setOnClickListener(this);

        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                SelectDeviceActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mLvTPMDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into mTPMDeviceDetialList, the same list the
                // last showUserDeviceList call handed to the adapter.
                LogUtils.e("点击的条目位置是---" + mTPMDeviceDetialList.get(position).toString());

                TPMDeviceDetial tpmDeviceDetial = mTPMDeviceDetialList.get(position);
                mApplication.setBugooTpmsMacAddress(tpmDeviceDetial.getMac());
                //跳转到设备详情
                jumpActivityByDeviceType(tpmDeviceDetial);
                // Finishing after the jump removes this list from the back stack, so pressing back
                // on the device screen does not return here.
                SelectDeviceActivity.this.finish();
            }
        });
    }

    @Override
    protected void onViewClick(int viewId) {
    }

    /**
     * 根据设备种类跳转页面
     *
     * @param tpmDeviceDetial
     */
    private void jumpActivityByDeviceType(TPMDeviceDetial tpmDeviceDetial) {
        // A null device starts nothing and leaves this screen open.
        if (tpmDeviceDetial == null) {
            return;
        }

        String deviceType = tpmDeviceDetial.getDevicetype();
        LogUtils.e("--lf--" + tpmDeviceDetial.getLfid()
                + "--rf--" + tpmDeviceDetial.getRfid()
                + "--lr--" + tpmDeviceDetial.getLrid()
                + "--rr--" + tpmDeviceDetial.getRrid());

        mIntent = new Intent();
        // Matching is exact and case-sensitive, so only "FreeGo1" reaches the tire screen. The
        // device type must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (deviceType) {
            case "FreeGo1":
                mApplication.setBugooTpmsMacAddress(tpmDeviceDetial.getMac());

                // The FreeGo1 screen gets its data through the application object rather than
                // intent extras: the MAC plus the four tire IDs for left front, right front, left
                // rear and right rear.
                mApplication.setTyreIDLeftFront(tpmDeviceDetial.getLfid());
                mApplication.setTyreIDRihgtFront(tpmDeviceDetial.getRfid());
                mApplication.setTyreIDLeftRear(tpmDeviceDetial.getLrid());
                mApplication.setTyreIDRightRear(tpmDeviceDetial.getRrid());

                mIntent.setClass(SelectDeviceActivity.this, TirePressureFreegoActivity.class);
                break;

            default:
                mApplication.setBugooTpmsMacAddress(tpmDeviceDetial.getMac());
                // Every other type opens TyHomeActivity. Only the MAC is set on the application
                // object, and the type string travels as the USER_DEVICE_TYPE extra.
                mIntent.setClass(SelectDeviceActivity.this, TyHomeActivity.class);
                mIntent.putExtra("USER_DEVICE_TYPE", deviceType);
                break;
        }
        // Both switch branches set a target class, so mIntent always has one by this point.
        startActivity(mIntent);
    }
}
