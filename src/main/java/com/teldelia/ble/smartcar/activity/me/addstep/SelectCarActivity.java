/*
 * Lets the user pick one of their cars during the FreeGo1 setup step, then passes that car's code
 * and the device type from the previous screen to the ID-learning screen. initData reads the user
 * id and token saved in shared preferences. onResume uses them to fetch the car list from the
 * server each time the screen is shown. A successful result is mirrored into the local greenDAO
 * table, and that table is the fallback when the server refuses or the request fails. The fetch
 * and the row click handler share the list field, so a tapped row always matches the list last
 * shown.
 */
package com.teldelia.ble.smartcar.activity.me.addstep;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserCarsDetialReq;
import com.teldelia.bean.UserCarsDetialSerRes;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.freego1.LearnIDForFreeGoActivity;
import com.teldelia.ble.smartcar.adapter.me.SelectCarAdapter;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.dao.UserCarDetialDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.UserCarDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：FreeGo1选择车 <br>
 */
public class SelectCarActivity extends BaseActivity {
    private AppTitleBar mTitleBar;
    private TextView mTvAddCar;
    private Intent mAddCarIntent;
    private ListView mLvUserCars;
    private TextView mTvNoCars;

    /**
     * Code of the tapped car, sent to the learning screen as USER_CAR_CODE.
     */
    private String mCarCode;

    private Intent mOwnIntent;
    private String mBugooIdJson;
    /**
     * Stays 0, and mToken stays null, when no usable stored record is found; onResume sends them
     * to the server as they are.
     */
    private int mBugooid;
    private String mToken;
    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
    private UserCarsDetialReq mUserCarsDetialReq;
    private UserCarsDetialSerRes mUserCarsDetialSerRes;
    /**
     * Each fetch replaces this list wholesale, and the click handler indexes into it, so it must
     * be the same list the adapter was built from.
     */
    private List<UserCarDetial> mUserCarDetialList = new ArrayList<>();
    private SelectCarAdapter mSelectCarAdapter;
    private GreenDaoUtils mGreenDaoUtils;
    private UserCarDetial mCarDetial;
    private UserCarDetialDao mCarDetialDao;
    private String mDeviceType;
    @Override
    public void initView() {
        setContentView(R.layout.activity_user_car_manage);
        mTvAddCar = (TextView) findViewById(R.id.tv_user_add_car);
        mLvUserCars = (ListView) findViewById(R.id.lv_user_cars);
        mTvNoCars = (TextView) findViewById(R.id.tv_tips_no_car);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    public void initListener() {
        mTvAddCar.setOnClickListener(this);
        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        mLvUserCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mUserCarDetialList because showUserCarList
                // builds the adapter from that same list; tapping the third row reads index 2.
                mCarDetial = mUserCarDetialList.get(position);
                if (mCarDetial != null) {
                    mCarCode = mCarDetial.getCarcode();
                    Intent intent = new Intent(SelectCarActivity.this, LearnIDForFreeGoActivity.class);
                    intent.putExtra("USER_CAR_CODE",mCarCode);
                    // The device type comes unchanged from this screen's own intent, so the
                    // learning screen still knows which device is being added.
                    intent.putExtra("USER_DEVICE_TYPE",mDeviceType);
                    startActivity(intent);
                    // Finishing removes the picker from the back stack, so pressing back on the
                    // learning screen skips it.
                    SelectCarActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        mOwnIntent = getIntent();
        mDeviceType = mOwnIntent.getStringExtra("USER_DEVICE_TYPE");
        mGreenDaoUtils = GreenDaoUtils.getInstance();
        mCarDetialDao = mGreenDaoUtils.getDaoSession().getUserCarDetialDao();
        // Reads the saved JSON of the user's id record; if it does not parse into an object, the
        // id and token keep their defaults.
        mBugooIdJson = SPUtils.getString(getApplicationContext(),"user_bugooid_detial");
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);
        if (mUserBugooIdRes!=null){
            if (!StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid()))){
                // The id and token are only taken together, and only when the stored token is
                // non-empty.
                if (!StringUtils.isEmpty(mUserBugooIdRes.getToken())){
                    mBugooid = mUserBugooIdRes.getBugooid();
                    mToken = mUserBugooIdRes.getToken();
                }
            }
        }

    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId){
            case R.id.tv_user_add_car:
                mAddCarIntent = new Intent(this, AddUserCarActivity.class);
                mAddCarIntent.putExtra("INTENT_TAG","ADD_STEP_SELCET_CAR");
                // Because onResume fetches again, the car list is refreshed when the user comes
                // back from adding a car.
                startActivity(mAddCarIntent);
                break;
        }
    }

    /**
     * 车列表
     */
    private void showUserCarList(List<UserCarDetial> list) {
        // A null or empty list hides the list view and shows the no-cars hint instead.
        if (list!=null&&list.size()>0){
            mLvUserCars.setVisibility(View.VISIBLE);
            mTvNoCars.setVisibility(View.GONE);
            LogUtils.d("-----车辆信息-----"+list.toString());
            mSelectCarAdapter = new SelectCarAdapter(SelectCarActivity.this,list);
            mLvUserCars.setAdapter(mSelectCarAdapter);
            mSelectCarAdapter.notifyDataSetChanged();
        }else {
            mTvNoCars.setVisibility(View.VISIBLE);
            mLvUserCars.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again whenever the screen returns to the
        // foreground; the request asks for action "list" with the stored id and token.
        mUserCarsDetialReq = new UserCarsDetialReq("list",String.valueOf(mBugooid),mToken);
        new JsonObjectGzip(SelectCarActivity.this);
        JsonObjectGzip.post("http://api.example:8888/info-car",mUserCarsDetialReq, "user_cars", new VolleyCallBackInterface<JSONObject>() {
            private String mSucessTag;
            @Override
            public void onSuccessResponse(JSONObject object) {
                LogUtils.d("获取用户车辆列表通信成功---"+object.toString());
                try {
                    // If the success key is missing, JSONException is thrown and only printed,
                    // which leaves the screen showing whatever it showed before.
                    mSucessTag = (String) object.get("success");
                    if ("true".equals(mSucessTag)){
                        LogUtils.d("获取车辆列表成功");
                        mUserCarsDetialSerRes = FastJsonUtils.json2Object(object.toString(), UserCarsDetialSerRes.class);
                        mUserCarDetialList = mUserCarsDetialSerRes.getList();
                        if (mUserCarDetialList!=null&&mUserCarDetialList.size()>=1){
                            LogUtils.d("获取车辆列表成功22222222222222");
                            // Clearing before inserting makes the local table an exact copy of the
                            // server list; insertInTx writes all rows in one transaction.
                            mCarDetialDao.deleteAll();
                            mCarDetialDao.insertInTx(mUserCarDetialList);
                        }else {
                            LogUtils.d("获取车辆列表成功1111111111111");
                            // An empty server list also empties the cache, so a later fallback
                            // shows no cars.
                            mCarDetialDao.deleteAll();
                        }
                        showUserCarList(mUserCarDetialList);
                    }else {
                        // fall back to the locally cached cars
                        LogUtils.w("获取车列表失败----请求服务器成功");
                        // The server answered but did not report success, so the cached cars from
                        // the last good fetch are shown.
                        mUserCarDetialList = mCarDetialDao.loadAll();
                        showUserCarList(mUserCarDetialList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError e) {
                LogUtils.w("获取用户车辆列表失败");
                // Network errors use the same cached-table fallback as a refused request.
                mUserCarDetialList = mCarDetialDao.loadAll();
                showUserCarList(mUserCarDetialList);
            }
        });
    }
}
