/*
 * Shows live pressure, temperature and battery readings for four tyres and flags any reading
 * outside its normal range. Start-up goes onCreate (builds the Gson instance), then onCreateView,
 * then init, which binds views, wires clicks, loads each tyre's last saved reading from
 * SharedPreferences and draws it. Later readings arrive as broadcasts and go through
 * parserTireInfo, which matches the tyre ID to a wheel position and calls showTireValue to colour
 * the values and track the wheel in warnRingMap. That map decides the overall status icons and
 * when the alarm start and stop broadcasts go out. On destroy the latest reading for each wheel is
 * written back, keyed by tyre ID.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.ble.smartcar.fra.FragmentLay;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.common.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Most view fields are static, so every instance shares them and the newest instance to run
 * initView owns them; the static helpers such as changeImageConnected reach the views through
 * these fields rather than through an instance.
 */
public class RealTimeGoneFragment extends FragmentLay implements View.OnClickListener {

    /**
     * Kept so the share action can pass the whole layout and so onDestroy can check whether the
     * static views still belong to this instance.
     */
    private View rootView;
    /**
     * 状态提示，如果有报警状态为报警，如果没有报警状态为正常
     */
    private static ImageView mIvNormal;
    /**
     * 状态提示，如果已连接则显示
     */
    private static ImageView mIvIsConnected;

    /**
     * 分享
     */
    private ImageView mIvShare;

    /**
     * 返回
     */
    private ImageView mIvBack;

    /**
     * 预警显示区
     */
    private static LinearLayout mLlWarnTips;

    /**
     * 左前轮
     */
    private static LinearLayout mLlTyreLF;

    /**
     * 左后轮
     */
    private static LinearLayout mLlTyreLR;

    /**
     * 右前轮
     */
    private static LinearLayout mLlTyreRF;

    /**
     * 右后轮
     */
    private static LinearLayout mLlTyreRR;

    /**
     * 左前轮气压
     */
    private static TextView mTvPreValueLF;

    /**
     * 左前轮温度
     */
    private static TextView mTvTemperValueLF;

    /**
     * 左后轮气压
     */
    private static TextView mTvPreValueLR;

    /**
     * 左后轮温度
     */
    private static TextView mTvTemperValueLR;

    /**
     * 右前轮气压
     */
    private static TextView mTvPreValueRF;

    /**
     * 右前轮温度
     */
    private static TextView mTvTemperValueRF;

    /**
     * 右后轮气压
     */
    private static TextView mTvPreValueRR;

    /**
     * 右后轮温度
     */
    private static TextView mTvTemperValueRR;

    /**
     * 左前轮气压单位
     */
    private static TextView mTvPreUnitLF;

    /**
     * 左前轮温度单位
     */
    private static TextView mTvTemperUnitLF;

    /**
     * 左后轮气压单位
     */
    private static TextView mTvPreUnitLR;

    /**
     * 左后轮温度单位
     */
    private static TextView mTvTemperUnitLR;

    /**
     * 右前轮气压单位
     */
    private static TextView mTvPreUnitRF;

    /**
     * 右前轮温度单位
     */
    private static TextView mTvTemperUnitRF;

    /**
     * 右后轮气压单位
     */
    private static TextView mTvPreUnitRR;

    /**
     * 右后轮温度单位
     */
    private static TextView mTvTemperUnitRR;

    /**
     * 左前轮电量
     */
    private static ImageView mIvBatteryLF;

    /**
     * 左后轮电量
     */
    private static ImageView mIvBatteryLR;

    /**
     * 右前轮电量
     */
    private static ImageView mIvBatteryRF;

    /**
     * 右后轮电量
     */
    private static ImageView mIvBatteryRR;

    /**
     * Divider views for each wheel, looked up in initView and handed to showTireValue as its last
     * argument.
     */
    private View ty_lf_div_v;

    private View ty_lr_div_v;

    private View ty_rf_div_v;

    private View ty_rr_div_v;

    /**
     * 左前轮
     */
    private static ImageView mIvTyreLF;

    /**
     * 左后轮
     */
    private static ImageView mIvTyreLR;

    /**
     * 右前轮
     */
    private static ImageView mIvTyreRF;

    /**
     * 右后轮
     */
    private static ImageView mIvTyreRR;

    /**
     * 用户数据根源
     */
    private ExampleApplication mApplication;

    /**
     * Created in onCreate, which the fragment lifecycle runs before onCreateView, so it exists by
     * the time init loads saved readings.
     */
    private Gson mGson;

    /**
     * Name of the SharedPreferences file; each entry's key is a tyre ID and its value is that
     * tyre's TyInfoBean as JSON.
     */
    public static final String PREFERENCE_NAME = "tyinfobean";

    /**
     * 左前轮状态数据
     */
    private TyInfoBean mTyInfoLF;

    /**
     * 左后轮状态数据
     */
    private TyInfoBean mTyInfoLR;

    /**
     * 右前轮状态数据
     */
    private TyInfoBean mTyInfoRF;

    /**
     * 右后轮状态数据
     */
    private TyInfoBean mTyInfoRR;

    /**
     * Set at the end of init and cleared in clearStaticRefs; changeImageConnected returns at once
     * while it is null.
     */
    private static FragmentActivity mActivity;

    /**
     * Holds the tyre IDs currently in warning; the Integer value is always 0 and only key presence
     * matters, so its size is the number of distinct wheels in warning.
     */
    private Map<String, Integer> warnRingMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached to the container here;
        // the fragment machinery attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_real_time, null);
        // Views must be bound before the fragment is shown because init also draws the saved
        // readings into them.
        init(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTyInfoBean and saveTyInfoBean both rely on this instance, so it must exist before
        // init runs.
        mGson = new Gson();
    }

    private void init(View rootView) {

        initView(rootView);

        setListener();

        initData();

        // Assigned last, so the static helpers stay inert until views, listeners and data are all
        // in place.
        mActivity = getActivity();
    }

    /**
     * findviewByid
     *
     * @param rootView
     */
    private void initView(View rootView) {

        mIvBack = (ImageView) rootView.findViewById(R.id.iv_left);

        mIvShare = (ImageView) rootView.findViewById(R.id.iv_share);

        mIvNormal = (ImageView) rootView.findViewById(R.id.iv_normal);

        mLlWarnTips = (LinearLayout) rootView.findViewById(R.id.ll_warn_tip);

        mIvIsConnected = (ImageView) rootView.findViewById(R.id.iv_isConnect);

        mLlTyreLF = (LinearLayout) rootView.findViewById(R.id.ll_tyre_lf);

        mLlTyreLR = (LinearLayout) rootView.findViewById(R.id.ll_tyre_lr);

        mLlTyreRF = (LinearLayout) rootView.findViewById(R.id.ll_tyre_rf);

        mLlTyreRR = (LinearLayout) rootView.findViewById(R.id.ll_tyre_rr);

        mTvPreValueLF = (TextView) rootView.findViewById(R.id.tv_press_value_lf);

        mTvTemperValueLF = (TextView) rootView.findViewById(R.id.tv_temper_value_lf);

        mTvPreValueLR = (TextView) rootView.findViewById(R.id.tv_press_value_lr);

        mTvTemperValueLR = (TextView) rootView.findViewById(R.id.tv_temper_value_lr);

        mTvPreValueRF = (TextView) rootView.findViewById(R.id.tv_press_value_rf);

        mTvTemperValueRF = (TextView) rootView.findViewById(R.id.tv_temper_value_rf);

        mTvPreValueRR = (TextView) rootView.findViewById(R.id.tv_press_value_rr);

        mTvTemperValueRR = (TextView) rootView.findViewById(R.id.tv_temper_value_rr);

        mTvPreUnitLF = (TextView) rootView.findViewById(R.id.tv_press_unit_lf);

        mTvTemperUnitLF = (TextView) rootView.findViewById(R.id.tv_temper_unit_lf);

        mTvPreUnitLR = (TextView) rootView.findViewById(R.id.tv_press_unit_lr);

        mTvTemperUnitLR = (TextView) rootView.findViewById(R.id.tv_temper_unit_lr);

        mTvPreUnitRF = (TextView) rootView.findViewById(R.id.tv_press_unit_rf);

        mTvTemperUnitRF = (TextView) rootView.findViewById(R.id.tv_temper_unit_rf);

        mTvPreUnitRR = (TextView) rootView.findViewById(R.id.tv_press_unit_rr);

        mTvTemperUnitRR = (TextView) rootView.findViewById(R.id.tv_temper_unit_rr);

        mIvBatteryLF = (ImageView) rootView.findViewById(R.id.iv_battery_lf);

        mIvBatteryLR = (ImageView) rootView.findViewById(R.id.iv_battery_lr);

        mIvBatteryRF = (ImageView) rootView.findViewById(R.id.iv_battery_rf);

        mIvBatteryRR = (ImageView) rootView.findViewById(R.id.iv_battery_rr);

        ty_lf_div_v = rootView.findViewById(R.id.ty_lf_div_v);
        ty_lr_div_v = rootView.findViewById(R.id.ty_lr_div_v);
        ty_rf_div_v = rootView.findViewById(R.id.ty_rf_div_v);
        ty_rr_div_v = rootView.findViewById(R.id.ty_rr_div_v);

        mIvTyreLF = (ImageView) rootView.findViewById(R.id.iv_tyre_lf);

        mIvTyreLR = (ImageView) rootView.findViewById(R.id.iv_tyre_lr);

        mIvTyreRF = (ImageView) rootView.findViewById(R.id.iv_tyre_rf);

        mIvTyreRR = (ImageView) rootView.findViewById(R.id.iv_tyre_rr);

        // 设置字体样式
        Typeface faceDSDigitBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DS-DIGIB.TTF");
        // The digital font is applied to unit labels and value texts alike, so numbers and units
        // line up in the same style.
        mTvPreUnitLF.setTypeface(faceDSDigitBold);
        mTvPreUnitLR.setTypeface(faceDSDigitBold);
        mTvPreUnitRF.setTypeface(faceDSDigitBold);
        mTvPreUnitRR.setTypeface(faceDSDigitBold);
        mTvTemperUnitLF.setTypeface(faceDSDigitBold);
        mTvTemperUnitLR.setTypeface(faceDSDigitBold);
        mTvTemperUnitRF.setTypeface(faceDSDigitBold);
        mTvTemperUnitRR.setTypeface(faceDSDigitBold);
        mTvPreValueLF.setTypeface(faceDSDigitBold);
        mTvTemperValueLF.setTypeface(faceDSDigitBold);
        mTvPreValueLR.setTypeface(faceDSDigitBold);
        mTvTemperValueLR.setTypeface(faceDSDigitBold);
        mTvPreValueRR.setTypeface(faceDSDigitBold);
        mTvTemperValueRR.setTypeface(faceDSDigitBold);
        mTvPreValueRF.setTypeface(faceDSDigitBold);
        mTvTemperValueRF.setTypeface(faceDSDigitBold);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // The four tyre layouts get this listener too, but onClick only acts on the share and back
        // ids.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlTyreLF.setOnClickListener(this);
        mLlTyreLR.setOnClickListener(this);
        mLlTyreRF.setOnClickListener(this);
        mLlTyreRR.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must be created before updateInfo below, because showTireValue reads and writes this map
        // for every saved reading.
        warnRingMap = new HashMap<String, Integer>();
        // 初始化全局对象
        mApplication = ExampleApplication.getInstance();

        // 从本地配置文件通过传递的TireID得到TyInfoBean,这里使用Gson
        mTyInfoLF = getTyInfoBean(mApplication.getTIREID_LF());
        // Each lookup returns null when no reading was saved for that tyre ID, and updateInfo then
        // skips that wheel.
        mTyInfoLR = getTyInfoBean(mApplication.getTIREID_LR());
        mTyInfoRF = getTyInfoBean(mApplication.getTIREID_RF());
        mTyInfoRR = getTyInfoBean(mApplication.getTIREID_RR());

        // Draws the saved readings straight away, so the screen shows the last known values before
        // any new broadcast arrives.
        updateInfo();

        // 处理压力和温度单位
        initPreAndTemperUnit();

        // 注册广播接收器
        mBroadManager.registerBroad();
    }

    /**
     * 初始化压力和温度单位
     */
    private void initPreAndTemperUnit() {
        // The pressure label is the enum constant's name, while the temperature label comes from
        // getTypeFaceName on the temperature setting.
        String pressureUnit = mApplication.getTyUnit().name();
        String temperaUnti = mApplication.getTemperature().getTypeFaceName();

        mTvPreUnitLF.setText(pressureUnit);
        mTvPreUnitLR.setText(pressureUnit);
        mTvPreUnitRF.setText(pressureUnit);
        mTvPreUnitRR.setText(pressureUnit);
        mTvTemperUnitLF.setText(temperaUnti);
        mTvTemperUnitLR.setText(temperaUnti);
        mTvTemperUnitRF.setText(temperaUnti);
        mTvTemperUnitRR.setText(temperaUnti);
    }

    /**
     * 解析轮胎数据并显示
     */
    public void parserTireInfo(TyInfoBean txInfo) {
        // A reading is matched against the four stored tyre IDs in the order LF, LR, RF, RR and
        // only the first match is updated; a null ID is skipped, and an ID matching no wheel
        // changes no wheel but still refreshes the status icons below.
        if (mApplication.getTyreIDLeftFront() != null && mApplication.getTyreIDLeftFront().equals(txInfo.getTireId())) {
            mTyInfoLF = txInfo;
            // Front wheels pass type 0 and rear wheels type 1, which picks the front or rear
            // normal-pressure range inside showTireValue.
            showTireValue(0, txInfo, mTvPreValueLF, mTvTemperValueLF, mIvBatteryLF,//
                    mLlTyreLF, mTvPreUnitLF, mTvTemperUnitLF, mIvTyreLF, ty_lf_div_v);
        } else if (mApplication.getTyreIDLeftRear() != null && mApplication.getTyreIDLeftRear().equals(txInfo.getTireId())) {
            mTyInfoLR = txInfo;
            showTireValue(1, txInfo, mTvPreValueLR, mTvTemperValueLR, mIvBatteryLR,//
                    mLlTyreLR, mTvPreUnitLR, mTvTemperUnitLR, mIvTyreLR, ty_lr_div_v);
        } else if (mApplication.getTyreIDRihgtFront() != null && mApplication.getTyreIDRihgtFront().equals(txInfo.getTireId())) {
            mTyInfoRF = txInfo;
            showTireValue(0, txInfo, mTvPreValueRF, mTvTemperValueRF, mIvBatteryRF,//
                    mLlTyreRF, mTvPreUnitRF, mTvTemperUnitRF, mIvTyreRF, ty_rf_div_v);
        } else if (mApplication.getTyreIDRightRear() != null && mApplication.getTyreIDRightRear().equals(txInfo.getTireId())) {
            mTyInfoRR = txInfo;
            showTireValue(1, txInfo, mTvPreValueRR, mTvTemperValueRR, mIvBatteryRR,//
                    mLlTyreRR, mTvPreUnitRR, mTvTemperUnitRR, mIvTyreRR, ty_rr_div_v);
        }
        // 如果没有报警，显示状态是正常的，如果有报警，状态显示是报警的，提示也显示不同
        int flag = warnRingMap.size() > 0 ? 1 : 0;
        mIvNormal.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
        mLlWarnTips.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * @param type    前轮为0，后轮为1
     */
    public void showTireValue(int type, TyInfoBean txInfo, TextView tvPre, //
                              TextView tVTemper, ImageView ivBattery, LinearLayout llTire, //
                              TextView preUnit, TextView teUnit, ImageView ivTire, View tyRrDivV) {
        // Both limits stay 0 when type is neither 0 nor 1, so any positive pressure then counts as
        // out of range.
        float minT = 0;
        float maxT = 0;
        // 报警项计数
        int flagRed = 0;
        if (type == 0) {
            // 前轮
            float fLevel = mApplication.getFTyValue(mApplication.getCarType());
            minT = LogConstants.getNormalTyMinF(fLevel);
            maxT = LogConstants.getNormalTyMaxF(fLevel);
        } else if (type == 1) {
            // 后轮
            float bLevel = mApplication.getBTyValue(mApplication.getCarType());
            minT = LogConstants.getNormalTyMinB(bLevel);
            maxT = LogConstants.getNormalTyMaxB(bLevel);
        }
        // 判断电量，如果数值为1低电量，否则不是低电量
        if (txInfo.getElectricity() == 0) {
            ivBattery.setImageResource(R.drawable.taiya_dianchi4_720);
        } else if (txInfo.getElectricity() == 1) {
            flagRed++;
            ivBattery.setImageResource(R.drawable.taiya_dianchi0_720);
        }

        // 判断压力是否正常
        float measur = txInfo.getTirePressure();
        // 压力异常
        if (measur < minT || measur > maxT) {
            flagRed++;
            // The raw reading is stored in one unit and formatted in the unit currently chosen in
            // the app, so the colour check and the displayed text can use different units.
            tvPre.setText(getTyValue(txInfo.getTirePressure()) + "");
            tvPre.setTextColor(getActivity().getResources().getColor(R.color.color_red));

            preUnit.setTextColor(getActivity().getResources().getColor(R.color.color_red));
        } else {
            tvPre.setText(getTyValue(txInfo.getTirePressure()) + "");
            tvPre.setTextColor(getActivity().getResources().getColor(R.color.common_newcolor14));

            preUnit.setTextColor(getActivity().getResources().getColor(R.color.common_newcolor14));
        }
        // 判断轮胎温度是否正常
        if (temperatureWarn(txInfo)) {
            flagRed++;
            teUnit.setTextColor(getActivity().getResources().getColor(R.color.color_red));
            tVTemper.setText(getTemperatureValue(txInfo.getTemperature()) + "");
            tVTemper.setTextColor(getActivity().getResources().getColor(R.color.color_red));
        } else {
            teUnit.setTextColor(getActivity().getResources().getColor(R.color.common_newcolor14));
            tVTemper.setText(getTemperatureValue(txInfo.getTemperature()) + "");
            tVTemper.setTextColor(getActivity().getResources().getColor(R.color.common_newcolor14));
        }
        // Any single warning item marks the whole wheel: warning background, warning tyre image,
        // and the tyre ID added to warnRingMap.
        if (flagRed > 0) {
            llTire.setBackgroundResource(R.drawable.tyclick_warn);
            ivTire.setImageResource(R.drawable.taiya_luntai720);
            if (warnRingMap.size() >= 0) {
                sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_START");
            }
            // Putting an ID that is already present only overwrites it, so repeated warnings from
            // the same tyre do not grow the map.
            warnRingMap.put(txInfo.getTireId(), 0);
        } else {
            llTire.setBackgroundResource(R.drawable.tyclick);
            ivTire.setImageResource(R.drawable.taiya_luntai720_1);
            // The stop broadcast waits until no tyre remains in warning; for example with LF and
            // RR both in the map, LF recovering leaves size 1 and no stop is sent, and only RR
            // recovering then empties it and sends stop.
            warnRingMap.remove(txInfo.getTireId());
            if (warnRingMap.size() <= 0) {
                sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
            }
        }
    }


    /**
     * Uses getActivity, so it needs the fragment to be attached to an activity.
     */
    public void sendBroad(String action) {
        Intent intent = new Intent(action);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 判断温度是否正常
     */
    public boolean temperatureWarn(TyInfoBean txInfo) {
        // The reading is converted with the app's current temperature setting before being
        // compared with the LogConstants limits, and as with pressure the limits are exclusive, so
        // a value equal to a limit is normal.
        int tem = Utils.getTemperatureValue(txInfo.getTemperature(), mApplication.getTemperature()); // 兼容华氏度
        int maxTem = LogConstants.getNormalTwMax();
        int minTem = LogConstants.getNormalTwMin();
        return (tem < minTem) || (tem > maxTem);
    }

    /**
     * 更新每个轮胎数据
     */
    public void updateInfo() {
        // Each saved reading goes through the full parse path again, which redraws colours and
        // rebuilds warnRingMap; this is used at start-up and after the display units change.
        if (mTyInfoLF != null) {
            parserTireInfo(mTyInfoLF);
        }
        if (mTyInfoLR != null) {
            parserTireInfo(mTyInfoLR);
        }
        if (mTyInfoRF != null) {
            parserTireInfo(mTyInfoRF);
        }
        if (mTyInfoRR != null) {
            parserTireInfo(mTyInfoRR);
        }
    }

    /**
     * 按当前单位格式化压力值
     */
    private String getTyValue(float diviationPressure) {
        // Formats with the pressure unit read at call time, so after a unit change the same stored
        // value is shown in the new unit.
        return Utils.getPressureValueStr(diviationPressure, mApplication.getTyUnit());
    }

    /**
     * 按当前单位格式化温度值
     */
    private String getTemperatureValue(int temperature) {
        return Utils.getTemperatureValueStr(temperature, mApplication.getTemperature());
    }

    @Override
    public void onDestroy() {
        // Saves whichever reading was last seen for each wheel, whether it came from the saved
        // file or a broadcast, so the next instance can show it straight away; null readings are
        // skipped inside saveTyInfoBean.
        saveTyInfoBean(mTyInfoLF);
        saveTyInfoBean(mTyInfoRF);
        saveTyInfoBean(mTyInfoLR);
        saveTyInfoBean(mTyInfoRR);
        super.onDestroy();
        // Stops the alarm whatever warnRingMap holds, since this fragment will no longer clear it.
        sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
        // The static views are cleared only when they are still this instance's views; if a newer
        // instance has already re-bound them, they are left alone.
        if (rootView != null && mIvNormal == rootView.findViewById(R.id.iv_normal)) {
            clearStaticRefs();
        }
    }

    private static void clearStaticRefs() {
        mActivity = null;
        // Chained assignment sets every listed field to null in one statement.
        mLlWarnTips = mLlTyreLF = mLlTyreLR = mLlTyreRF = mLlTyreRR = null;
        mTvPreValueLF = mTvTemperValueLF = mTvPreValueLR = mTvTemperValueLR = null;
        mTvPreValueRF = mTvTemperValueRF = mTvPreValueRR = mTvTemperValueRR = null;
        mTvPreUnitLF = mTvTemperUnitLF = mTvPreUnitLR = mTvTemperUnitLR = null;
        mTvPreUnitRF = mTvTemperUnitRF = mTvPreUnitRR = mTvTemperUnitRR = null;
        mIvNormal = mIvIsConnected = mIvBatteryLF = mIvBatteryLR = mIvBatteryRF = mIvBatteryRR = null;
        mIvTyreLF = mIvTyreLR = mIvTyreRF = mIvTyreRR = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 2 表示已连接
        if (mApplication.getConnectState() == 2) {
            mIvIsConnected.setVisibility(View.VISIBLE);
        } else {
            mIvIsConnected.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复报警文字
     */
    private static void recoverWarnText() {
        // Puts the status back to normal by showing the normal icon and hiding the warning tips.
        mIvNormal.setVisibility(View.VISIBLE);
        mLlWarnTips.setVisibility(View.GONE);
    }

    /**
     * 恢复没有预警时背景
     */
    private static void recoverBackBattery() {
        // Resets all four wheels to the full battery icon, the normal background and the normal
        // tyre image.
        mIvBatteryLF.setImageResource(R.drawable.taiya_dianchi4_720);
        mIvBatteryLR.setImageResource(R.drawable.taiya_dianchi4_720);
        mIvBatteryRF.setImageResource(R.drawable.taiya_dianchi4_720);
        mIvBatteryRR.setImageResource(R.drawable.taiya_dianchi4_720);

        mLlTyreLF.setBackgroundResource(R.drawable.tyclick);
        mLlTyreLR.setBackgroundResource(R.drawable.tyclick);
        mLlTyreRF.setBackgroundResource(R.drawable.tyclick);
        mLlTyreRR.setBackgroundResource(R.drawable.tyclick);

        mIvTyreLF.setImageResource(R.drawable.taiya_luntai720_1);
        mIvTyreLR.setImageResource(R.drawable.taiya_luntai720_1);
        mIvTyreRF.setImageResource(R.drawable.taiya_luntai720_1);
        mIvTyreRR.setImageResource(R.drawable.taiya_luntai720_1);
    }

    private static void recoverPreTemperUnitColor() {
        // Resets every pressure and temperature unit label to the normal colour; it reads
        // resources through mActivity, so it needs init to have run.
        mTvPreUnitLF.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvPreUnitLR.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvPreUnitRF.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvPreUnitRR.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));

        mTvTemperUnitLF.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvTemperUnitLR.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvTemperUnitRF.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));
        mTvTemperUnitRR.setTextColor(mActivity.getResources().getColor(R.color.common_newcolor14));

    }

    /**
     * 恢复压力，温度值
     */
    private static void recoverPreTemperValue() {
        // Puts a placeholder in each value text; colours, units and warnRingMap are not touched
        // here.
        mTvPreValueLF.setText("---");
        mTvTemperValueLF.setText("---");
        mTvPreValueLR.setText("---");
        mTvTemperValueLR.setText("---");
        mTvPreValueRF.setText("---");
        mTvTemperValueRF.setText("---");
        mTvPreValueRR.setText("---");
        mTvTemperValueRR.setText("---");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the share and back icons have cases; clicks with any other id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_share:
                ShareManager.shareDialog(getActivity(), rootView);
                break;
            case R.id.iv_left:
                getActivity().finish();
                break;
        }
    }

    /**
     * This is static, so it can be called without an instance. It does nothing unless a live
     * instance has run init, because it uses the static views and mActivity.
     */
    public static void changeImageConnected(Boolean isVisible) {
        if (mActivity == null) {
            return;
        }
        if (isVisible) {
            mIvIsConnected.setVisibility(View.VISIBLE);
        } else {
            mIvIsConnected.setVisibility(View.GONE);
            // On disconnect the value texts are blanked and the stop broadcast is sent through
            // mActivity, because this static method has no instance from which to call
            // getActivity.
            recoverPreTemperValue();
            Intent intent = new Intent("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
            mActivity.sendBroadcast(intent);
        }
    }

    @Override
    public void BroadReceiverCallBackFun(Intent intent) {
        String action = intent.getAction();
        // A tyre data broadcast carries a serialized TyInfoBean under the extra key "tyinfo",
        // which is parsed exactly like a saved reading.
        if (action.equals("com.teldelia.ble.taiya.STATE_EXTRA_DATA")) {
            TyInfoBean mInfoBean = (TyInfoBean) intent.getSerializableExtra("tyinfo");
            parserTireInfo(mInfoBean);
        } else if (action.equals("com.teldelia.ble.taiya.ACTION_UPDATE_FACE")) {
            // After a unit change the labels are rewritten first, then every stored reading is
            // redrawn so the values are reformatted and warnings re-checked in the new units.
            initPreAndTemperUnit();
            updateInfo();
        }

    }

    /**
     * 通过轮胎Id得到TyInfoBean对象
     */
    private TyInfoBean getTyInfoBean(String tireId) {
        // Mode 0 is the private mode, so the file is only readable by this app; a missing or empty
        // entry returns null instead of parsing.
        SharedPreferences m = getActivity().getSharedPreferences(PREFERENCE_NAME, 0);
        String result = m.getString(tireId, null);
        if (!StringUtils.isEmpty(result)) {
            return mGson.fromJson(result, TyInfoBean.class);
        } else {
            return null;
        }
    }

    public void saveTyInfoBean(TyInfoBean mInfoBean) {
        if (mInfoBean != null) {
            SharedPreferences sp = getActivity().getSharedPreferences(PREFERENCE_NAME, 0);
            SharedPreferences.Editor editor = sp.edit();
            // Each tyre's entry is replaced whole by its latest JSON, and commit writes it to disk
            // before returning.
            editor.putString(mInfoBean.getTireId(), mGson.toJson(mInfoBean));
            editor.commit();
        }

    }

    @Override
    public void OnResponse(String params, int what) {

    }

}
