/*
 * Shows a log of tire pressure and temperature for four wheels of one device as two line charts,
 * three side labels and a one-line verdict, read from the local SQLite table Tire_Log. initData
 * reads units and pressure standards, initView styles both charts, and onStartLoadData opens the
 * database, makes sure the number table q exists and is filled, then runs the day-bucket query on
 * a worker thread. The query fills per-wheel string lists, and mHandler turns them into gap-filled
 * chart entries and data sets. Clicks set mCurrentSelect and mSelectTireLocation, and labels,
 * backgrounds, line styles and verdict are then refreshed together.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.bean.EventChangeStandValue;
import com.teldelia.bean.EventUnitChange;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.ble.smartcar.utils.DensityUtil;
import com.teldelia.common.utils.DateUtils;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轮胎数据日志界面
 */
public class TireLogFreeGoFragment extends BaseFragment {
    /**
     * Verdict used when a wheel's raw list counts as empty; changeChartDataReportText compares the
     * verdict with the same literal text to drop the type word, so the two must stay equal.
     */
    private static final String NO_DATA = "数据量不足";
    private AppTitleBar mTitleBar;
    private LinearLayout mLlTirePress;
    private LinearLayout mLlTireTemp;
    private ImageView mIvTirePress;
    private ImageView mIvTireTemp;
    private TextView mTvTyreLF;
    private TextView mTvTyreRF;
    private TextView mTvTyreLR;
    private TextView mTvTyreRR;
    private TextView mTvChartUnit;
    private ImageView mIvLogTip;
    private TextView mTvDataDetial;
    private LineChart mLineChartPress;
    private LineChart mLineChartTemp;
    private TextView mTvMax;
    private TextView mTvNormal;
    private TextView mTvMin;
    private TextView mTvChartTip;
    private TextView mTvX1;
    private TextView mTvX2;
    private TextView mTvX3;
    private TextView mTvX4;
    private TextView mTvX5;
    private int mCurrentSelect = 0;//0:胎压  1:胎温 默认选择压力
    private int mSelectTireLocation = 0;//0:LF 1:RF 2:LR3:RR
    private String mPressOriginalUnit;//KPA/PSI/BAR
    private String mTemperOriginalUnit;//摄氏/华氏
    private AlertDialog mSingleDialog;
    /**
     * Pressure standards for front and rear wheels, read in initData and replaced by
     * EventChangeStandValue; getPressErrorContent and changeYValues treat 0.75 to 1.25 times these
     * as the normal band.
     */
    private int mFrontTireStandPress;//标准值
    private int mBackTireStandPress;//标准值
    /**
     * Set once in initData from the front standard only, as 5/4 and 3/4 in integer math; 240 gives
     * 300 and 180. The first-load verdict in mHandler and the pressure chart's limit lines use
     * these two values.
     */
    private int mTirePressWaringMax;//报警压力范围
    private int mTirePressWaringMin;
    /**
     * Pressure chart axis bounds: the warning bounds widened by one eighth of the front standard
     * on each side, so a standard of 240 gives 330 and 150.
     */
    private int mTirePressYmax;//压力范围曲线
    private int mTirePressYmin;
    private Description mDescription;
    private static final String TIRETEMP_DEFALUTVALEW = "-100";//默认温度值
    private static final String TIREPRESS_DEFALUTVALEW = "-50";//默认压力值
    private String mLogReport;//状态报告

    /**
     * Opened in onStartLoadData and closed in onDestroy; every worker thread that touches it holds
     * the fragment's lock and checks isOpen first.
     */
    private SQLiteDatabase mDatabase;
    /**
     * The four wheel labels in the order LF, RF, LR, RR, so an index from mSelectTireLocation
     * picks the matching label directly.
     */
    private ArrayList<TextView> mList;
    private String mTdp;//日期
    private String mTdt;
    private String mTd;
    /**
     * Scratch holders for the current cursor row, overwritten on each row before being appended to
     * the matching list.
     */
    private String mP0;
    private String mP1;
    private String mP2;
    private String mP3;
    private String mT0;
    private String mT1;
    private String mT2;
    private String mT3;
    /**
     * Raw query results, one entry per time bucket in bucket order, with null where the bucket has
     * no log row; index k in every list refers to the same bucket. mTdpList, mTdtList and mTdList
     * hold the bucket start in seconds as text.
     */
    private ArrayList<String> mTdpList = new ArrayList<>();
    private ArrayList<String> mTdtList = new ArrayList<>();
    private ArrayList<String> mTdList = new ArrayList<>();
    private ArrayList<String> mP0List = new ArrayList<>();
    private ArrayList<String> mP1List = new ArrayList<>();
    private ArrayList<String> mP2List = new ArrayList<>();
    private ArrayList<String> mP3List = new ArrayList<>();
    private ArrayList<String> mT0List = new ArrayList<>();
    private ArrayList<String> mT1List = new ArrayList<>();
    private ArrayList<String> mT2List = new ArrayList<>();
    private ArrayList<String> mT3List = new ArrayList<>();
    /**
     * Copies of the raw lists cut to the row count with gaps filled by handListToAvaiable; these
     * feed the chart entries, while the verdict checks read the raw lists.
     */
    private ArrayList<String> mP0ListFinal = new ArrayList<>();
    private ArrayList<String> mP1ListFinal = new ArrayList<>();
    private ArrayList<String> mP2ListFinal = new ArrayList<>();
    private ArrayList<String> mP3ListFinal = new ArrayList<>();
    private ArrayList<String> mT0ListFinal = new ArrayList<>();
    private ArrayList<String> mT1ListFinal = new ArrayList<>();
    private ArrayList<String> mT2ListFinal = new ArrayList<>();
    private ArrayList<String> mT3ListFinal = new ArrayList<>();
    /**
     * The four data sets per chart in wheel order 0 to 3, so changeChartLineColor can style a line
     * by wheel index; both lists stay empty until the first load builds them.
     */
    private ArrayList<LineDataSet> mTirePressDataSetList = new ArrayList<>();
    private ArrayList<LineDataSet> mTireTemperDatasetList = new ArrayList<>();
    /**
     * Chart entries per wheel, with x the bucket index and y the filled value; rebuilt on each
     * load.
     */
    private ArrayList<Entry> yValuesP0;
    private ArrayList<Entry> yValuesP1;
    private ArrayList<Entry> yValuesP2;
    private ArrayList<Entry> yValuesP3;
    private ArrayList<Entry> yValuesT0;
    private ArrayList<Entry> yValuesT1;
    private ArrayList<Entry> yValuesT2;
    private ArrayList<Entry> yValuesT3;
    /**
     * Chart data and data sets rebuilt on every load in mHandler and handed to the two charts
     * there.
     */
    private LineData mLineDataPress;
    private LineData mLineDataTemper;
    private LineDataSet pSet0;
    private LineDataSet pSet1;
    private LineDataSet pSet2;
    private LineDataSet pSet3;
    private LineDataSet tSet0;
    private LineDataSet tSet1;
    private LineDataSet tSet2;
    private LineDataSet tSet3;
    /**
     * Row counts of the last load for the combined, pressure-only and temperature-only paths; each
     * also caps how many raw entries handListToAvaiable reads.
     */
    private int mTireLogCount;
    private int mTireLogTempCount;
    private int mTireLogPressCount;
    /**
     * Fixed temperature axis range and warning line for the temperature chart; getTempErrorContent
     * and changeYValues use the same 80 as a literal rather than this field.
     */
    private int mTireTemperYmax = 100;
    private int mTireTemperYmin = -20;
    private int mTireTemperWaringMax = 80;


    /**
     * Receives messages from the worker threads so that list conversion, chart updates and text
     * changes run on the handler's thread instead of on the workers. what 0 means the raw lists
     * are loaded and can be drawn; what 1 means table q has just been filled and the query still
     * has to run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A load that ends after the page has gone has nothing left to show.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Entries are built first and data sets second, because the data sets are made
                    // from the entry lists created here; the charts then get the new LineData.
                    initLineChartYValues();//绑定Y值
                    LogUtils.e("线图Y轴数据完成----");
                    initLineChartPressDatas();//线的默认数据
                    initLineChartTempDatas();
                    mLineChartPress.setData(mLineDataPress);
                    LogUtils.e("-------展示压力线-------");
                    mLineChartTemp.setData(mLineDataTemper);
                    LogUtils.e("-------展示温度线-------");
                    // The first verdict always describes left front pressure, matching the default
                    // selection. It keeps the no-anomaly text set in initData unless data is
                    // missing or a non-empty reading falls outside the warning bounds; a reading
                    // of exactly -50 is not counted. With bounds 180 to 300, readings 240 and 310
                    // give the anomaly text.
                    if (ListUtils.isEmpty(mP0List) || ListUtils.stringListIsEmpty(mP0List)) {
                        mLogReport = "左前轮数据量不足";
                    } else {
                        for (String l0 : mP0List) {
                            if (StringUtils.isEmpty(l0))
                                continue;
                            int p0 = Integer.parseInt(l0);
                            if ((p0 > mTirePressWaringMax || p0 < mTirePressWaringMin) && (-50 != p0)) {
                                mLogReport = "左前轮压力曾发现异常";
                            }
                        }
                    }
                    mTvDataDetial.setText(mLogReport);
                    // Highlights the left front line and shows the pressure chart, matching the
                    // initial tab and wheel.
                    changeChartLineColor(0, 0);
                    break;
                case 1:
                    // Runs the 28-day query off the handler's thread now that q has rows, then
                    // posts what 0 so the result is drawn.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long todayZero = DateUtils.getTodayZero();
                            // todayZero is in milliseconds. Dividing by 1000 gives seconds; the
                            // window ends 60 seconds after tomorrow's zero, so today is in it. The start is exactly 28
                            // days of seconds earlier, which yields 28 day rows.
                            long zeroLong = todayZero / 1000 + 24 * 60 * 60 + 60;
                            String etime = String.valueOf(zeroLong);
                            String stime = String.valueOf(zeroLong - 28 * 24 * 60 * 60);
                            // The query fills the raw lists as a side effect; its return value is
                            // not used here.
                            getLineChartDataCursor(stime, etime, mApplication.getBugooTpmsMacAddress());
                            LogUtils.e("cursor-------get---sucess");
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                            LogUtils.e("cursor----初始化线图原始数据完成");

                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * 初始化Y轴值：空数据取上一条的值，起始为默认值
     */
    private void initLineChartYValues() {
        // Rows come from the day-bucket query, so the count is the number of day rows, 28 for the
        // window used here. All eight series are cut to this count so their x indexes line up;
        // with no rows nothing is rebuilt and the previous entries stay.
        if (mTdList != null && mTdList.size() > 0) {
            mTireLogCount = mTdList.size();
            LogUtils.e("----mTireLogCount-" + mTireLogCount);
            ListUtils.clear(mP0ListFinal);
            ListUtils.clear(mP1ListFinal);
            ListUtils.clear(mP2ListFinal);
            ListUtils.clear(mP3ListFinal);
            ListUtils.clear(mT0ListFinal);
            ListUtils.clear(mT1ListFinal);
            ListUtils.clear(mT2ListFinal);
            ListUtils.clear(mT3ListFinal);

            // Pressure gaps before the first reading become -50 and temperature gaps -100; both
            // lie below the axis minimums set in initLineChartViewStyle for a non-negative front
            // standard, since the pressure minimum is then at least 0 and the temperature one is
            // -20.
            mP0ListFinal = handListToAvaiable(mP0List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
            mP1ListFinal = handListToAvaiable(mP1List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
            mP2ListFinal = handListToAvaiable(mP2List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
            mP3ListFinal = handListToAvaiable(mP3List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
            mT0ListFinal = handListToAvaiable(mT0List, mTireLogCount, TIRETEMP_DEFALUTVALEW);
            mT1ListFinal = handListToAvaiable(mT1List, mTireLogCount, TIRETEMP_DEFALUTVALEW);
            mT2ListFinal = handListToAvaiable(mT2List, mTireLogCount, TIRETEMP_DEFALUTVALEW);
            mT3ListFinal = handListToAvaiable(mT3List, mTireLogCount, TIRETEMP_DEFALUTVALEW);

            ListUtils.clear(yValuesP0);
            ListUtils.clear(yValuesP1);

            ListUtils.clear(yValuesP2);
            ListUtils.clear(yValuesP3);

            ListUtils.clear(yValuesT0);
            ListUtils.clear(yValuesT1);
            ListUtils.clear(yValuesT2);
            ListUtils.clear(yValuesT3);

            // Each filled string is parsed as a float, one entry per bucket, for all four wheels
            // of both types.
            yValuesP0 = initYValues(mP0ListFinal);
            yValuesP1 = initYValues(mP1ListFinal);
            yValuesP2 = initYValues(mP2ListFinal);
            yValuesP3 = initYValues(mP3ListFinal);
            yValuesT0 = initYValues(mT0ListFinal);
            yValuesT1 = initYValues(mT1ListFinal);
            yValuesT2 = initYValues(mT2ListFinal);
            yValuesT3 = initYValues(mT3ListFinal);
        }

    }

    /**
     * 压力曲线Y值：空数据取上一条的值，起始为默认值
     */
    private void initLineChartPressureYValues() {
        // Same fill as initLineChartYValues but only for the pressure lists, sized by mTdpList,
        // which getLineChartPressureDataCursor fills.
        if (mTdpList != null && mTdpList.size() > 0) {
            mTireLogPressCount = mTdpList.size();
            LogUtils.e("----mTireLogCount---" + mTireLogPressCount);
            ListUtils.clear(mP0ListFinal);
            ListUtils.clear(mP1ListFinal);
            ListUtils.clear(mP2ListFinal);
            ListUtils.clear(mP3ListFinal);
            mP0ListFinal = handListToAvaiable(mP0List, mTireLogPressCount, TIREPRESS_DEFALUTVALEW);
            mP1ListFinal = handListToAvaiable(mP1List, mTireLogPressCount, TIREPRESS_DEFALUTVALEW);
            mP2ListFinal = handListToAvaiable(mP2List, mTireLogPressCount, TIREPRESS_DEFALUTVALEW);
            mP3ListFinal = handListToAvaiable(mP3List, mTireLogPressCount, TIREPRESS_DEFALUTVALEW);
            LogUtils.e("mP0ListFinal----------" + mP0ListFinal.toString());
            LogUtils.e("mP1ListFinal----------" + mP1ListFinal.toString());
            LogUtils.e("mP2ListFinal----------" + mP2ListFinal.toString());
            LogUtils.e("mP3ListFinal----------" + mP3ListFinal.toString());

            ListUtils.clear(yValuesP0);
            ListUtils.clear(yValuesP1);

            ListUtils.clear(yValuesP2);
            ListUtils.clear(yValuesP3);
            yValuesP0 = initYValues(mP0ListFinal);
            yValuesP1 = initYValues(mP1ListFinal);
            yValuesP2 = initYValues(mP2ListFinal);
            yValuesP3 = initYValues(mP3ListFinal);
        }
    }

    /**
     * 温度曲线Y值：空数据取上一条的值，起始为默认值
     */
    private void initLineChartTempYValues() {
        // Same fill as initLineChartYValues but only for the temperature lists, sized by mTdtList,
        // which getLineChartTempDataCursor fills.
        if (mTdtList != null && mTdtList.size() > 0) {
            mTireLogTempCount = mTdtList.size();
            LogUtils.e("----mTireLogCount---" + mTireLogTempCount);
            ListUtils.clear(mT0ListFinal);
            ListUtils.clear(mT1ListFinal);
            ListUtils.clear(mT2ListFinal);
            ListUtils.clear(mT3ListFinal);
            mT0ListFinal = handListToAvaiable(mT0List, mTireLogTempCount, TIRETEMP_DEFALUTVALEW);
            mT1ListFinal = handListToAvaiable(mT1List, mTireLogTempCount, TIRETEMP_DEFALUTVALEW);
            mT2ListFinal = handListToAvaiable(mT2List, mTireLogTempCount, TIRETEMP_DEFALUTVALEW);
            mT3ListFinal = handListToAvaiable(mT3List, mTireLogTempCount, TIRETEMP_DEFALUTVALEW);
            LogUtils.e("mT0ListFinal----------" + mT0ListFinal.toString());
            LogUtils.e("mT1ListFinal----------" + mT1ListFinal.toString());
            LogUtils.e("mT2ListFinal----------" + mT2ListFinal.toString());
            LogUtils.e("mT3ListFinal----------" + mT3ListFinal.toString());


            ListUtils.clear(yValuesT0);
            ListUtils.clear(yValuesT1);
            ListUtils.clear(yValuesT2);
            ListUtils.clear(yValuesT3);
            yValuesT0 = initYValues(mT0ListFinal);
            yValuesT1 = initYValues(mT1ListFinal);
            yValuesT2 = initYValues(mT2ListFinal);
            yValuesT3 = initYValues(mT3ListFinal);
        }
    }

    /**
     * Turns strings into chart points with x as the list index and y as the parsed float, so
     * ["-50", "240"] gives (0, -50) and (1, 240). Empty slots have already been replaced by
     * handListToAvaiable before this runs.
     */
    private ArrayList<Entry> initYValues(ArrayList<String> Y) {
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < Y.size(); i++) {
            float f = Float.parseFloat(Y.get(i));
            yValues.add(new Entry(i, f));
        }
        return yValues;
    }

    /**
     * 取前sizlimit条数据，空值用上一条有效值填充，起始为默认值
     */
    private ArrayList<String> handListToAvaiable(List<String> data, int sizlimit, String defau) {
        // Walks the first sizlimit entries and carries the last non-empty value forward; defau is
        // reassigned so it becomes the fill for later gaps. With default -50, [null, 240, null,
        // null, 250] becomes [-50, 240, 240, 240, 250]. data must hold at least sizlimit entries,
        // and a zero or negative limit gives an empty list.
        ArrayList<String> list = new ArrayList<>();
        if (sizlimit > 0) {
            for (int i = 0; i < sizlimit; i++) {
                String data1 = data.get(i);
                if (StringUtils.isEmpty(data1)) {
                    list.add(defau);
                } else {
                    list.add(data1);
                    defau = data1;
                }
            }
        }
        return list;
    }

    /**
     * 初始化温度曲线图的四条曲线
     */
    private void initLineChartTempDatas() {
        // All four temperature lines start in the same base colour; changeChartLineColor later
        // marks the selected wheel.
        tSet0 = new LineDataSet(yValuesT0, "左前轮");
        initLineDataSetStyle(tSet0, getResources().getColor(R.color.line_color_log_temper));

        tSet1 = new LineDataSet(yValuesT1, "右前轮");
        initLineDataSetStyle(tSet1, getResources().getColor(R.color.line_color_log_temper));

        tSet2 = new LineDataSet(yValuesT2, "左后轮");
        initLineDataSetStyle(tSet2, getResources().getColor(R.color.line_color_log_temper));

        tSet3 = new LineDataSet(yValuesT3, "右后轮");
        initLineDataSetStyle(tSet3, getResources().getColor(R.color.line_color_log_temper));

        mLineDataTemper = new LineData(tSet0, tSet1, tSet2, tSet3);

        // Keeps wheel order 0 LF, 1 RF, 2 LR, 3 RR, the same as mList, so an index from
        // mSelectTireLocation styles the right line; clearing first keeps exactly four entries
        // after repeated loads.
        mTireTemperDatasetList.clear();
        mTireTemperDatasetList.add(tSet0);
        mTireTemperDatasetList.add(tSet1);
        mTireTemperDatasetList.add(tSet2);
        mTireTemperDatasetList.add(tSet3);

    }

    /**
     * 初始化压力曲线图的四条曲线
     */
    private void initLineChartPressDatas() {

        // Mirrors initLineChartTempDatas with the pressure colour; the wheel names are data set
        // labels, while the legend itself is turned off in initLineChartViewStyle.
        pSet0 = new LineDataSet(yValuesP0, "左前轮");
        initLineDataSetStyle(pSet0, getResources().getColor(R.color.line_color_log_press));

        pSet1 = new LineDataSet(yValuesP1, "右前轮");
        initLineDataSetStyle(pSet1, getResources().getColor(R.color.line_color_log_press));

        pSet2 = new LineDataSet(yValuesP2, "左后轮");
        initLineDataSetStyle(pSet2, getResources().getColor(R.color.line_color_log_press));

        pSet3 = new LineDataSet(yValuesP3, "右后轮");
        initLineDataSetStyle(pSet3, getResources().getColor(R.color.line_color_log_press));


        mLineDataPress = new LineData(pSet0, pSet1, pSet2, pSet3);


        // Same order rule as the temperature list: index i is wheel i, cleared first so a reload
        // replaces rather than appends.
        mTirePressDataSetList.clear();
        mTirePressDataSetList.add(pSet0);
        mTirePressDataSetList.add(pSet1);
        mTirePressDataSetList.add(pSet2);
        mTirePressDataSetList.add(pSet3);
    }


    /**
     * Base look shared by every line: thin, no value text, no point markers and no highlight
     * indicator; changeChartLineColor thickens the selected line and turns markers back on.
     */
    private void initLineDataSetStyle(LineDataSet lineDataSet0, int color) {
        lineDataSet0.setLineWidth(1f);
        lineDataSet0.setDrawValues(false);
        lineDataSet0.setDrawCircles(false);
        lineDataSet0.setColor(color);
        lineDataSet0.setDrawHighlightIndicators(false);

    }


    @Override
    protected void onViewClick(int id) {
        // Tab clicks change the data type and wheel clicks change the wheel, each keeping the
        // other selection; the tip icon only opens the dialog. Whatever was clicked, the four
        // calls below redraw labels, backgrounds, line styles and verdict from the two selections.
        switch (id) {
            case R.id.ll_tire_press:
                mCurrentSelect = 0;
                mLlTirePress.setBackgroundResource(R.mipmap.back_app_major_select);
                mIvTirePress.setImageResource(R.mipmap.icon_tire_log_press_select);
                mLlTireTemp.setBackgroundResource(R.mipmap.back_app_major);
                mIvTireTemp.setImageResource(R.mipmap.icon_tire_log_normal);
                break;
            case R.id.ll_tire_temp:
                mCurrentSelect = 1;
                mLlTirePress.setBackgroundResource(R.mipmap.back_app_major);
                mIvTirePress.setImageResource(R.mipmap.icon_tire_log_normal);
                mLlTireTemp.setBackgroundResource(R.mipmap.back_app_major_select);
                mIvTireTemp.setImageResource(R.mipmap.icon_tire_log_temp_select);
                break;

            case R.id.tv_tyre_lf:
                mSelectTireLocation = 0;
                break;
            case R.id.tv_tyre_rf:
                mSelectTireLocation = 1;
                break;
            case R.id.tv_tyre_lr:
                mSelectTireLocation = 2;
                break;
            case R.id.tv_tyre_rr:
                mSelectTireLocation = 3;
                break;
            case R.id.iv_log_tip:
                showSingleDialog("此结论是根据当前所设定的胎压标准值判定的结果，根据标准值的不同结论会有所变化");
                break;
        }
        // Each of these four calls reads only the selections and shared fields, not another call's
        // output, so their order does not change the result.
        changeYValues(mCurrentSelect, mSelectTireLocation, mPressOriginalUnit, mTemperOriginalUnit);
        changeTyreBackground(mCurrentSelect, mSelectTireLocation);
        changeChartLineColor(mCurrentSelect, mSelectTireLocation);
        changeChartDataReportText(mCurrentSelect, mSelectTireLocation);
    }

    /**
     * 根据当前选择的轮胎和类型展示当前的分析报告
     * currentSelect 0: 胎压 1：胎温
     * tireLocation  0：LF  1:RF  2:LR  3:RR
     */
    private void changeChartDataReportText(int currentSelect, int tireLocation) {
        String reportType = null, report = null, tempReport, errorReport;
        // Builds the verdict as wheel name, type word and result; temperature on wheel 1 with a
        // reading over 80 gives 右前轮温度曾发现异常. When the result is the no-data text the type word is
        // left out, giving e.g. 左后轮数据量不足.
        switch (currentSelect) {
            case 0:
                reportType = "压力";
                tempReport = getPressErrorContent(tireLocation);
                break;
            case 1:
                reportType = "温度";
                tempReport = getTempErrorContent(tireLocation);
                break;
            default:
                tempReport = null;
                break;
        }
        switch (tireLocation) {
            case 0:
                report = "左前轮";
                break;
            case 1:
                report = "右前轮";
                break;
            case 2:
                report = "左后轮";
                break;
            case 3:
                report = "右后轮";
                break;
        }

        // tempReport is set for currentSelect 0 and 1, the only values onViewClick assigns.
        if (tempReport.equals("数据量不足")) {
            errorReport = report + tempReport;
        } else {
            errorReport = report + reportType + tempReport;
        }


        mTvDataDetial.setText(errorReport);
    }

    /**
     * 根据list的数据进行判定胎温正常还是异常
     */
    private String getTempErrorContent(int tireLocation) {
        String content = "";
        List<String> contentList = new ArrayList<>();
        switch (tireLocation) {
            case 0:
                contentList = mT0List;
                break;
            case 1:
                contentList = mT1List;
                break;
            case 2:
                contentList = mT2List;
                break;
            case 3:
                contentList = mT3List;
                break;
        }
        // Reads the raw list, not the filled one, so gap fills never count as readings. Any
        // non-empty value above 80 marks the wheel, and once marked it stays marked for the rest
        // of the loop; 80 itself is normal.
        if (ListUtils.stringListIsEmpty(contentList)) {
            content = NO_DATA;
        } else {
            content = "未发现异常";
            for (String poc : contentList) {
                if (StringUtils.isEmpty(poc))
                    continue;
                int pprs = Integer.parseInt(poc);
                if (pprs > 80) {
                    content = "曾发现异常";
                }
            }
        }
        return content;
    }

    /**
     * Judges a wheel's pressure against its own standard: front for wheels 0 and 1, rear for 2 and
     * 3. A reading is abnormal above 1.25 or below 0.75 times the standard; with 240, readings 300
     * and 180 pass while 301 and 179 fail. This uses the current standards, so an
     * EventChangeStandValue changes the next verdict, unlike the first-load check in mHandler.
     */
    private String getPressErrorContent(int tireLocation) {
        String content = "";
        int pressPic = 0;
        List<String> contentList = new ArrayList<>();
        switch (tireLocation) {
            case 0:
                contentList = mP0List;
                pressPic = mFrontTireStandPress;
                break;
            case 1:
                contentList = mP1List;
                pressPic = mFrontTireStandPress;
                break;
            case 2:
                contentList = mP2List;
                pressPic = mBackTireStandPress;
                break;
            case 3:
                contentList = mP3List;
                pressPic = mBackTireStandPress;
                break;
        }

        if (ListUtils.stringListIsEmpty(contentList)) {
            content = NO_DATA;
        } else {
            content = "未发现异常";
            for (String poc : contentList) {
                if (StringUtils.isEmpty(poc))
                    continue;
                double pprs = Integer.parseInt(poc);
                if (pprs > 1.25 * pressPic || pprs < 0.75 * pressPic) {
                    content = "曾发现异常";
                }
            }
        }

        return content;
    }

    /**
     * Updates the unit text and the three side labels for the current type and wheel. Pressure
     * bounds are the wheel's kPa standard times 1.25 and 0.75, cut to int before any conversion: a
     * standard of 250 gives 312, 250 and 187 for KPA, and those same values are converted for PSI.
     * The unit parameters shadow the fields of the same name, and every caller passes those
     * fields.
     */
    private void changeYValues(int currentSelect, int tireLocation, String mPressOriginalUnit, String mTemperOriginalUnit) {
        String max = "";
        String min = "";
        String normal = "";
        int pressureStandard = 0;
        int maxValueTemp;
        int minValueTemp;
        switch (currentSelect) {
            case 0:
                mTvChartUnit.setText(mPressOriginalUnit);
                // The minimum label takes the warning colour for pressure, whose chart draws a
                // lower limit line, and a neutral colour for temperature, whose chart draws only
                // an upper one.
                mTvMin.setTextColor(getResources().getColor(R.color.text_color_log_warning_value));
                switch (tireLocation) {
                    case 0:
                    case 1:
                        //左前或右前轮的数据
                        pressureStandard = mFrontTireStandPress;
                        maxValueTemp = (int) (1.25 * mFrontTireStandPress);
                        minValueTemp = (int) (0.75 * mFrontTireStandPress);
                        break;
                    case 2:
                    case 3:
                        pressureStandard = mBackTireStandPress;
                        maxValueTemp = (int) (1.25 * mBackTireStandPress);
                        minValueTemp = (int) (0.75 * mBackTireStandPress);
                        break;
                    default:
                        maxValueTemp = 0;
                        minValueTemp = 0;
                        break;
                }
                // Switching on a String requires a non-null unit; any unit other than KPA and PSI
                // goes through the bar conversion.
                switch (mPressOriginalUnit) {
                    case "KPA":
                        max = String.valueOf(maxValueTemp);
                        min = String.valueOf(minValueTemp);
                        normal = String.valueOf(pressureStandard);
                        break;
                    case "PSI":
                        max = String.valueOf(UnitConvertUtils.kpa2Psi(maxValueTemp));
                        min = String.valueOf(UnitConvertUtils.kpa2Psi(minValueTemp));
                        normal = String.valueOf(UnitConvertUtils.kpa2Psi(pressureStandard));
                        break;
                    default:
                        max = String.valueOf(UnitConvertUtils.kpa2Bar(maxValueTemp));
                        min = String.valueOf(UnitConvertUtils.kpa2Bar(minValueTemp));
                        normal = String.valueOf(UnitConvertUtils.kpa2Bar(pressureStandard));
                        break;
                }
                mTvNormal.setText(normal);
                mTvMax.setText(max);
                mTvMin.setText(min);
                break;
            case 1:
                //胎温的数据,数据是摄氏度，需要传过来摄氏度
                mTvChartUnit.setText(mTemperOriginalUnit);
                mTvMin.setTextColor(getResources().getColor(R.color.text_color_pure_nine));
                // Temperature labels are fixed at 80, 40 and 0 degrees Celsius, converted only
                // when the unit is Fahrenheit.
                switch (mTemperOriginalUnit) {
                    case "°C":
                        max = "80";
                        min = "0";
                        normal = "40";
                        break;
                    case "°F":
                        max = String.valueOf(UnitConvertUtils.c2F(80));
                        min = String.valueOf(UnitConvertUtils.c2F(0));
                        normal = String.valueOf(UnitConvertUtils.c2F(40));
                        break;
                    default:
                        max = String.valueOf(UnitConvertUtils.kpa2Bar(0));
                        min = String.valueOf(UnitConvertUtils.kpa2Bar(0));
                        normal = String.valueOf(UnitConvertUtils.kpa2Bar(0));
                        break;

                }
                mTvNormal.setText(normal);
                mTvMax.setText(max);
                mTvMin.setText(min);
                break;
        }
    }

    /**
     * 改变图表的每一条线,显示改变的点
     * currentSelect  0:胎压  1:胎温
     */
    private void changeChartLineColor(int currentSelect, int tireLocation) {
        switch (currentSelect) {
            case 0:
                // The selected wheel gets a thicker line with point markers, and the other three
                // go back to the base style. Only the chart for the current type is made visible.
                // Before the first load has built the four data sets there is no line to style.
                for (int i = 0; i < mTirePressDataSetList.size(); i++) {
                    if (i == tireLocation) {
                        mTirePressDataSetList.get(i).setColor(getResources().getColor(R.color.line_color_log_press_select));
                        mTirePressDataSetList.get(i).setCircleColor(Color.rgb(19, 182, 241));
                        mTirePressDataSetList.get(i).setLineWidth(2f);
                        mTirePressDataSetList.get(i).setCircleRadius(2f);
                        mTirePressDataSetList.get(i).setDrawCircleHole(false);
                        mTirePressDataSetList.get(i).setDrawCircles(true);
                    } else {
                        mTirePressDataSetList.get(i).setColor(getResources().getColor(R.color.line_color_log_press));
                        mTirePressDataSetList.get(i).setLineWidth(1f);
                        mTirePressDataSetList.get(i).setDrawCircles(false);
                    }
                }
                mLineChartPress.invalidate();
                mLineChartPress.setVisibility(View.VISIBLE);
                mLineChartTemp.setVisibility(View.GONE);
                break;
            case 1:
                // Same styling rule as the pressure branch, using the temperature colours, and it
                // shows the temperature chart while hiding the pressure chart.
                for (int i = 0; i < mTireTemperDatasetList.size(); i++) {
                    if (i == tireLocation) {
                        mTireTemperDatasetList.get(i).setColor(getResources().getColor(R.color.line_color_log_temper_select));
                        mTireTemperDatasetList.get(i).setCircleColor(Color.rgb(255, 198, 0));
                        mTireTemperDatasetList.get(i).setLineWidth(2f);
                        mTireTemperDatasetList.get(i).setCircleRadius(2f);
                        mTireTemperDatasetList.get(i).setDrawCircleHole(false);
                        mTireTemperDatasetList.get(i).setDrawCircles(true);
                    } else {
                        mTireTemperDatasetList.get(i).setColor(getResources().getColor(R.color.line_color_log_temper));
                        mTireTemperDatasetList.get(i).setLineWidth(1f);
                        mTireTemperDatasetList.get(i).setDrawCircles(false);
                    }
                }
                mLineChartTemp.invalidate();
                mLineChartTemp.setVisibility(View.VISIBLE);
                mLineChartPress.setVisibility(View.GONE);
                break;

        }


    }

    /**
     * 根据轮胎共同选择的条件改变轮胎背景
     */
    private void changeTyreBackground(int currentSelect, int currentTyre) {
        // Resets all four labels first so only one stays highlighted; the highlight image depends
        // on the type. currentTyre must be 0 to 3 because it indexes mList directly.
        for (TextView textView : mList) {
            textView.setBackgroundResource(R.mipmap.icon_tire_log_tyre_normal);
        }
        switch (currentSelect) {
            case 0:
                //根据位置选择为选中
                mList.get(currentTyre).setBackgroundResource(R.mipmap.icon_tire_log_tyre_press_select);
                break;
            case 1:
                //根据位置选择为选中
                mList.get(currentTyre).setBackgroundResource(R.mipmap.icon_tire_log_tyre_temp_select);
                break;
        }
    }

    private void showSingleDialog(String tip) {
        // The dialog is built once on first use and then reused; only its message is replaced on
        // each call.
        if (mSingleDialog == null) {
            mSingleDialog = new AlertDialog(mActivity).builder()
                    .setTitle("温馨提示")
                    .setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        mSingleDialog.setMsg(tip);
        mSingleDialog.show();
    }


    @Override
    protected void onStartLoadData() {
        // Labels are filled before any data arrives because they depend only on units and
        // standards.
        changeYValues(mCurrentSelect, mSelectTireLocation, mPressOriginalUnit, mTemperOriginalUnit);
        // Opens or creates the private app database on the calling thread; it stays open for the
        // fragment's life and is closed in onDestroy.
        mDatabase = mActivity.openOrCreateDatabase("genius_db.db", mActivity.MODE_PRIVATE, null);
        LogUtils.e("初始化Activity----获取db");
        // The shared-preference flag records that q was created and filled earlier, so the query
        // can start at once; otherwise q is built first and the query follows through what 1.
        if (SPUtils.getBoolean(mActivity, "hasTableQ")) {//是否存在Q表
            LogUtils.e("-------存在Q----------");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long todayZero = DateUtils.getTodayZero();
                    long zeroLong = todayZero / 1000 + 24 * 60 * 60 + 60;
                    String etime = String.valueOf(zeroLong);
                    String stime = String.valueOf(zeroLong - 28 * 24 * 60 * 60);
                    getLineChartDataCursor(stime, etime, mApplication.getBugooTpmsMacAddress());
                    LogUtils.e("cursor-------get------sucess------");
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                    LogUtils.e("cursor----onstart---初始化原始数据完成");

                }
            }).start();
        } else {
            // q is created on this thread so that it exists before the worker below starts
            // inserting into it.
            mDatabase.execSQL(CREATE_TABLE_Q);
            LogUtils.e("创建表Q---------");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("表Q插入数据--------");
                    // The insert loop holds the fragment lock and returns early if onDestroy has
                    // already closed the database. Each INSERT_DATA_Q run doubles the table and
                    // adds one row, so 13 runs leave 8191 rows.
                    synchronized (TireLogFreeGoFragment.this) {
                        if (!mDatabase.isOpen()) {
                            return;
                        }
                        for (int i = 0; i < 13; i++) {
                            mDatabase.execSQL(INSERT_DATA_Q);
                        }
                    }
                    // The flag is set only after the inserts, and the query is started through
                    // what 1 only after that; an early return above skips both.
                    SPUtils.putBoolean(mActivity, "hasTableQ", true);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);

                }
            }).start();

        }
        LogUtils.e("onStartLoadData----结束");
    }

    /**
     * Delivered on the main thread by EventBus. Only the unit text and side labels change; the
     * plotted entries stay as read from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnitChangeEvent(EventUnitChange event) {
        if (event == null) return;
        LogUtils.e("---日志页面-----接收到展示单位变化------" + event.toString());
        mPressOriginalUnit = event.getPreunit();
        mTemperOriginalUnit = event.getTempunit();
        changeYValues(mCurrentSelect, mSelectTireLocation, mPressOriginalUnit, mTemperOriginalUnit);
    }

    /**
     * Stores new standards and refreshes the side labels; getPressErrorContent uses them on the
     * next click. The warning fields, limit lines and axis range set from initData are not
     * recomputed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveValueChangeEvent(EventChangeStandValue event) {
        if (event == null) return;
        LogUtils.e("---日志页面-----接收到标准值变化------" + event.toString());
        mFrontTireStandPress = event.getFront();
        mBackTireStandPress = event.getRear();
        changeYValues(mCurrentSelect, mSelectTireLocation, mPressOriginalUnit, mTemperOriginalUnit);
    }


    //申明数据库和表
    private static final String CREATE_TABLE_Q = "CREATE TABLE IF NOT EXISTS q(i INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,n INTEGER )";
    /**
     * Inserts one row for each distinct value among all existing i plus 0, since UNION drops
     * duplicates. On an empty table the runs insert 1, 2, 4 and so on, so after k runs q holds 2^k
     * - 1 rows with i running 1 to 2^k - 1; the queries use q only as a list of consecutive
     * integers.
     */
    private static final String INSERT_DATA_Q = "insert into q (n) select i from q union select 0";

    /**
     * Synchronized on the fragment, the lock onDestroy takes before closing, and returns null
     * without touching the lists when the database is already closed. Subquery a numbers day
     * buckets i = 1 to (etime - stime) / 86400, each starting at stime floored to a multiple of
     * 86400 plus i - 1 days. Subquery b groups this device's Tire_Log rows by the same day floor
     * and pivots wheel index n 0 to 3 into p0 to p3 and t0 to t3, keeping each day's maximum.
     */
    private synchronized Cursor getLineChartDataCursor(String stime, String etime, String bugooTpmsMacAddress) {
        if (!mDatabase.isOpen()) {
            return null;
        }
        // With stime 1000000 and a 28-day span, i runs 1 to 28; 1000000 / 86400 floors to 11, so
        // bucket 1 starts at 950400 and bucket 28 at 3283200. The left join keeps every bucket,
        // with null p and t columns where a day has no log row, and ORDER BY i keeps buckets in
        // time order.
        String sql = "select * from (select i,(" + stime + "/(3600*24))*(3600*24)+(i-1)*(3600*24) as stime,("
                + stime + "/(3600*24))*(3600*24)+(i-1)*(3600*24)+((3600*24)-1) as etime from q where i<= ((" + etime + "-" + stime + ")/(3600*24))) a left join " +
                "(select (d/(3600*24))*(3600*24) as td ,max(case n when 0 then p end) p0,max(case n when 1 then p end) p1,max(case n " +
                "when 2 then p end) p2,max(case n when 3 then p end) p3 ,max(case n when 0 then t end) t0,max(case n when 1 then t end) t1,max(" +
                "case n when 2 then t end) t2,max(case n when 3 then t end) t3 from Tire_Log t where mac = ? and d between " +
                stime + " and " + etime + " group by (d/(3600*24))*(3600*24)) b on b.td = a.stime order by i";
        LogUtils.e("----sql语句-----" + sql);
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(bugooTpmsMacAddress)});
        LogUtils.e("cursor--------数量--" + cursor.getCount());
        // The shared lists are cleared and refilled in place, one entry per bucket row; getString
        // returns null for an SQL NULL, so days without a log become null entries.
        ListUtils.clear(mTdList);
        ListUtils.clear(mP0List);
        ListUtils.clear(mP1List);
        ListUtils.clear(mP2List);
        ListUtils.clear(mP3List);
        ListUtils.clear(mT0List);
        ListUtils.clear(mT1List);
        ListUtils.clear(mT2List);
        ListUtils.clear(mT3List);
        while (cursor.moveToNext()) {
            mTd = cursor.getString(cursor.getColumnIndex("stime"));
            mP0 = cursor.getString(cursor.getColumnIndex("p0"));
            mP1 = cursor.getString(cursor.getColumnIndex("p1"));
            mP2 = cursor.getString(cursor.getColumnIndex("p2"));
            mP3 = cursor.getString(cursor.getColumnIndex("p3"));
            mT0 = cursor.getString(cursor.getColumnIndex("t0"));
            mT1 = cursor.getString(cursor.getColumnIndex("t1"));
            mT2 = cursor.getString(cursor.getColumnIndex("t2"));
            mT3 = cursor.getString(cursor.getColumnIndex("t3"));

            mTdList.add(mTd);
            mP0List.add(mP0);
            mP1List.add(mP1);
            mP2List.add(mP2);
            mP3List.add(mP3);
            mT0List.add(mT0);
            mT1List.add(mT1);
            mT2List.add(mT2);
            mT3List.add(mT3);
        }

        LogUtils.e("TdList-----------" + mTdList.toString());
        LogUtils.e("mP0List----------" + mP0List.toString());
        LogUtils.e("mP1List----------" + mP1List.toString());
        LogUtils.e("mP2List----------" + mP2List.toString());
        LogUtils.e("mP3List----------" + mP3List.toString());
        LogUtils.e("mT0List----------" + mT0List.toString());
        LogUtils.e("mT1List----------" + mT1List.toString());
        LogUtils.e("mT2List----------" + mT2List.toString());
        LogUtils.e("mT3List----------" + mT3List.toString());

        cursor.close();
        return cursor;
    }

    private Cursor getLineChartPressureDataCursor(String stime, String etime, String bugooTpmsMacAddress) {
        // Pressure-only variant of the day query: a bucket joins b when the day floor lies between
        // the bucket's start and end seconds, and the rows fill mTdpList and the four pressure
        // lists.
        String sql = "select * from (select i,(" + stime + "/(3600*24))*(3600*24)+(i-1)*(3600*24) as stime,("
                + stime + "/(3600*24))*(3600*24)+(i-1)*(3600*24)+((3600*24)-1) as etime from q where i<= ((" + etime + "-" + stime + ")/(3600*24))) a left join " +
                "(select (d/(3600*24))*(3600*24) as td ,max(case n when 0 then p end) p0,max(case n when 1 then p end) p1,max(case n " +
                "when 2 then p end) p2,max(case n when 3 then p end) p3 from Tire_Log t where mac = ? and d between " +
                stime + " and " + etime + " group by (d/(3600*24))*(3600*24)) b on b.td between a.stime and a.etime  order by i";
        LogUtils.e("----sql语句-----" + sql);
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(bugooTpmsMacAddress)});
        LogUtils.e("-胎压---cursor----数量--" + cursor.getCount());

        ListUtils.clear(mTdpList);
        ListUtils.clear(mP0List);
        ListUtils.clear(mP1List);
        ListUtils.clear(mP2List);
        ListUtils.clear(mP3List);

        while (cursor.moveToNext()) {
            mTdp = cursor.getString(cursor.getColumnIndex("stime"));
            mP0 = cursor.getString(cursor.getColumnIndex("p0"));
            mP1 = cursor.getString(cursor.getColumnIndex("p1"));
            mP2 = cursor.getString(cursor.getColumnIndex("p2"));
            mP3 = cursor.getString(cursor.getColumnIndex("p3"));

            mTdpList.add(mTdp);
            mP0List.add(mP0);
            mP1List.add(mP1);
            mP2List.add(mP2);
            mP3List.add(mP3);
        }

        cursor.close();
        return cursor;
    }

    private Cursor getLineChartTempDataCursor(String stime, String etime, String bugooTpmsMacAddress) {
        // Temperature-only variant with 600-second buckets instead of days: i runs up to (etime -
        // stime) / 600, so a one-hour span gives 6 buckets, and readings are grouped by d floored
        // to 600 seconds. The rows fill mTdtList and the four temperature lists, which
        // initLineChartTempYValues reads.
        String sql = "select * from (select i,(" + stime + "/600)*600+(i-1)*600 as stime," +
                "(" + stime + "/600)*600+(i-1)*600+(600-1) as etime from " +
                "q where i<= ((" + etime + "-" + stime + ")/600)) a left join " +
                "(select (d/600)*600 as td " +
                ",max(case n when 0 then t end) t0" +
                ",max(case n when 1 then t end) t1" +
                ",max(case n when 2 then t end) t2" +
                ",max(case n when 3 then t end) t3 " +
                "from Tire_Log t where mac = ? and d between " + stime + " and " + etime + " group by  (d/600)*600) b on b.td between a.stime and a.etime  order by i";
        LogUtils.e("----sql语句-----" + sql);
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(bugooTpmsMacAddress)});
        LogUtils.e("--胎温---cursor---数量--" + cursor.getCount());
        ListUtils.clear(mTdtList);
        ListUtils.clear(mT0List);
        ListUtils.clear(mT1List);
        ListUtils.clear(mT2List);
        ListUtils.clear(mT3List);

        while (cursor.moveToNext()) {
            mTdt = cursor.getString(cursor.getColumnIndex("stime"));
            mT0 = cursor.getString(cursor.getColumnIndex("t0"));
            mT1 = cursor.getString(cursor.getColumnIndex("t1"));
            mT2 = cursor.getString(cursor.getColumnIndex("t2"));
            mT3 = cursor.getString(cursor.getColumnIndex("t3"));

            mTdtList.add(mTdt);
            mT0List.add(mT0);
            mT1List.add(mT1);
            mT2List.add(mT2);
            mT3List.add(mT3);
        }

        cursor.close();
        return cursor;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Warning bounds use the front standard only, in integer math: 250 gives 312 and 187, and
        // the axis adds 250 / 8 = 31 on each side for 343 and 156.
        mTemperOriginalUnit = mApplication.getTempUnit();
        mPressOriginalUnit = mApplication.getPressureUnit();
        mFrontTireStandPress = mApplication.getPressureStandardFront();
        mBackTireStandPress = mApplication.getPressureStandardRear();
        mTirePressWaringMax = mFrontTireStandPress * 5 / 4;
        mTirePressWaringMin = mFrontTireStandPress * 3 / 4;
        mTirePressYmax = mTirePressWaringMax + (mFrontTireStandPress / 8);
        mTirePressYmin = mTirePressWaringMin - (mFrontTireStandPress / 8);
        mLogReport = "左前轮压力未发现异常";
        // The check keeps the same subscriber from being registered twice; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.e("胎压报警范围-----max----" + mTirePressWaringMax + "----min--" + mTirePressWaringMin);
        LogUtils.e("胎压范围-----max----" + mTirePressYmax + "----min--" + mTirePressYmin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The database opened in onStartLoadData is closed here, under the lock its workers hold
        // while they use it, so a running query ends first and later ones find it closed.
        synchronized (this) {
            mDatabase.close();
        }
    }

    @Override
    protected void initView() {
        mTitleBar = (AppTitleBar) mRootView.findViewById(R.id.titlebar);
        mLlTirePress = (LinearLayout) mRootView.findViewById(R.id.ll_tire_press);
        mLlTireTemp = (LinearLayout) mRootView.findViewById(R.id.ll_tire_temp);
        mIvTirePress = (ImageView) mRootView.findViewById(R.id.iv_tire_press);
        mIvTireTemp = (ImageView) mRootView.findViewById(R.id.iv_tire_temp);
        mTvTyreLF = (TextView) mRootView.findViewById(R.id.tv_tyre_lf);
        mTvTyreRF = (TextView) mRootView.findViewById(R.id.tv_tyre_rf);
        mTvTyreLR = (TextView) mRootView.findViewById(R.id.tv_tyre_lr);
        mTvTyreRR = (TextView) mRootView.findViewById(R.id.tv_tyre_rr);
        // This order LF, RF, LR, RR defines the wheel indexes 0 to 3 used by the click handler,
        // the data set lists and the verdict methods.
        mList = new ArrayList<>();
        mList.add(mTvTyreLF);
        mList.add(mTvTyreRF);
        mList.add(mTvTyreLR);
        mList.add(mTvTyreRR);

        mTvChartUnit = (TextView) mRootView.findViewById(R.id.tv_unit);
        mIvLogTip = (ImageView) mRootView.findViewById(R.id.iv_log_tip);
        mTvDataDetial = (TextView) mRootView.findViewById(R.id.tv_data_detial);


        mLineChartPress = (LineChart) mRootView.findViewById(R.id.line_chart_press);
        mLineChartTemp = (LineChart) mRootView.findViewById(R.id.line_chart_temper);
        mTvMax = (TextView) mRootView.findViewById(R.id.tv_max);
        mTvNormal = (TextView) mRootView.findViewById(R.id.tv_normal);
        mTvMin = (TextView) mRootView.findViewById(R.id.tv_min);


        mTvChartTip = (TextView) mRootView.findViewById(R.id.tv_chart_tip);
        mTvX1 = (TextView) mRootView.findViewById(R.id.tv_value_x1);
        mTvX2 = (TextView) mRootView.findViewById(R.id.tv_value_x2);
        mTvX3 = (TextView) mRootView.findViewById(R.id.tv_value_x3);
        mTvX4 = (TextView) mRootView.findViewById(R.id.tv_value_x4);
        mTvX5 = (TextView) mRootView.findViewById(R.id.tv_value_x5);

        // Styles both charts once; the pressure limit lines and axis range use the warning fields
        // as they are when this runs, and nothing later restyles them.
        initLineChartViewStyle(mLineChartPress, 0);
        initLineChartViewStyle(mLineChartTemp, 1);
    }


    /**
     * 开始初始化折线图
     */
    private void initLineChartViewStyle(LineChart lineChart, int i) {
        //设置图表的背景颜色:
        lineChart.setBackgroundColor(getResources().getColor(R.color.back_color_tirelog_line_chart));

        //设置无数据提示
        lineChart.setNoDataText(" ");
        // Each chart gets its own Description with blank text; the field only keeps the last one
        // made.
        mDescription = new Description();
        mDescription.setText(" ");
        mDescription.setTextSize(20f);
        lineChart.setDescription(mDescription);
        lineChart.setDrawGridBackground(false);
        lineChart.setBorderColor(getResources().getColor(R.color.text_color_pure_five));
        lineChart.setBorderWidth(1);

        lineChart.setDrawBorders(true);//是否让这个图表显示边框
        //不允许点击或缩放
        lineChart.setTouchEnabled(false);
        //禁止拖拽
        lineChart.setDragEnabled(false);
        //禁止缩放
        lineChart.setScaleEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        lineChart.setPinchZoom(false);//如果禁用,扩展可以在x轴和y轴分别完成
        lineChart.setDoubleTapToZoomEnabled(false);//是否启用通过双击以缩放

        lineChart.setHighlightPerDragEnabled(false);//拖拽不高亮
        lineChart.setHighlightPerTapEnabled(false);//点击不高亮

        lineChart.setDragDecelerationEnabled(false);//关闭拖拽减速
        lineChart.setDragDecelerationFrictionCoef(0f);//拖动的摩擦系数
        // Content spans the full width with 5 dp above and below, and no room is kept for axes or
        // legend, which are all turned off below.
        lineChart.setViewPortOffsets(0f, DensityUtil.dp2px(mActivity, 5), 0f, DensityUtil.dp2px(mActivity, 5));

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);

        // Both axes are hidden, but the left axis still carries the value range and limit lines
        // set below.
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);

        // Chart 0 gets upper and lower pressure warning lines and the widened pressure range; the
        // other chart gets one temperature line at mTireTemperWaringMax and the fixed -20 to 100
        // range. removeAllLimitLines keeps a repeated call from stacking lines.
        if (i == 0) {
            LimitLine limitLine = new LimitLine(mTirePressWaringMax, " ");
            LimitLine limitLine2 = new LimitLine(mTirePressWaringMin, " ");
            limitLine.setLineWidth(0.5f);
            limitLine.setLineColor(getResources().getColor(R.color.line_color_tirelog_warn));
            limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine2.setLineWidth(0.5f);
            limitLine2.setLineColor(getResources().getColor(R.color.line_color_tirelog_warn));
            limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            leftAxis.removeAllLimitLines();


            leftAxis.addLimitLine(limitLine);
            leftAxis.addLimitLine(limitLine2);
            leftAxis.setAxisMaximum(mTirePressYmax);
            leftAxis.setAxisMinimum(mTirePressYmin);

        } else {
            LimitLine limitLine = new LimitLine(mTireTemperWaringMax, " ");
            limitLine.setLineWidth(0.5f);
            limitLine.setLineColor(getResources().getColor(R.color.line_color_tirelog_warn));

            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            leftAxis.removeAllLimitLines();

            leftAxis.addLimitLine(limitLine);


            leftAxis.setAxisMaximum(mTireTemperYmax);
            leftAxis.setAxisMinimum(mTireTemperYmin);
        }

    }

    @Override
    protected void setListener() {
        // The fragment itself is the click listener for both tabs, the four wheel labels and the
        // tip icon.
        mLlTirePress.setOnClickListener(this);
        mLlTireTemp.setOnClickListener(this);
        mTvTyreLF.setOnClickListener(this);
        mTvTyreRF.setOnClickListener(this);
        mTvTyreLR.setOnClickListener(this);
        mTvTyreRR.setOnClickListener(this);
        mIvLogTip.setOnClickListener(this);
        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                mActivity.finish();
            }

            @Override
            public void onRightClick() {
                // Sharing is handed the whole root view of this page.
                ShareManager.shareDialog(mActivity, mRootView);
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        // The layout must contain every id looked up in initView, or the casts there get null
        // views.
        return R.layout.fragment_tire_log_freego;
    }


}
