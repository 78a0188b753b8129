/*
 * Acts as the launch screen: it shows the app version, waits about 1.5 s, then picks the next
 * screen. On the first launch it opens GuideActivity. On later launches it posts a request for ads
 * and opens ADActivity when the first ad has an image URL, or LeaderActivity otherwise.
 * Separately, on a launch where the "hasTableQ" preference is not set, a worker thread creates and
 * fills a local table q. The delayed runChange task and the main-thread handler hand control from
 * onCreate to the screen choice.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.bean.ADRes;
import com.teldelia.bean.ADSerRes;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.GuideActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.greendao.dao.TireLogDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TireLog;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//启动页面

public class WelcomeActivity extends BaseActivity {


    /**
     * Message code the handler switches on. runChange declares its own constant with the same
     * value and sends that one, so the two must stay equal. If they differ, the message matches no
     * case and no next screen opens.
     */
    public static final int MAIN_CHANGE = 101;

    //应用程序全局类
    private ExampleApplication mExampleApplication;
    /**
     * Delay in milliseconds that onCreate computes and passes to postDelayed before runChange
     * fires.
     */
    private long mDelayTime;

    private static final String CREATE_TABLE_Q = "CREATE TABLE IF NOT EXISTS q(i INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,n INTEGER )";
    //每执行一次，表 q 的行数大约翻倍
    private static final String INSERT_DATA_Q = "insert into q (n) select i from q union select 0";
    /**
     * Number of times INSERT_DATA_Q runs. Each run inserts every existing i plus one 0. Because i
     * starts at 1, the union yields one more row than the table holds, so k rows become 2k+1. From
     * empty, 13 runs give 1, 3, 7, … 8191 rows (2^13 − 1).
     */
    private static final int QCOUNT = 13;
    /**
     * Opened on the main thread in onCreate and then written by the background thread that builds
     * table q.
     */
    private SQLiteDatabase mDatabase;
    private TextView mTvVersion;
    private String mVersionName;

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean mRequestResponeBean) {


    }

    private boolean mNotFirstOpen;
    private boolean mFirstOpen;
    private List<ADRes> mADResList;
    private ADSerRes mADSerRes;

    /**
     * Built without a Looper argument while the activity is being constructed, so it is bound to
     * the main thread. The startActivity and finish calls in handleMessage therefore run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MAIN_CHANGE:

                    //从SP中去判断是不是第一次启动
                    mNotFirstOpen = SPUtils.getBoolean(WelcomeActivity.this, "NOT_FIRST_USE", false);

                    if (!mNotFirstOpen) {   //第一次启动进入引导页面
                        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    } else {   // 不是第一次启动
                        //获取广告信息
                        JsonObjectGzip mJsonObjectGzip = new JsonObjectGzip(WelcomeActivity.this);

                        Object mO = new Object();

                        // Each branch below ends by starting either ADActivity or LeaderActivity
                        // and finishing this screen, whether the request succeeds, fails, or
                        // returns no usable ad.
                        mJsonObjectGzip.post("http://api.example:8888/getadver", mO, "AD", new VolleyCallBackInterface<JSONObject>() {

                            private String mSucessTag;

                            @Override
                            public void onSuccessResponse(JSONObject object) {

                                LogUtils.e("获取广告成功---"+object.toString());

                                try {
                                    // If the "success" key is absent, get throws JSONException,
                                    // which the catch turns into the lead screen. The flag must be
                                    // the exact string "true" to count as success.
                                    mSucessTag = (String) object.get("success");

                                    if("true".equals(mSucessTag)){
                                        LogUtils.d("获取用户MAC成功");

                                        mADSerRes = FastJsonUtils.json2Object(object.toString(), ADSerRes.class);

                                        mADResList = mADSerRes.getList();
                                        // Only the first list entry is used. A null or empty list
                                        // is treated as having no ad.
                                        if(mADResList!=null && mADResList.size()>=1){
                                            //取第一个广告
                                            String mImages = mADResList.get(0).getUrl();
                                            String mWebUrl = mADResList.get(0).getWeburl();

                                            // An ad whose image URL is empty counts as no ad, even
                                            // when a web URL is present.
                                            if(StringUtils.isEmpty(mImages)){
                                                //没有广告-------跳转到引导页面
                                                jump2LeadActivity();

                                            }else{

                                                //跳转到广告界面
                                                SPUtils.putString(WelcomeActivity.this,"AD_IMAGE_URL",mImages);
                                                // Both URLs are saved in preferences and also passed
                                                // as extras, so the stored values are overwritten on
                                                // each launch that shows an ad.
                                                SPUtils.putString(WelcomeActivity.this,"AD_WEB_URL",mWebUrl);

                                                Intent mADInetent = new Intent(WelcomeActivity.this,ADActivity.class);
                                                mADInetent.putExtra("AD_URL",mImages);
                                                mADInetent.putExtra("AD_WEB_URL",mWebUrl);
                                                startActivity(mADInetent);

                                                finish();
                                            }


                                        }else{
                                            //没有广告-------跳转到引导页面
                                            jump2LeadActivity();
                                        }

                                    }else{
                                        jump2LeadActivity();
                                    }

                                } catch (JSONException e) {

                                    jump2LeadActivity();

                                }

                            }

                            @Override
                            public void onErrResponse(VolleyError e) {
                                LogUtils.e("-------获取广告失败------------");
                                jump2LeadActivity();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * 跳转到引导页面
     */
    private void jump2LeadActivity() {

        // Calling finish after startActivity takes the welcome screen off the back stack, so Back
        // from the lead screen does not return here.
        Intent mLeadIntent = new Intent(WelcomeActivity.this, LeaderActivity.class);
        startActivity(mLeadIntent);

        finish();
    }

    private TireLogDao mTireLogDao;
    private TireLog mTireLogBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mExampleApplication = ExampleApplication.getInstance();
        mTireLogDao = GreenDaoUtils.getInstance().getDaoSession().getTireLogDao();

        //打开数据库
        mDatabase = openOrCreateDatabase("genius_db.db",MODE_PRIVATE,null);

        mExampleApplication.isDebugMode();

        // The flag is written only at the end of the background job below. Until that job
        // completes, later launches run the whole creation again.
        if(!SPUtils.getBoolean(WelcomeActivity.this,"hasTableQ")){
            LogUtils.e("不存在表Q---创建Q");
            // The table is built on a worker thread so that the 13 inserts do not block onCreate.
            // The handler flow does not wait for this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    mDatabase.execSQL(CREATE_TABLE_Q);

                    for (int i = 0; i < QCOUNT; i ++) {
                        mDatabase.execSQL(INSERT_DATA_Q);
                    }

                    LogUtils.e("---创建Q----成功");
                    // Reached only after CREATE_TABLE_Q and all 13 inserts return. If execSQL
                    // throws, the thread ends before this line and the flag stays unset.
                    SPUtils.putBoolean(WelcomeActivity.this,"hasTableQ",true);
                }
            }).start();
        } else{

            LogUtils.e("存在表Q-------------啦啦啦啦");
        }


        setContentView(R.layout.activity_welcome);

        mTvVersion = (TextView) findViewById(R.id.version);

        mVersionName = CommonUtils.getAppVersionName(WelcomeActivity.this);

        mTvVersion.setText("V "+mVersionName);

        // Worked example: the two readings are taken back to back in whole seconds, so endTime is
        // normally 0. The else branch then gives mDelayTime = 1500 − 0 = 1500 ms.
        long startTime = System.currentTimeMillis() / 1000L;

        long endTime = System.currentTimeMillis() / 1000L - startTime;

        if(endTime > 1500L){
            mDelayTime = 0L;
        }else{
            mDelayTime = 1500L - endTime;
        }



        // After mDelayTime, runChange runs on the main thread and sends MAIN_CHANGE, which moves
        // the screen choice into handleMessage.
        handler.postDelayed(new runChange(handler), mDelayTime);

    }


    /**
     * Runnable that only forwards a MAIN_CHANGE message to the handler it was given. This keeps
     * the delayed post and the screen choice in one place.
     */
    private class runChange implements Runnable {

        public static final int MAIN_CHANGE = 101;
        private final Handler handler;

        public runChange(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            handler.sendEmptyMessage(MAIN_CHANGE);

        }
    }


    /**
     * 获取REST 回调信息
     *
     * @param response
     * @param getWhichData
     */
    @Override
    public void OnResponse(String response, int getWhichData) {


        // A null response shows the network-error toast. Any non-null response is ignored here.
        if (null == response) {
            displayToast(R.string.network_error);
            return;
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
