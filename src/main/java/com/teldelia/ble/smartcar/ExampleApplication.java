/*
 * Serves as the Android Application object: it starts the app's SDKs, then acts as a process-wide
 * store for session, tyre-sensor and display settings. onCreate publishes the static instance,
 * wires Baidu location updates into the inner listener, and configures the shared ImageLoader and
 * AltBeacon scanning. It then seeds default tyre settings on first launch. Settings live in three
 * places: the CONFIG SharedPreferences file for account and session data, SPUtils for JSON user
 * data and unit and standard values, and the inherited getValue/setValue helpers for tyre IDs,
 * enum settings and pressures, with some values also cached in fields. Device actions such as
 * binding or finding are only sent as broadcasts carrying the ACTION* strings, and other code
 * reaches all of this through getInstance().
 */
package com.teldelia.ble.smartcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.teldelia.bean.UserDetialRes;
import com.teldelia.ble.smartcar.activity.LeaderActivity;
import com.teldelia.ble.smartcar.bean.BannersBean;
import com.teldelia.ble.smartcar.bean.LocationBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.BluetoothDeviceVo;
import com.teldelia.ble.smartcar.utils.LocationUtil;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

public class ExampleApplication extends ConfigApplication implements BootstrapNotifier {

    /**
     * Banner list held only in memory, so it is null after a process restart until setBanners is
     * called again.
     */
    public List<BannersBean.Banner> banners;
    /**
     * Display options for user avatars. The same default head image is shown while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk, decoded as RGB_565 (two
     * bytes per pixel instead of four for ARGB_8888) and downsampled by a whole-number factor.
     * resetViewBeforeLoading clears a reused view so its old image does not show during the load.
     */
    public DisplayImageOptions headoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.img_user_head_def) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.img_user_head_def) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.img_user_head_def) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .delayBeforeLoading(0)// int
            // delayInMillis为你设置的下载前的延迟时间
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    /**
     * Same settings as headoptions, with a different placeholder drawable for loading, empty URI
     * and failure.
     */
    public DisplayImageOptions backgroundoptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.lt_12) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.lt_12) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.lt_12) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .delayBeforeLoading(0)// int
            // delayInMillis为你设置的下载前的延迟时间
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    /**
     * Variant of backgroundoptions that differs only in its placeholder drawable, as do the two
     * sets below it.
     */
    public DisplayImageOptions backgroundoptions_big = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.luntan_jiazai_big) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.luntan_jiazai_big) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.luntan_jiazai_big) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .delayBeforeLoading(0)// int
            // delayInMillis为你设置的下载前的延迟时间
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    public DisplayImageOptions backgroundoptions_small = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.luntan_jiazai_small) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.luntan_jiazai_small) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.luntan_jiazai_small) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .delayBeforeLoading(0)// int
            // delayInMillis为你设置的下载前的延迟时间
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

    public DisplayImageOptions backgroundoptions_middle = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.luntan_jiazai_middle) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.luntan_jiazai_middle) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.luntan_jiazai_middle) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .delayBeforeLoading(0)// int
            // delayInMillis为你设置的下载前的延迟时间
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();
    public static String logpath = "";
    /**
     * Created lazily by getBluetoothClient(). Read it through that method, because the field stays
     * null until the first call.
     */
    public static BluetoothClient bluetoothClient;
    /**
     * Broadcast actions sent by bindDevice, unBindDevice, findDevice, stopfindDevice and
     * getDeviceData. A receiver must register for these exact strings to get the requests.
     */
    public final static String ACTIONBIND = "com.teldelia.ble.jieyan.binddevice";
    public final static String ACTIONUNBIND = "com.teldelia.ble.jieyan.unbinddevice";
    public final static String ACTIONFINDDEVICE = "com.teldelia.ble.jieyan.actionfinddevice";
    public final static String ACTIONSTOPFIND = "com.teldelia.ble.jieyan.actionstopfind";
    public final static String ACTIONGETDATA = "com.teldelia.ble.jieyan.actiongetdata";
    /**
     * Keys in the CONFIG SharedPreferences file used by the account and session getters and
     * setters. clearToken removes every one of them at once.
     */
    public static final String ACCOUNT = "account";
    public static final String PWD = "userpwd";
    public static final String UPDATE = "update";
    public static final String EXPIRE = "expiresIn";
    public static final String SMOKELIST = "smokelist";
    public static final String SMOKEGET = "smokeget";
    public static final String SMOKEDAYS = "smokedays";
    public static final String INIT = "init";
    public static final String TOKEN = "token";
    public static final String USERID = "userid";
    public static final String NICK = "usernickname";
    public static final String USERINFO = "userinfo";
    public static final String CONFIG = "config";
    public static long BASETIME;
    public static String deviceUUID;
    /**
     * 实例
     */
    private static ExampleApplication instance;
    //baidu location
    public LocationClient mLocationClient;
    /**
     * Registered with mLocationClient in onCreate. Its callbacks replace locBean.
     */
    public MyLocationListener mMyLocationListener;
    //baidu location location result textview
    public TextView mLocationResult;
    //baidu location log textview
    public TextView logMsg;
    /**
     * GT蓝牙连接状态
     */
    public int mConnectionState = -1;
    /**
     * Last resolved address. MyLocationListener replaces it on each GPS or network fix, and
     * setLocBean can also set it. It is null until one of them runs.
     */
    private LocationBean locBean;
    //胎压ID
    private String mLearningTireId;
    //胎压ID
    private String TIREID_LF = null;
    /**
     * TIREID_LF and the three TIREID_* fields here cache the default_tireid_* values. Null means
     * the value has not been loaded yet, so the matching getter reads storage.
     */
    private String TIREID_LR = null;
    private String TIREID_RF = null;
    private String TIREID_RR = null;
    private String tyreID_LeftFront = null;
    private String tyreID_RihgtFront = null;
    private String tyreID_LeftRear = null;
    private String tyreID_RightRear = null;
    /**
     * onCreate sets this to false through the private setter, and no public setter exists.
     */
    private boolean isDebugMode = false;
    /**
     * 默认封装的相关属性,请参照 https://github.com/nostra13/Android-Universal-Image-Loader
     */
    public ImageLoader imageLoader;
    /**
     * 用户基本信息
     */
    private UserInfoBean mUserInfo;
    /**
     * beacon
     */
    private BeaconManager mBeaconManager;
    private RegionBootstrap mRegionBootstrap;
    private BackgroundPowerSaver mBackgroundPowerSaver;
    /**
     * These flags are held only in memory, so each new process starts with first bind and first
     * find true and show-bind false, whatever happened before.
     */
    private boolean isFirstBindCar = true;
    private boolean isFirstFindCar = true;
    private boolean isShowBind = false;
    /**
     * isOpenVoice() reads SPUtils with a default of true, so this field only mirrors the last
     * value set in this process. isVoiceSmart, by contrast, lives only in its field and returns to
     * true after a restart.
     */
    private boolean isOpenVoice = true;
    private boolean isVoiceSmart = true;
    private UserDetialRes mUserDetialRes;
    /**
     * The pressure-standard, unit and car-type fields start with the same defaults as the SPUtils
     * lookups in their getters (240, 240, 1, °C, BAR). Those getters read SPUtils, not these
     * fields. tempStandard is the exception: it is read from the field alone and falls back to 80
     * after a restart.
     */
    private int pressureStandardFront = 240;
    private int pressureStandardRear = 240;
    private int tempStandard = 80;
    private int carType = 1;
    private String tempUnit = "°C";
    private String pressureUnit = "BAR";

    /**
     * instance is assigned in onCreate, so this returns null if called before the Application has
     * been created.
     */
    public static ExampleApplication getInstance() {
        return instance;
    }

    //是否为内部模式
    public boolean isDebugMode() {
        return isDebugMode;
    }

    private void setDebugMode(boolean is) {
        isDebugMode = is;
    }

    /**
     * 是否首次找到车
     *
     * @return
     */
    public boolean isFirstFindCar() {
        return isFirstFindCar;
    }

    public void setFirstFindCar(boolean ist) {
        isFirstFindCar = ist;
    }

    /**
     * 是否首次绑定成功
     *
     * @return
     */
    public boolean isFirstBindCar() {
        return isFirstBindCar;
    }

    /**
     * 判读是否刚刚绑定成功
     */
    public void setFirstBindCar(boolean is) {
        isFirstBindCar = is;
    }

    /**
     * 判断是否在绑定界面不弹出提示
     *
     * @return
     */
    public boolean isShowBind() {
        return isShowBind;
    }

    public void setShowBind(boolean is) {
        isShowBind = is;
    }


    /**
     * 自定义方法
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate() {
        super.onCreate();
        // Debug logging is switched on unconditionally, independent of isDebugMode, which the next
        // line forces to false.
        LogUtils.setLogIsDebug(true);
        setDebugMode(false);
        // The Bugly upgrade settings are assigned before Bugly.init so the upgrade module starts
        // with them. LeaderActivity is registered as an activity on which the upgrade prompt may
        // appear.
        Beta.autoCheckUpgrade = true;//设置自动更新
        Beta.canShowUpgradeActs.add(LeaderActivity.class);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // instance is published here, before the location, image and beacon setup.
        // getBluetoothClient and every getInstance() caller work from this point on.
        instance = this;
        // start locations
        mLocationClient = new LocationClient(
                getApplicationContext());
        // Only the listener is registered here; no location request is started in this method.
        mMyLocationListener = new MyLocationListener();
        mLocationClient
                .registerLocationListener(mMyLocationListener);
        //初始化ImageLoader
        initImageLoader(this);
        Environment.getExternalStorageState();
        ShareSDK.initSDK(this);
        //创建beacon
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        BeaconManager.setDebug(false);
        // The default parser list is emptied, so only the single layout added next is used to
        // recognise beacons.
        mBeaconManager.getBeaconParsers().clear();
        //最新uuid格式
        mBeaconManager
                .getBeaconParsers()
                .add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        //省电模式
        mBackgroundPowerSaver = new BackgroundPowerSaver(this);

        // Runs last because it writes settings through the inherited setValue helpers and reads
        // the pressure unit back through getTyUnit().
        ftue();
    }

    /**
     * Seeds defaults once per installation, keyed on isNotFirst. The flag is written before the
     * defaults, so if a later step throws, the defaults are not retried on the next launch.
     * setTyUnit must come before the pressure setters: both Utils.getPressureValue and
     * setFTyValue/setBTyValue read the unit back through getTyUnit(). With BAR stored, 230 goes
     * through getPressureValue(230, BAR) and then toKpa(..., BAR) before being saved.
     */
    private void ftue() {
        boolean mIsNotFirst = getBooleanValue("isNotFirst");
        if (!mIsNotFirst) {
            setValue("isNotFirst", true);
            setTyUnit(EnumConstants.PressureUnit.BAR);
            setCarType(EnumConstants.CarType.JIAOCHE);//轿车
            // Each car type gets one default used for both front and rear: 230 for JIAOCHE, 280
            // for PIKA and 290 for XIU_LV_CHE.
            setFTyValue(EnumConstants.CarType.JIAOCHE, Utils.getPressureValue(230, getTyUnit()));
            setBTyValue(EnumConstants.CarType.JIAOCHE, Utils.getPressureValue(230, getTyUnit()));
            setFTyValue(EnumConstants.CarType.PIKA, Utils.getPressureValue(280, getTyUnit()));
            setBTyValue(EnumConstants.CarType.PIKA, Utils.getPressureValue(280, getTyUnit()));
            setFTyValue(EnumConstants.CarType.XIU_LV_CHE, Utils.getPressureValue(290, getTyUnit()));
            setBTyValue(EnumConstants.CarType.XIU_LV_CHE, Utils.getPressureValue(290, getTyUnit()));

            setTyTemperature(EnumConstants.TemperatureUnit.C);
        }
    }

    /**
     * 覆写的一些方法
     */

    @Override
    protected void onActivityLifeChange(HashMap<String, Integer> lifedata) {
        super.onActivityLifeChange(lifedata);
    }

    @Override
    protected void onApplicationGoback() {
        super.onApplicationGoback();
    }

    @Override
    protected void onApplicationExit() {
        super.onApplicationExit();

    }

    /**
     * The user counts as logged in only with a non-empty token plus an expiry that is non-zero and
     * still in the future. expiresIn is compared directly with System.currentTimeMillis(), so
     * setExpire must receive an absolute epoch time in milliseconds. For example, now + 3,600,000
     * stays valid for one hour, while storing 3600 would already be in the past.
     */
    public boolean isLogined() {
        if (TextUtils.isEmpty(getToken())) {
            return false;
        } else {
            long livetime = getExpire();
            if (livetime == 0) {
                return false;
            } else {
                return System.currentTimeMillis() < livetime;
            }
        }
    }

    /**
     * Region callbacks required by BootstrapNotifier. All three bodies are empty, so region state
     * changes have no effect in this class.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region) {

    }

    @Override
    public void didEnterRegion(Region region) {

    }

    @Override
    public void didExitRegion(Region region) {

    }

    /**
     * @param context 初始化ImageLoader
     */
    private void initImageLoader(Context context) {
        // Worker threads run at NORM_PRIORITY - 2, which is 3. Only one size of each URI is kept
        // in the memory cache, and disk files are named by an MD5 of the URI. The disk cache is
        // capped at 50 * 1024 * 1024 = 52,428,800 bytes. LIFO order loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 设置线程优先级
                .denyCacheImageMultipleSizesInMemory()
                // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 设置磁盘缓存文件名生成器
                .diskCacheSize(50 * 1024 * 1024)
                // 设置磁盘最大缓存大小(b)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 设置加载显示图片队列
                .writeDebugLogs() // 写入调试日志
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Keeps the field and the JSON stored under USER_DETIAL_STRING in step.
     */
    public void setUserDetialBugoo(UserDetialRes mUserDetialRes) {
        this.mUserDetialRes = mUserDetialRes;
        SPUtils.putString(this, "USER_DETIAL_STRING", FastJsonUtils.object2Json(mUserDetialRes));
    }

    /**
     * Parses the stored JSON on every call and never reads the mUserDetialRes field. Edits to a
     * returned object therefore persist only after being passed back to setUserDetialBugoo.
     */
    public UserDetialRes getUserDetialBugoo() {
        String string = SPUtils.getString(this, "USER_DETIAL_STRING");
        return FastJsonUtils.json2Object(string, UserDetialRes.class);
    }

    /**
     * Each CONFIG getter opens the same private preferences file. When a key is absent, it returns
     * null for strings, 0 for longs and false for init.
     */
    public String getNick() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(NICK, null);
    }

    public String getUserid() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(USERID, null);
    }

    public String getToken() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(TOKEN, null);
    }

    /**
     * Setters save with commit(), which writes synchronously on the calling thread before
     * returning.
     */
    public void setToken(String token) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public String getSmokelist() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(SMOKELIST, null);
    }

    public void setSmokelist(String val) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SMOKELIST, val);
        editor.commit();
    }

    public String getSmokedays() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(SMOKEDAYS, null);
    }

    public void setSmokedays(String val) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SMOKEDAYS, val);
        editor.commit();
    }

    public String getSmokeget() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(SMOKEGET, null);
    }

    public void setSmokeget(String val) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SMOKEGET, val);
        editor.commit();
    }

    /**
     * Returns 0 when no expiry was saved, and isLogined treats 0 as logged out.
     */
    public long getExpire() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getLong(EXPIRE, 0);
    }

    public void setExpire(long token) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(EXPIRE, token);
        editor.commit();
    }

    public long getUpdate() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getLong(UPDATE, 0);
    }

    public void setUpdate(long token) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(UPDATE, token);
        editor.commit();
    }

    public void setUserId(String userid) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USERID, userid);
        editor.commit();
    }


    /**
     * The tyre ID being learned is held only in memory and is lost when the process ends.
     */
    public void setLearningTireId(String id) {
        this.mLearningTireId = id;
    }

    public String getLearningTireId() {
        return mLearningTireId;
    }

    public String getPwd() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(PWD, null);
    }

    public String getAccount() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getString(ACCOUNT, null);
    }

    public void setAccount(String account) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ACCOUNT, account);
        editor.commit();
    }

    /**
     * Lazily restores the user from the JSON under USER_INFO_STRING on first access. If nothing is
     * stored, the field stays null and the lookup repeats on the next call. Once loaded, later
     * calls return the cached object without reading storage.
     */
    public UserInfoBean getmUserInfo() {
        if (mUserInfo == null) {
            String mInfoString = SPUtils.getString(this, "USER_INFO_STRING");
            if (!StringUtils.isEmpty(mInfoString)) {
                mUserInfo = FastJsonUtils.json2Object(mInfoString, UserInfoBean.class);
            }
        }
        return mUserInfo;
    }

    /**
     * Updates the cache and the stored JSON together, so getmUserInfo in this process and in a
     * later one see the same user.
     */
    public void setmUserInfo(UserInfoBean info) {
        this.mUserInfo = info;
        SPUtils.putString(this, "USER_INFO_STRING", FastJsonUtils.object2Json(mUserInfo));
    }

    /**
     * Returns false until true has been written under the init key.
     */
    public boolean isInited() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        return settings.getBoolean(INIT, false);
    }

    /**
     * Clears every key in the CONFIG file, not only the token. Account, password, user id,
     * nickname, expiry, update time, the smoke values and the init flag all return to their
     * defaults, after which isLogined() is false.
     */
    public void clearToken() {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public void setPWD(String pwd) {
        SharedPreferences settings = getSharedPreferences(CONFIG,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PWD, pwd);
        editor.commit();
    }

    /**
     * 绑定设备
     *
     * @param device
     */
    public void bindDevice(BluetoothDeviceVo device) {
        // Only broadcasts the request; the device travels under the extra key "device". Nothing
        // here records the binding. isBinded depends on the MAC address saved through
        // setBugooTpmsMacAddress.
        Intent intent = new Intent(ACTIONBIND);
        intent.putExtra("device", device);
        sendBroadcast(intent);
    }

    /**
     * 解绑
     */
    public void unBindDevice() {
        Intent intent = new Intent(ACTIONUNBIND);
        sendBroadcast(intent);
    }

    /**
     * 是否绑定了设备
     */
    public boolean isBinded() {
        // Binding state comes only from the stored bugootpms_macaddress. Any non-empty string
        // counts as bound; null or empty counts as unbound.
        if (TextUtils.isEmpty(getStringValue("bugootpms_macaddress"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 寻车
     */
    public void findDevice(boolean isfist) {
        // The flag travels under the extra key "isstick", so receivers must read that key, not the
        // parameter name.
        Intent intent = new Intent(ACTIONFINDDEVICE);
        intent.putExtra("isstick", isfist);
        sendBroadcast(intent);
    }

    /**
     * stop find
     */
    public void stopfindDevice() {
        Intent intent = new Intent(ACTIONSTOPFIND);
        sendBroadcast(intent);
    }

    /**
     * actiongetdata
     */
    public void getDeviceData() {
        Intent intent = new Intent(ACTIONGETDATA);
        sendBroadcast(intent);
    }

    public LocationBean getLocBean() {
        return locBean;
    }

    public void setLocBean(LocationBean bean) {
        this.locBean = bean;
    }

    public List<BannersBean.Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean.Banner> banners) {
        this.banners = banners;
    }

    /**
     * Writes to mLocationResult only when a view has been attached. Any exception from setText,
     * such as a call off the UI thread, is printed and swallowed, so callers never see the
     * failure.
     */
    public void logMsg(String str) {
        try {
            if (mLocationResult != null)
                mLocationResult.setText(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 百度定位
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Runs LocationUtil.checkToStop first on every callback. For GPS and network results, it
         * replaces locBean with a fresh LocationBean copied from the fix's address, then stops
         * location through LocationUtil.stopLocation. Any other location type leaves locBean
         * unchanged and does not call stopLocation.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            LocationUtil.checkToStop();
            StringBuffer sb = new StringBuffer(256);
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                locBean = new LocationBean();
                Address address = location.getAddress();
                locBean.setCity(address.city);
                locBean.setCityCode(address.cityCode);
                locBean.setProvince(address.province);
                locBean.setCountry(address.country);
                locBean.setCountryCode(address.countryCode);
                locBean.setDistrict(address.district);
                locBean.setStreet(address.street);
                locBean.setStreetNumber(address.streetNumber);
                sb.append(address.province + address.city + address.district + address.street + address.streetNumber);
                LocationUtil.stopLocation();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locBean = new LocationBean();
                Address address = location.getAddress();
                locBean.setCity(address.city);
                locBean.setCityCode(address.cityCode);
                locBean.setProvince(address.province);
                locBean.setCountry(address.country);
                locBean.setCountryCode(address.countryCode);
                locBean.setDistrict(address.district);
                locBean.setStreet(address.street);
                locBean.setStreetNumber(address.streetNumber);
                sb.append(address.province + address.city + address.district + address.street + address.streetNumber);
                LocationUtil.stopLocation();
            }
        }

    }

    /**
     * Maps a wheel position to its cached ID getter. A type outside LF, RF, LR and RR falls to the
     * default branch and yields null.
     */
    public String getTIREID(EnumConstants.TyreType type) {
        String tyid = null;
        switch (type) {
            case LF:
                tyid = getTIREID_LF();
                break;
            case RF:
                tyid = getTIREID_RF();
                break;
            case LR:
                tyid = getTIREID_LR();
                break;
            case RR:
                tyid = getTIREID_RR();
                break;
            default:
                break;
        }
        return tyid;
    }

    /**
     * Lazy cache over default_tireid_lf. The stored value is read on the first call and kept; if
     * storage also yields null, the read repeats on each call. The setter updates cache and
     * storage together. The LR, RF and RR pairs below follow the same pattern.
     */
    public String getTIREID_LF() {
        if (TIREID_LF == null) {
            TIREID_LF = getStringValue("default_tireid_lf");
        }
        return TIREID_LF;
    }

    public void setTIREID_LF(String mTIREID_LF) {
        TIREID_LF = mTIREID_LF;
        setValue("default_tireid_lf", TIREID_LF);
    }

    public String getTIREID_LR() {
        if (TIREID_LR == null) {
            TIREID_LR = getStringValue("default_tireid_lr");
        }
        return TIREID_LR;
    }

    public void setTIREID_LR(String mTIREID_LR) {
        TIREID_LR = mTIREID_LR;
        setValue("default_tireid_lr", TIREID_LR);
    }

    public String getTIREID_RF() {
        if (TIREID_RF == null) {
            TIREID_RF = getStringValue("default_tireid_rf");
        }
        return TIREID_RF;
    }

    public void setTIREID_RF(String mTIREID_RF) {
        TIREID_RF = mTIREID_RF;
        setValue("default_tireid_rf", TIREID_RF);
    }

    public String getTIREID_RR() {
        if (TIREID_RR == null) {
            TIREID_RR = getStringValue("default_tireid_rr");
        }
        return TIREID_RR;
    }

    public void setTIREID_RR(String mTIREID_RR) {
        TIREID_RR = mTIREID_RR;
        setValue("default_tireid_rr", TIREID_RR);
    }

    /**
     * isBinded checks this stored address, so writing an empty value makes it return false.
     */
    public void setBugooTpmsMacAddress(String macaddress) {
        setValue("bugootpms_macaddress", macaddress);
    }

    public String getBugooTpmsMacAddress() {
        return getStringValue("bugootpms_macaddress");
    }

    public void setBugooTpmsName(String macaddress) {
        setValue("bugootpms_name", macaddress);
    }

    public String getBugooTpmsName() {
        return getStringValue("bugootpms_name");
    }


    /**
     * Enums are stored by ordinal under ty_unit, ty_temperature and car_type. Reordering or
     * inserting constants in EnumConstants changes the meaning of values already saved. A stored
     * int outside the enum's range makes the matching getter throw ArrayIndexOutOfBoundsException.
     */
    public void setTyUnit(EnumConstants.PressureUnit pn) {
        setValue("ty_unit", pn.ordinal());
    }

    public EnumConstants.PressureUnit getTyUnit() {
        int id = getIntValue("ty_unit");
        return EnumConstants.PressureUnit.values()[id];
    }

    public void setTyTemperature(EnumConstants.TemperatureUnit pn) {
        setValue("ty_temperature", pn.ordinal());
    }

    public EnumConstants.TemperatureUnit getTemperature() {
        int id = getIntValue("ty_temperature");
        return EnumConstants.TemperatureUnit.values()[id];
    }

    /**
     * Connection state is held only in memory and reads -1 until set.
     */
    public void setConnectState(int state) {
        mConnectionState = state;
    }

    public int getConnectState() {
        return mConnectionState;
    }

    /**
     * The given pressure is converted with Utils.toKpa using the currently stored pressure unit
     * before saving. Changing the unit with setTyUnit therefore changes how later calls interpret
     * tpc. The key joins a prefix with the car type's ordinal, so ordinal 1 gives ty_fvalue_1 and
     * each car type keeps its own value. getFTyValue returns the stored converted number without
     * converting back; the rear pair below works the same way under ty_bvalue_.
     */
    public void setFTyValue(EnumConstants.CarType mCarType, float tpc) {
        float tpck1 = Utils.toKpa(tpc, getTyUnit());
        setValue("ty_fvalue_" + mCarType.ordinal(), tpck1);
    }

    public float getFTyValue(EnumConstants.CarType mCarType) {
        return getFloatValue("ty_fvalue_" + mCarType.ordinal());
    }

    public void setBTyValue(EnumConstants.CarType mCarType, float tpc) {
        float tpck1 = Utils.toKpa(tpc, getTyUnit());
        setValue("ty_bvalue_" + mCarType.ordinal(), tpck1);
    }

    public float getBTyValue(EnumConstants.CarType mCarType) {
        return getFloatValue("ty_bvalue_" + mCarType.ordinal());
    }

    public void setRingUri(String name) {
        setValue("ring_value", name);
    }

    public String getRingUri() {
        return getStringValue("ring_value");
    }

    public void setRingName(String name) {
        setValue("ring_name", name);
    }

    public String getRingName() {
        return getStringValue("ring_name");
    }

    public void setCarType(EnumConstants.CarType type) {
        setValue("car_type", type.ordinal());
    }

    public EnumConstants.CarType getCarType() {
        int id = getIntValue("car_type");
        return EnumConstants.CarType.values()[id];
    }

    /**
     * is_first is a separate key from the isNotFirst flag used by ftue, so the two track first
     * launch independently.
     */
    public void setFirstStart(boolean isFirst) {
        setValue("is_first", isFirst);
    }

    public boolean getFirstStart() {
        return getBooleanValue("is_first");
    }

    public static void setInstance(ExampleApplication instance) {
        ExampleApplication.instance = instance;
    }

    /**
     * The CURRENT_ID_* keys are separate from the default_tireid_* keys behind getTIREID_*, so
     * setting one set of IDs does not change the other.
     */
    public String getTyreIDLeftFront() {
        return SPUtils.getString(this, "CURRENT_ID_LF");
    }

    public void setTyreIDLeftFront(String tyreID_LeftFront) {
        SPUtils.putString(this, "CURRENT_ID_LF", tyreID_LeftFront);
    }

    public String getTyreIDRihgtFront() {
        return SPUtils.getString(this, "CURRENT_ID_RF");
    }

    public void setTyreIDRihgtFront(String tyreID_RihgtFront) {
        SPUtils.putString(this, "CURRENT_ID_RF", tyreID_RihgtFront);
    }

    public String getTyreIDLeftRear() {
        return SPUtils.getString(this, "CURRENT_ID_LR");
    }

    public void setTyreIDLeftRear(String tyreID_LeftRear) {
        SPUtils.putString(this, "CURRENT_ID_LR", tyreID_LeftRear);
    }

    public String getTyreIDRightRear() {
        return SPUtils.getString(this, "CURRENT_ID_RR");
    }

    public void setTyreIDRightRear(String tyreID_RightRear) {
        SPUtils.putString(this, "CURRENT_ID_RR", tyreID_RightRear);
    }

    /**
     * These unit strings are independent of the ordinal-based ty_unit and ty_temperature settings.
     * Reads fall back to °C and BAR when nothing is saved, and the pressure unit is kept under the
     * key TEMPERATURE_VALUE_DEFAULT.
     */
    public String getTempUnit() {
        return SPUtils.getString(this, "TEMPERATURE_UNIT", "°C");
    }

    public void setTempUnit(String tempUnit) {
        SPUtils.putString(this, "TEMPERATURE_UNIT", tempUnit);
        this.tempUnit = tempUnit;
    }

    public String getPressureUnit() {
        return SPUtils.getString(this, "TEMPERATURE_VALUE_DEFAULT", "BAR");
    }

    public void setPressureUnit(String pressureUnit) {
        SPUtils.putString(this, "TEMPERATURE_VALUE_DEFAULT", pressureUnit);
        this.pressureUnit = pressureUnit;
    }

    /**
     * The front and rear standards default to 240 when unsaved. getTempStandard reads only its
     * field, so a value given to setTempStandard reverts to 80 when the process restarts.
     */
    public int getPressureStandardFront() {
        return SPUtils.getInt(this, "STAND_PRESSURE_FRONT", 240);
    }

    public void setPressureStandardFront(int pressureStandardFront) {
        SPUtils.putInt(this, "STAND_PRESSURE_FRONT", pressureStandardFront);
        this.pressureStandardFront = pressureStandardFront;
    }

    public int getPressureStandardRear() {
        return SPUtils.getInt(this, "STAND_PRESSURE_REAR", 240);
    }

    public void setPressureStandardRear(int pressureStandardRear) {
        SPUtils.putInt(this, "STAND_PRESSURE_REAR", pressureStandardRear);
        this.pressureStandardRear = pressureStandardRear;
    }

    public int getTempStandard() {
        return tempStandard;
    }

    public void setTempStandard(int tempStandard) {
        this.tempStandard = tempStandard;
    }

    /**
     * Persisted through SPUtils with a default of true, unlike isVoiceSmart, which is kept only in
     * memory.
     */
    public boolean isOpenVoice() {
        return SPUtils.getBoolean(this, "OPEN_VOICE", true);
    }

    public void setOpenVoice(boolean isOpenVoice) {
        SPUtils.putBoolean(this, "OPEN_VOICE", isOpenVoice);
        this.isOpenVoice = isOpenVoice;
    }

    public boolean isVoiceSmart() {
        return isVoiceSmart;
    }

    public void setVoiceSmart(boolean voiceSmart) {
        isVoiceSmart = voiceSmart;
    }

    /**
     * An int car type stored under OUR_CAR_TYPE with default 1. It is separate from the enum-based
     * car_type setting read by getCarType.
     */
    public int getOurCarType() {
        return SPUtils.getInt(this, "OUR_CAR_TYPE", 1);
    }

    public void setOurCarType(int carType) {
        SPUtils.putInt(this, "OUR_CAR_TYPE", carType);
        this.carType = carType;
    }

    /**
     * Creates the shared client on first use with the Application as context, so onCreate must
     * already have set instance. Later calls return the same client.
     */
    public static BluetoothClient getBluetoothClient() {
        if (bluetoothClient == null)
            bluetoothClient = new BluetoothClient(instance);
        return bluetoothClient;
    }

    public static String getDeviceUUID() {
        return deviceUUID;
    }

    public static void setDeviceUUID(String deviceUUID1) {
        deviceUUID = deviceUUID1;
    }

}
