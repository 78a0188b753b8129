/*
 * Shows how far away a saved parking position is, and in which direction it lies, relative to the
 * phone. A stored latitude, longitude and parking time are read from preferences. Each successful
 * AMap location fix recomputes the distance and the angle from north to the car. Orientation
 * sensor events turn that angle into a target rotation, and a handler-driven runnable redraws a
 * rotated pointer image about every 20 ms. Location updates, the sensor listener and the redraw
 * loop start in onResume and stop in onPause, and the user can replace the saved position with the
 * current fix.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.teldelia.amap.AMapLocationManager;
import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.DateUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

/**
 * 找爱车页面
 */
public class FindCarActivity extends BaseActivity {
    private LinearLayout mLlLocationCustom; //定位button
    private TextView mTvLocation;    //显示获取位置
    private TextView mTvDistance;       //显示距离多远
    private ImageView mIvPointer;    //指示器
    private TextView mTvTime;   //显示停车时间
    private TextView mTvNearby;     //显示在附近
    private AppTitleBar mTitleBar;      //标题栏
    private float mCurrentDistance; //与爱车的距离
    private  ExampleApplication mApplication;

    private final int MAXDISTANCE = 9999; // 显示距离的上限
    private final int NEARBY = 35; // 靠近多少米时，    显示在附近    指针隐藏

    private double mTangentDegree;    // 正北方向起始到爱车位置的度数

    private float mLongitude;   //停车的经度
    private float mLatitude;    //停车的纬度
    private  AMapLocation mAMapLocation;
    private AMapLocationClient mLocationClient ;
    private AMapLocationClientOption mOption;
    private AMapLocationManager mAMapLocationManager;
    private long mStopTime; //停车时间


    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;

    /**
     * Set in onPause so the redraw runnable stops reposting itself, and cleared in onResume just
     * before the loop is posted again.
     */
    private boolean mStopDrawing;
    /**
     * Holds the most recently decoded pointer image, which is decoded again on every redraw where
     * the angle changed.
     */
    private Bitmap mBitmap;
    private ImageView mIvStepOne;
    private ImageView mIvStepTwo;


    @Override
    public void initData() {
        // Reads views assigned in initView, so initView must have run before this. The step images
        // form a two-tap first-use guide that only appears while the application reports a first
        // visit.
        mApplication = ExampleApplication.getInstance();
        if(mApplication.isFirstFindCar()){
            //显示步骤1
            mIvStepOne.setVisibility(View.VISIBLE);
            mIvStepTwo.setVisibility(View.GONE);
        }else {
            mIvStepOne.setVisibility(View.GONE);
            mIvStepTwo.setVisibility(View.GONE);
        }
        // A stored coordinate of -1 is treated later as no saved car position, and the location
        // listener checks for that value before computing any distance.
        mLongitude = SPUtils.getFloat(this, "longitude");
        mLatitude = SPUtils.getFloat(this, "latitude");
        mStopTime = SPUtils.getLong(this,"stoptime");
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The device may not offer TYPE_ORIENTATION, in which case this is null and onResume shows
        // a toast instead of registering a listener.
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mAMapLocationManager = new AMapLocationManager(this);
        mLocationClient = mAMapLocationManager.initAMapClient();
        mOption = mAMapLocationManager.initLocationOption();
        mLocationClient.setLocationOption(mOption);
        //开始定位
        AMapLocationManager.startLocation(mLocationClient);
        LogUtils.d("----findcar--开始定位------");
        // Each fix drives the whole display. Error code 0 updates the texts and the pointer
        // visibility, error codes 12 and 13 stop locating and ask for permission, and any other
        // code is only logged.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null != loc) {
                    LogUtils.w("ErrCode---" + loc.getErrorCode() + "---Location==" + loc.getLongitude() + "---" + loc.getLatitude());
                    // Cleared before the error check so that after a failed fix the parking button
                    // shows the permission dialog instead of saving a stale position.
                    mAMapLocation = null;
                    if (loc.getErrorCode() == 0) {
                        LogUtils.e("------FindCar------高德定位成功----能获取经纬度");
                        mAMapLocation = loc;
                        // Either stored coordinate equal to -1 shows placeholder text and a
                        // distance of 0, and no angle is computed.
                        if (-1 == mLongitude || -1 == mLatitude) { // 没有获取过车的经纬度
                            mTvDistance.setText("0");
                            mTvTime.setText("未获取");
                            mTvLocation.setText("未获取");

                        } else { // 已获取到车的经纬度
                            mTvLocation.setText("已获取");
                            mTvTime.setText(DateUtils.time2String(mStopTime, "yyyy年MM月dd日  HH:mm"));
                            LogUtils.e("目前-----维度：" + loc.getLatitude() + "----经度：" + loc.getLongitude());
                            // The parked position is passed first and the phone's fix second, in
                            // the same order used for calcDegree, even though calcDegree names its
                            // first pair current.
                            float distance = getDistance(mLatitude, mLongitude, loc.getLatitude(), loc.getLongitude());
                            mCurrentDistance = distance;
                            // The orientation listener reads this value, so the pointer keeps
                            // using the last angle until the next successful fix, and before any
                            // fix it is 0.
                            mTangentDegree = calcDegree(mLatitude, mLongitude, loc.getLatitude(), loc.getLongitude(), distance);
                            // 距离多远
                            int toCCDistance = Math.round(distance);
                            if (toCCDistance >= MAXDISTANCE) {
                                mTvDistance.setText(String.valueOf(MAXDISTANCE));
                                mIvPointer.setVisibility(View.VISIBLE);//指针显示
                                mTvNearby.setVisibility(View.GONE); //距离较近提示隐藏
                                
                            } else if (toCCDistance <= 0) {
                                mTvDistance.setText("0");
                                mTvNearby.setVisibility(View.VISIBLE); //距离很近提示显示
                                mIvPointer.setVisibility(View.GONE);//指针隐藏
                            } else {
                                mTvDistance.setText(String.valueOf(toCCDistance));
                                if (toCCDistance <= NEARBY) { // 距离在NEARBY米以内时，显示在附近
                                    mTvNearby.setVisibility(View.VISIBLE);
                                    mIvPointer.setVisibility(View.GONE);
                                } else {
                                    mTvNearby.setVisibility(View.GONE);
                                    mIvPointer.setVisibility(View.VISIBLE);
                                }
                            }
                            LogUtils.e("-------与正北方的夹角-------" + mTangentDegree);// 与正北方向的夹角

                        }


                    } else if (12 == loc.getErrorCode() || 13 == loc.getErrorCode()) {
                        LogUtils.e("---FindCar---ErrCode---" + loc.getErrorCode() + "---缺少定位权限(12)---未开启WIFI且GPS不可用(13)");

                        // 权限不足定位错误，停止定位
                        if (mAMapLocationManager != null) {
                            AMapLocationManager.stopLocation();
                        }
                        showGrantPermissionDialog();
                    } else {
                        LogUtils.e("---FindCar---ErrCode---" + loc.getErrorCode() + "---Location==" + loc.getLongitude() + "---" + loc.getLatitude());
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLocationClient == null) {
            if (mAMapLocationManager == null) {
                mAMapLocationManager = new AMapLocationManager(this);
            }
            mLocationClient = mAMapLocationManager.initAMapClient();
        }
        // Locating restarts on every resume because onPause stops it, and the client is created
        // first if none exists.
        AMapLocationManager.startLocation(mLocationClient);
        if (mOrientationSensor != null) {
            mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            ToastUtils.showShort(this, "您的手机不具备方向感知功能");
        }
        mStopDrawing = false;
        // The flag must be false before posting, because the runnable only reposts itself while it
        // stays false.
        mHandler.postDelayed(mCompassViewUpdater, 20);
    }

    // 计算爱车与正北方向的夹角
    private double calcDegree(float currentLatitude, float currentLongitude, double lat, double log, float distanceAB) {
        double degree = 0;
        double distanceAC = getDistance(currentLatitude, currentLongitude, currentLatitude, log);
        // If the phone is on the car's longitude, AC is 0 and the angle is 0. A zero total
        // distance also gives an angle of 0, and the ratio is capped at 1.
        double asin = Math.asin(distanceAB > 0 ? Math.min(1d, distanceAC / distanceAB) : 0);
        if (currentLongitude <= log) { // 第二、第三象限
            if (currentLatitude >= lat) { // 第二象限
                degree = 0 + Math.toDegrees(asin);
                LogUtils.e("-----车辆位置----第二象限-");
            } else { // 第三象限
                degree = 180 - Math.toDegrees(asin);
                LogUtils.e("-----车辆位置----第三象限-");
            }
        } else { // 第一、第四象限
            if (currentLatitude >= lat) { // 第一象限
                degree = 360 - Math.toDegrees(asin);
                LogUtils.e("-----车辆位置----第一象限-");
            } else { // 第四象限
                degree = 180 + Math.toDegrees(asin);
                LogUtils.e("-----车辆位置----第四象限-");
            }
        }
        return degree;

    }

    /**
     * Location.distanceBetween writes the distance in metres into the first array element. A
     * one-element array is enough because no bearings are read.
     */
    private float getDistance(float currentLatitude, float currentLongitude, double lat, double lon) {
        float[] r = new float[1];
        Location.distanceBetween(currentLatitude, currentLongitude, lat, lon, r);
        return r[0];

    }

    @Override
    protected void onViewClick(int v) {
        switch (v) {
            case R.id.ll_location_custom:
                // Saving needs a successful fix, since mAMapLocation is cleared on every failed
                // one. Without a fix the user is prompted to enable location.
                if (mAMapLocation != null) {

                    new AlertDialog(this).builder()
                            .setMsg("把当前位置做为车辆的停放位置")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Writing to preferences keeps the position across restarts,
                                    // and updating the fields lets the next fix use it at once.
                                    // The display resets to distance 0 with the nearby hint
                                    // because the phone and car are at the same spot.
                                    SPUtils.putFloat(FindCarActivity.this, "longitude", (float) mAMapLocation.getLongitude());
                                    SPUtils.putFloat(FindCarActivity.this, "latitude", (float) mAMapLocation.getLatitude());
                                    SPUtils.putLong(FindCarActivity.this, "stoptime", System.currentTimeMillis());
                                    mLongitude = (float) mAMapLocation.getLongitude();
                                    mLatitude = (float) mAMapLocation.getLatitude();
                                    mStopTime = System.currentTimeMillis();
                                    mTvTime.setText(DateUtils.time2String(mStopTime, "yyyy年MM月dd日  HH:mm"));
                                    mTvLocation.setText("已获取");
                                    mIvPointer.setVisibility(View.GONE);
                                    mTvNearby.setVisibility(View.VISIBLE);
                                    mTvDistance.setText("0");
                                    LogUtils.e("停车维度：" + mAMapLocation.getLatitude() + "-------停车经度：" + mAMapLocation.getLongitude());
                                }
                            }).show();


                } else {
                    LogUtils.e("----点击定位按钮------没获取到aMaplocation");
                    showGrantPermissionDialog();
                }

                break;
            // Tapping the first step image swaps it for the second. Tapping the second hides both
            // and clears the first-visit flag so the guide is not shown again.
            case R.id.iv_find_car_step_one:
                //第一步
                mIvStepOne.setVisibility(View.GONE);
                mIvStepTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_find_car_step_two:
                //第二步
                mIvStepOne.setVisibility(View.GONE);
                mIvStepTwo.setVisibility(View.GONE);
                mApplication.setFirstFindCar(false);
                break;
        }
    }


    /**
     * The dialog's button listener has no action of its own, so the user must turn on location
     * outside this page.
     */
    private void showGrantPermissionDialog() {
        AlertDialog dialog = new AlertDialog(this).builder()
                .setMsg("请打开您的定位功能,并授予“布古汽车生活”定位权限")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.show();
    }




    @Override
    public void initView() {
        // initData and initListener use the views assigned here. The nearby hint starts hidden
        // until a fix decides otherwise.
        setContentView(R.layout.activity_find_car);

        mLlLocationCustom = (LinearLayout) findViewById(R.id.ll_location_custom);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvNearby = (TextView) findViewById(R.id.tv_nearby);
        mTvNearby.setVisibility(View.GONE);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
        mIvPointer = (ImageView) findViewById(R.id.compass_view);

        mIvStepOne = (ImageView) findViewById(R.id.iv_find_car_step_one);
        mIvStepTwo = (ImageView) findViewById(R.id.iv_find_car_step_two);


    }

    @Override
    public void initListener() {
        mLlLocationCustom.setOnClickListener(this);
        mIvStepOne.setOnClickListener(this);
        mIvStepTwo.setOnClickListener(this);
        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Sends the tag that FindCarActivity's help screen matches to show the help title
                // and hide its own find-car button.
                Intent intent = new Intent(FindCarActivity.this, FindCarHelpActivity.class);
                intent.putExtra("JumpTag", "找爱车帮助");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag ends the redraw loop at its next run, while the sensor listener and location
        // updates are released straight away.
        mStopDrawing = true;
        // 注销系统方向传感器的监听器
        if (mOrientationSensor != null) {
            mSensorManager.unregisterListener(mOrientationSensorEventListener);
        }
        if (mLocationClient != null) {
            AMapLocationManager.stopLocation(mLocationClient);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            AMapLocationManager.destoryLocationClient(mLocationClient, mOption);
        }
    }


    /**
     * Java's float % keeps the sign of the left operand. Example: a tangent of 30 and a heading of
     * 90 passed in as -90 give (30 + 90) % 360 = 120, so the result is 240. A tangent of 0 with a
     * heading of 0 gives 360.
     */
    private float getAbsolutDegree(float curentDirection, double tangentDegree) {
        float targetDegree =  360 - ((float)tangentDegree - curentDirection) % 360;
        return targetDegree;
    }



    /**
     * The angle last applied to the pointer image. The runnable compares it with mTargetDirection
     * so it only redraws when the sensor changed the target.
     */
    private float mDirection = 0f;
    private float mTargetDirection = 0f;

    protected final Handler mHandler = new Handler();


    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }


        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] of the orientation sensor is the azimuth in degrees. It is negated before
            // getAbsolutDegree combines it with the tangent angle to give the pointer's screen
            // rotation.
            float currentDirection = event.values[0] * -1.0f;
            mTargetDirection = getAbsolutDegree(currentDirection, mTangentDegree);

        }
    };


    /**
     * Runs on the main thread through mHandler every 20 ms. Whenever the target differs, it
     * decodes the pointer resource again and rotates the fresh image by the absolute target angle,
     * so rotations never accumulate.
     */
    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            // If the view is missing or drawing is stopped, the runnable returns without
            // reposting, which ends the loop.
            if (mIvPointer != null && mStopDrawing != true) {
                if (mDirection != mTargetDirection) {
                    // 按目标角度旋转指针图片
                      mBitmap = BitmapFactory.decodeResource( getResources(), R.mipmap.img_find_car_compass);
                    Matrix matrix = new Matrix();
                    matrix.setRotate(mTargetDirection);
                    int width = mBitmap.getWidth();
                    int height = mBitmap.getHeight();
                    Bitmap rotateBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
                    mIvPointer.setImageBitmap(rotateBitmap);
                    mDirection = mTargetDirection;
                }
                // schedule the next update
                mHandler.postDelayed(mCompassViewUpdater, 20);
            }
        }
    };
}
