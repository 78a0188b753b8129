/*
 * Shows the signed-in user's cars for traffic-violation lookup and opens a result screen for the
 * tapped car. initData reads the stored id and token from preferences. Each onResume posts a
 * "list" request with them, and showUserCarList switches between the list and the no-car text. On
 * a server success the GreenDao car table is replaced with the returned cars. When the server
 * reports failure or the request fails, the table is read back as a fallback. mUserCarDetialList
 * is shared by the callback, the adapter and the item-click handler.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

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
import com.teldelia.ble.smartcar.adapter.bugoohelper.QueryTrafficCarsManageAdapter;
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
 * 违章查询
 * 查询车辆列表
 */

public class BreakRegulationQueryActivity extends BaseActivity {


    private TextView mTvAddCar;
    private Intent mAddCarIntent;
    private ListView mLvUserCars;
    private TextView mTvNoCars;
    private QueryTrafficCarsManageAdapter mQueryTrafficCarsManageAdapter;
    private AppTitleBar mTitleBar;
    private UserCarsDetialReq mUserCarsDetialReq;
    /**
     * Starts empty so the field is never null before the first response. The item-click handler
     * indexes into whatever list is stored here.
     */
    private List<UserCarDetial> mUserCarDetialList = new ArrayList<UserCarDetial>();

    private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;

    private String mBugooIdJson;
    /**
     * Stays 0, and mToken stays null, unless initData finds a stored record with a non-empty
     * token. onResume then sends "0" and null.
     */
    private int mBugooid;
    private String mToken;

    private UserCarDetial mCarDetial;
    private UserCarDetial mUserCarDetial;
    private UserCarsDetialSerRes mUserCarsDetialSerRes;
    private GreenDaoUtils mGreenDaoUtils;
    private UserCarDetialDao mCarDetialDao;

    /**
     * 业务相关初始化：初始化数据、从SharedPreferences获取数据
     */
    @Override
    public void initData() {

        mGreenDaoUtils = GreenDaoUtils.getInstance();
        mCarDetialDao = mGreenDaoUtils.getDaoSession().getUserCarDetialDao();

        //获取bugoo  id 和 Token
        mBugooIdJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");
        // Parses the JSON stored under "user_bugooid_detial". A null result skips the block below
        // and leaves the id and token unset.
        mUserBugooIdRes = FastJsonUtils.json2Object(mBugooIdJson, UserBugooResSer.UserBugooIdRes.class);

        if(mUserBugooIdRes!=null && !StringUtils.isEmpty(String.valueOf(mUserBugooIdRes.getBugooid()))){

            // Id and token are taken together, only when the token is non-empty, so a record
            // without a token leaves both unset.
            if(!StringUtils.isEmpty(mUserBugooIdRes.getToken())){
                mBugooid = mUserBugooIdRes.getBugooid();
                mToken = mUserBugooIdRes.getToken();
            }

        }

    }

    /**
     * Shows the list view with a new adapter when the list has at least one car, and the no-car
     * text for a null or empty list.
     */
    private void showUserCarList(List<UserCarDetial> mUserCarsDetialSerRes) {
        //返回的List不为空
        if (mUserCarsDetialSerRes != null && mUserCarsDetialSerRes.size() > 0) {
            mLvUserCars.setVisibility(View.VISIBLE);
            mTvNoCars.setVisibility(View.GONE);
            // A fresh adapter is created on every call, wrapping the same list instance that is
            // passed in.
            mQueryTrafficCarsManageAdapter = new QueryTrafficCarsManageAdapter(this, mUserCarsDetialSerRes);

            LogUtils.d(mUserCarsDetialSerRes.toString());
            mLvUserCars.setAdapter(mQueryTrafficCarsManageAdapter);
            mQueryTrafficCarsManageAdapter.notifyDataSetChanged();
        }else{

            mTvNoCars.setVisibility(View.VISIBLE);
            mLvUserCars.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //发送请求，获取用户的车辆列表

        mUserCarsDetialReq = new UserCarsDetialReq("list",String.valueOf(mBugooid), mToken);
        JsonObjectGzip mJsonObjectGzip = new JsonObjectGzip(BreakRegulationQueryActivity.this);

        mJsonObjectGzip.post("http://api.example:8888/info-car", mUserCarsDetialReq, "user_cars", new VolleyCallBackInterface<JSONObject>() {
            private String mSucessTag;

            @Override
            public void onSuccessResponse(JSONObject object) {

                LogUtils.d("获取用户车辆列表通信成功---" + object.toString());


                try {
                    mSucessTag = (String) object.get("success");

                    // The flag is compared as the exact string "true". Any other value falls
                    // through to the cached table.
                    if ("true".equals(mSucessTag)) {
                        LogUtils.d("获取车辆列表成功");
                        mUserCarsDetialSerRes = FastJsonUtils.json2Object(object.toString(), UserCarsDetialSerRes.class);
                        mUserCarDetialList = mUserCarsDetialSerRes.getList();

                        if (mUserCarDetialList != null && mUserCarDetialList.size() >= 1) {

                            LogUtils.d("获取车辆列表成功22222222222222");
                            // The table is cleared before insertInTx, so the cache is replaced as
                            // a whole. Cars the server no longer returns disappear locally.
                            mCarDetialDao.deleteAll();
                            //将其存入GreenDao
                            mCarDetialDao.insertInTx(mUserCarDetialList);
                        }else{
                            LogUtils.d("获取车辆列表成功1111111111111");
                            // 删除表内容
                            mCarDetialDao.deleteAll();
                        }

                        showUserCarList(mUserCarDetialList);


                    } else {

                        LogUtils.w("获取车列表失败----请求服务器成功");

                        //读取Dao 数据库
                        mUserCarDetialList = mCarDetialDao.loadAll();
                        showUserCarList(mUserCarDetialList);
                    }

                } catch (JSONException e) {
                    // On a JSON error nothing is redrawn, and the screen keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrResponse(VolleyError e) {
                LogUtils.w("获取用户车辆列表失败");

                //读取Dao 数据库
                mUserCarDetialList = mCarDetialDao.loadAll();
                showUserCarList(mUserCarDetialList);
            }
        });

    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.tv_user_add_car://添加车辆
                mAddCarIntent = new Intent(this, BreakRegulationAddCarActivity.class);
                startActivity(mAddCarIntent);
                // This screen finishes after opening the add-car screen, so it is not left behind
                // on the back stack.
                finish();
                break;
            default:

        }
    }

    /**
     * 业务无关初始化：控件初始化
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_query_traffic_regulation);

        mTvAddCar = (TextView) findViewById(R.id.tv_user_add_car);
        mLvUserCars = (ListView) findViewById(R.id.lv_user_cars);
        mTvNoCars = (TextView) findViewById(R.id.tv_tips_no_car);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);

    }

    /**
     * 监听事件
     */
    @Override
    public void initListener() {
        // Relies on initView having run first, since these views are null until findViewById
        // assigns them.
        mTvAddCar.setOnClickListener(this);

        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        mLvUserCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Intent mQueryIntent;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mUserCarDetialList. It matches the rows only while this
                // field is the list given to the current adapter.
                mCarDetial = mUserCarDetialList.get(position);
                // A new entity is built from the listed fields only. Any other field of the tapped
                // car keeps its default value in the copy.
                mUserCarDetial = new UserCarDetial();
                mUserCarDetial.setBugooid(mCarDetial.getBugooid());
                mUserCarDetial.setCarcode(mCarDetial.getCarcode());
                mUserCarDetial.setNickname(mCarDetial.getNickname());
                mUserCarDetial.setBrand(mCarDetial.getBrand());
                mUserCarDetial.setFactory(mCarDetial.getFactory());
                mUserCarDetial.setCartype(mCarDetial.getCartype());
                mUserCarDetial.setEngine(mCarDetial.getEngine());
                mUserCarDetial.setYear(mCarDetial.getYear());
                mUserCarDetial.setEnginecode(mCarDetial.getEnginecode());
                mUserCarDetial.setPlate(mCarDetial.getPlate());
                mUserCarDetial.setTirebrand(mCarDetial.getTirebrand());
                mUserCarDetial.setTiretype(mCarDetial.getTiretype());
                mUserCarDetial.setLocat(mCarDetial.getLocat());
                mUserCarDetial.setDevicename(mCarDetial.getDevicename());
                mUserCarDetial.setDevicetype(mCarDetial.getDevicetype());
                mUserCarDetial.setMac(mCarDetial.getMac());
                //跳转到违章查询结果的界面
                mQueryIntent = new Intent(BreakRegulationQueryActivity.this,BreakRegulationResultActivity.class);
                // The copy travels as an intent extra, so UserCarDetial must be Serializable or
                // Parcelable for this putExtra call to compile.
                mQueryIntent.putExtra("Query_Car_Detial",mUserCarDetial);
                startActivity(mQueryIntent);
            }
        });
    }

}
