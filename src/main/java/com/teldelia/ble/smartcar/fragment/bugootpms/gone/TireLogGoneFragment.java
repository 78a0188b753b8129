/*
 * Shows the last 24 hours of four tires' pressure and temperature as two line charts, plus a
 * readout of the four values and their minute for one selected point. A worker thread runs a
 * per-minute SQLite query (seeding helper table q once, on first use), fills the raw lists under
 * the mTdList lock and posts message 0. On the main thread that message forward-fills gaps, builds
 * chart entries, shows the newest minute and wires up the charts. Seekbar releases and chart drags
 * both shift the shared mCurrentTireIndex and refresh the readout through
 * setTirePressDataBaseIndex or setTireTemperDataBaseIndex, each of which also pans the other
 * chart; while resumed, the load repeats every DRAWLINE_INTERVAL seconds.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.gone;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldelia.base.BaseFragment;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.common.utils.DateUtils;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.ScreenUtils;
import com.teldelia.common.utils.ServicesPoolUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.UnitConvertUtils;
import com.teldelia.widget.SpinnerPopWindowTireLog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one shared position, mCurrentTireIndex, into the per-minute lists, so the pressure and
 * temperature views work from the same minute index.
 */
public class TireLogGoneFragment extends BaseFragment {
	/**
	 * Raw minute-start timestamps in seconds from the last query, one per row. The list object is
	 * also the lock shared by the query, the seeding of q, the chart-data build and onDestroy.
	 */
	private ArrayList<String> mTdList = new ArrayList<>();
	/**
	 * Copy of mTdList taken in initLineChartYValues and read by setTireOccurTime, so the shown
	 * time matches the final value lists even while a worker refills the raw list.
	 */
	private ArrayList<String> mTdListFinal = new ArrayList<>();
	/**
	 * Raw per-minute pressure text for tire positions 0 to 3 (LF, RF, LR, RR). A minute with no
	 * reading holds the null the cursor returns for a NULL column.
	 */
	private ArrayList<String> mP0List = new ArrayList<>();
	private ArrayList<String> mP1List = new ArrayList<>();
	private ArrayList<String> mP2List = new ArrayList<>();
	private ArrayList<String> mP3List = new ArrayList<>();

	private ArrayList<String> mT0List = new ArrayList<>();
	private ArrayList<String> mT1List = new ArrayList<>();
	private ArrayList<String> mT2List = new ArrayList<>();
	private ArrayList<String> mT3List = new ArrayList<>();

	/**
	 * Gap-filled copies of the raw pressure lists (the temperature ones follow), each as long as
	 * mTdListFinal. The readout and the chart entries are built from these.
	 */
	private ArrayList<String> mP0ListFinal = new ArrayList<>();
	private ArrayList<String> mP1ListFinal = new ArrayList<>();
	private ArrayList<String> mP2ListFinal = new ArrayList<>();
	private ArrayList<String> mP3ListFinal = new ArrayList<>();

	private ArrayList<String> mT0ListFinal = new ArrayList<>();
	private ArrayList<String> mT1ListFinal = new ArrayList<>();
	private ArrayList<String> mT2ListFinal = new ArrayList<>();
	private ArrayList<String> mT3ListFinal = new ArrayList<>();
	private LineData mLineDataPress;
	private SQLiteDatabase mDatabase;
	private ArrayList<RelativeLayout> mRlTireDataList = new ArrayList<>();
	private ArrayList<TextView> mTvTireDataList = new ArrayList<>();
	private ArrayList<TextView> mTvTireDataUnitList = new ArrayList<>();
	private ArrayList<TextView> mTvTireLocationList = new ArrayList<>();
	private ArrayList<RelativeLayout> mRlTireTemperDataList = new ArrayList<>();
	private ArrayList<TextView> mTvTireTemperDataList = new ArrayList<>();
	private ArrayList<TextView> mTvTireTemperDataUnitList = new ArrayList<>();
	private ArrayList<TextView> mTvTireTemperLocationList = new ArrayList<>();
	private LineChart lineChartPress;
	private LineChart lineChartTemper;
	private ArrayList<String> mTireUnitList;
	private SpinnerPopWindowTireLog<String> mPopTireUnit;
	private ArrayList<String> mTireTemperUnitList;
	private SpinnerPopWindowTireLog<String> mPopTireTemperUnit;
	private ArrayList<String> mTimeUnitList;
	private SpinnerPopWindowTireLog<String> mPopTimeUnit;
	/**
	 * Units read from the app in initData; the selected units and the unit labels start from
	 * these.
	 */
	private String mPressOriginalUnit;
	private String mTemperOriginalUnit;
	private String mSelectTirePressUnit;
	private String mSelectTireTemperUnit;
	/**
	 * The four pressure and four temperature data sets in tire order, kept so changeChartLineColor
	 * can restyle one line without rebuilding the chart.
	 */
	private ArrayList<LineDataSet> mTirePressDataSetList = new ArrayList<>();
	private ArrayList<LineDataSet> mTireTemperDatasetList = new ArrayList<>();
	/**
	 * Set in onPause and onDestroy and cleared in onResume; mLineViewUpdater checks it before
	 * reloading and reposting itself.
	 */
	private boolean mStopDrawing;
	private float initialSeekLocation = 1f;//最初默认数据展示的是最右侧也就是时间上最新的数据
	/**
	 * Seekbar progress at the last release. The seekbar listener uses it to turn a new progress
	 * into an index delta, and the index setters use it as their lower clamp.
	 */
	private int mFinalSeekProgress = 100;
	private int initOffestIndex;
	private int mTireTemperYmax = 90;
	private int mTireTemperYmin = -30;
	private int mBackTireStandPress;
	private int mFrontTireStandPress;
	private int mTirePressYmax;
	private int mTirePressYmin;
	private int mTirePressWaringMax;
	private int mTirePressWaringMin;
	private int mTireTemperWaringMax = 80;
	/**
	 * Used twice: as the reload period in seconds (times 1000 for postDelayed) and as the seekbar
	 * scale, where offset * 100 / 100 makes one progress step equal one minute.
	 */
	private static final int DRAWLINE_INTERVAL = 100;//100s
	/**
	 * Index into the final lists of the minute currently shown. It is set to the newest row on
	 * each load and moved by the seekbar and by drags on either chart.
	 */
	private int mCurrentTireIndex;
	private int mChartTemperOffestIndex;
	private int mChartPressOffestIndex;
	private float mChartPressStartX;
	private float mChartPressEndX;
	private float mChartTemperStartX;
	private float mChartTemperEndX;
	private float mChartTemperScalDx;
	private float mChartPressScalDx;
	private String mTd;
	private String mP0;
	private String mP1;
	private String mP2;
	private String mP3;
	private String mT0;
	private String mT1;
	private String mT2;
	private String mT3;
	private int mFinalOffestIndex;
	private String mTirePressValueLF;
	private String mTirePressValueRF;
	private String mTirePressValueLR;
	private String mTirePressValueRR;
	private String mTireTemperValueLF;
	private String mTireTemperValueRF;
	private String mTireTemperValueLR;
	private String mTireTemperValueRR;
	/**
	 * Table q only supplies consecutive row numbers i = 1, 2, 3, …; the query joins on i to get
	 * one row per minute whether or not a reading exists.
	 */
	private static final String CREATE_TABLE_Q = "CREATE TABLE IF NOT EXISTS q(i INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,n INTEGER )";
	/**
	 * Each run inserts one row per existing row plus one for the literal 0 (UNION drops
	 * duplicates, and no i is 0). The count therefore goes 0, 1, 3, 7, which is 2^k - 1 rows after
	 * k runs.
	 */
	private static final String INSERT_DATA_Q = "insert into q (n) select i from q union select 0";//插入SQL命令
	/**
	 * Sentinels that handListToAvaiable puts in place of leading gaps. setTirePressData and
	 * setTireTemperData show "___" instead of a number when they meet them.
	 */
	private static final String TIREPRESS_DEFALUTVALEW = "-50";
	private static final String TIRETEMP_DEFALUTVALEW = "-100";
	/**
	 * Thirteen doubling inserts leave 8191 rows in q, more than the 1440 minutes a 24-hour window
	 * needs.
	 */
	private static final int QCOUNT = 13;
	private ExampleApplication mExampleApplication;
	private Description mDescription;
	private int mCurrentTireTemperIndex;
	private int mCurrentTirePressIndex;
	/**
	 * Row count of the last non-empty load (1440 for a full day). It is 0 until then, which the
	 * index setters treat as nothing to show.
	 */
	private int mTireLogCount;
	private static final int TIRELOGCOUNT = 100;
	private String mSelectTimeString;


	/**
	 * 显示所选数据的发生时间
	 */
	private void setTireOccurTime(int index) {
		// Reads the snapshot timestamp at index, which is a minute start in seconds. An empty
		// value leaves the previous time text on screen.
		mSelectTimeString = mTdListFinal.get(index);
		LogUtils.e("------胎压发生时间------" + mSelectTimeString);
		if (!StringUtils.isEmpty(mSelectTimeString)) {
			// Converted to milliseconds before formatting; for example, 60 seconds becomes 60000
			// ms.
			long d = Long.parseLong(mSelectTimeString);
			d = d * 1000;
			String time = DateUtils.time2String(d, "MM月dd日 HH:mm");
			mTvTireDataTime.setText(time);
		}

	}

	/**
	 * Writes the four temperature readouts. Values are treated as whole Celsius numbers and
	 * converted with c2F only when °F is selected. Only the local parameters are reassigned, so
	 * the stored fields keep their original text.
	 */
	private void setTireTemperData(
			String tireTemperValueLF,
			String tireTemperValueRF,
			String tireTemperValueLR,
			String tireTemperValueRR) {
		LogUtils.e("当前胎温单位是----" + mSelectTireTemperUnit.toString());
		// Empty values and the -100 sentinel both show "___". Integer.parseInt below throws
		// NumberFormatException on any text that is not a whole number.
		if (!StringUtils.isEmpty(tireTemperValueLF) && !TIRETEMP_DEFALUTVALEW.equals(tireTemperValueLF)) {
			//处理左前轮
			if (mSelectTireTemperUnit.equals("°F")) {
				tireTemperValueLF = String.valueOf(UnitConvertUtils.c2F(Integer.parseInt(tireTemperValueLF)));
			}
			LogUtils.e("左--前轮胎的温度值是----" + tireTemperValueLF);
			mTvTireTemperDataLF.setText(tireTemperValueLF);
		} else {
			mTvTireTemperDataLF.setText("___");
		}
		//右前轮
		if (!StringUtils.isEmpty(tireTemperValueRF) && !TIRETEMP_DEFALUTVALEW.equals(tireTemperValueRF)) {
			//处理右前轮
			if (mSelectTireTemperUnit.equals("°F")) {
				tireTemperValueRF = String.valueOf(UnitConvertUtils.c2F(Integer.parseInt(tireTemperValueRF)));
			}
			LogUtils.e("右--前轮胎的温度值是----" + tireTemperValueRF);
			mTvTireTemperDataRF.setText(tireTemperValueRF);
		} else {
			mTvTireTemperDataRF.setText("___");
		}
		//左后轮
		if (!StringUtils.isEmpty(tireTemperValueLR) && !TIRETEMP_DEFALUTVALEW.equals(tireTemperValueLR)) {
			if (mSelectTireTemperUnit.equals("°F")) {
				tireTemperValueLR = String.valueOf(UnitConvertUtils.c2F(Integer.parseInt(tireTemperValueLR)));
			}
			LogUtils.e("左--后轮胎的温度值是----" + tireTemperValueLR);
			mTvTireTemperDataLR.setText(tireTemperValueLR);
		} else {
			mTvTireTemperDataLR.setText("___");
		}
		//右后轮
		if (!StringUtils.isEmpty(tireTemperValueRR) && !TIRETEMP_DEFALUTVALEW.equals(tireTemperValueRR)) {
			if (mSelectTireTemperUnit.equals("°F")) {
				tireTemperValueRR = String.valueOf(UnitConvertUtils.c2F(Integer.parseInt(tireTemperValueRR)));
			}
			LogUtils.e("右--后前轮胎的温度值是----" + tireTemperValueRR);
			mTvTireTemperDataRR.setText(tireTemperValueRR);
		} else {
			mTvTireTemperDataRR.setText("___");
		}

	}

	/**
	 * Writes the four pressure readouts from kPa text, converting with kpa2Psi for PSI or kpa2Bar
	 * for BAR. KPA and any other unit show the text unchanged, and empty or -50 values show "___".
	 */
	private void setTirePressData(
			String tirePressValueLF,
			String tirePressValueRF,
			String tirePressValueLR,
			String tirePressValueRR) {
		LogUtils.e("当前胎压值单位是----" + mSelectTirePressUnit.toString());

		if (!StringUtils.isEmpty(tirePressValueLF) && !TIREPRESS_DEFALUTVALEW.equals(tirePressValueLF)) {
			//处理左前轮
			if (mSelectTirePressUnit.equals("PSI")) {
				tirePressValueLF = String.valueOf(UnitConvertUtils.kpa2Psi(Integer.parseInt(tirePressValueLF)));
			}
			if (mSelectTirePressUnit.equals("BAR")) {
				tirePressValueLF = String.valueOf(UnitConvertUtils.kpa2Bar(Integer.parseInt(tirePressValueLF)));
			}
			LogUtils.e("左--前轮胎的胎压值是----" + tirePressValueLF);
			mTvTireDataLF.setText(tirePressValueLF);
		} else {
			mTvTireDataLF.setText("___");
		}
		//右前轮
		if (!StringUtils.isEmpty(tirePressValueRF) && !TIREPRESS_DEFALUTVALEW.equals(tirePressValueRF)) {
			//处理右前轮
			if (mSelectTirePressUnit.equals("PSI")) {
				tirePressValueRF = String.valueOf(UnitConvertUtils.kpa2Psi(Integer.parseInt(tirePressValueRF)));
			}
			if (mSelectTirePressUnit.equals("BAR")) {
				tirePressValueRF = String.valueOf(UnitConvertUtils.kpa2Bar(Integer.parseInt(tirePressValueRF)));
			}
			LogUtils.e("右--前轮胎的胎压值是----" + tirePressValueRF);
			mTvTireDataRF.setText(tirePressValueRF);
		} else {
			mTvTireDataRF.setText("___");
		}
		//左后轮
		if (!StringUtils.isEmpty(tirePressValueLR) && !TIREPRESS_DEFALUTVALEW.equals(tirePressValueLR)) {
			if (mSelectTirePressUnit.equals("PSI")) {
				tirePressValueLR = String.valueOf(UnitConvertUtils.kpa2Psi(Integer.parseInt(tirePressValueLR)));
			}
			if (mSelectTirePressUnit.equals("BAR")) {
				tirePressValueLR = String.valueOf(UnitConvertUtils.kpa2Bar(Integer.parseInt(tirePressValueLR)));
			}
			LogUtils.e("左--后轮胎的胎压值是----" + tirePressValueLR);
			mTvTireDataLR.setText(tirePressValueLR);
		} else {
			mTvTireDataLR.setText("___");
		}
		//右后轮
		if (!StringUtils.isEmpty(tirePressValueRR) && !TIREPRESS_DEFALUTVALEW.equals(tirePressValueRR)) {
			if (mSelectTirePressUnit.equals("PSI")) {
				tirePressValueRR = String.valueOf(UnitConvertUtils.kpa2Psi(Integer.parseInt(tirePressValueRR)));
			}
			if (mSelectTirePressUnit.equals("BAR")) {
				tirePressValueRR = String.valueOf(UnitConvertUtils.kpa2Bar(Integer.parseInt(tirePressValueRR)));
			}
			LogUtils.e("右--后前轮胎的胎压值是----" + tirePressValueRR);
			mTvTireDataRR.setText(tirePressValueRR);
		} else {
			mTvTireDataRR.setText("___");
		}
	}

	/**
	 * Chart entries built from the final lists with x equal to the list index, so a point's x
	 * equals the index the readout uses.
	 */
	private ArrayList<Entry> yValuesP0;
	private ArrayList<Entry> yValuesP1;
	private ArrayList<Entry> yValuesP2;
	private ArrayList<Entry> yValuesP3;
	private ArrayList<Entry> yValuesT0;
	private ArrayList<Entry> yValuesT1;
	private ArrayList<Entry> yValuesT2;
	private ArrayList<Entry> yValuesT3;
	private LineData mLineDataTemper;
	/**
	 * Data sets for the current chart data, rebuilt on every load and referenced again through
	 * mTirePressDataSetList and mTireTemperDatasetList.
	 */
	private LineDataSet pSet0;
	private LineDataSet pSet1;
	private LineDataSet pSet2;
	private LineDataSet pSet3;
	private LineDataSet tSet0;
	private LineDataSet tSet1;
	private LineDataSet tSet2;
	private LineDataSet tSet3;
	private SeekBar mSeekBar;

	/**
	 * 处理偏移更改所展示的胎压
	 *
	 * @param index
	 */
	private void setTirePressDataBaseIndex(int index) {
		// Moves the pressure readout to index: it clamps the index, writes the result back to
		// mCurrentTireIndex, pans the temperature chart to match, then shows the time and the four
		// pressures at that row. Callers pass the shared index after adding a delta to it.
		LogUtils.e("滑动后胎压索引---***" + index + "----当前光标位置---" + mFinalSeekProgress);
		// mTireLogCount stays 0 until a load with rows has finished, so seekbar, drag or unit
		// events that come earlier do nothing.
		if (mTireLogCount <= 0) {
			return;
		}
		// Clamps the index into [mFinalSeekProgress - 1, mTireLogCount - 1] before it is used to
		// index the final lists. Example: progress 100 and 1440 rows keep the index within
		// 99..1439. Any index below the progress falls back to progress - 1 (0 at progress 0).
		if (index < mFinalSeekProgress) {
			mCurrentTireIndex = Math.max(mFinalSeekProgress - 1, 0);
		} else if (index >= mTireLogCount) {
			mCurrentTireIndex = mTireLogCount - 1;
		} else {
			mCurrentTireIndex = index;
		}
		//胎温图同步移动
		//下标与index-1保持一致
		lineChartTemper.moveViewToX(mCurrentTireIndex - mFinalSeekProgress - 1);
		LogUtils.e("当前胎压索引---****" + mCurrentTireIndex);
		// Reads from the gap-filled lists, whose length is mTireLogCount; the clamp above keeps
		// the index within 0 to mTireLogCount - 1.
		mTirePressValueLF = mP0ListFinal.get(mCurrentTireIndex);
		mTirePressValueRF = mP1ListFinal.get(mCurrentTireIndex);
		mTirePressValueLR = mP2ListFinal.get(mCurrentTireIndex);
		mTirePressValueRR = mP3ListFinal.get(mCurrentTireIndex);
		LogUtils.e("当前胎压索引---" + mCurrentTireIndex + "---胎压值--" +
				mTirePressValueLF + "--" + mTirePressValueRF + "--" + mTirePressValueLR + "--" + mTirePressValueRR);
		//更新生成时间
		setTireOccurTime(mCurrentTireIndex);
		//更新数据
		setTirePressData(mTirePressValueLF, mTirePressValueRF, mTirePressValueLR, mTirePressValueRR);
	}

	private void setTireTemperDataBaseIndex(int index) {
		// Same guard, clamp and lookup as setTirePressDataBaseIndex, but on the temperature lists.
		// This one pans the pressure chart instead, keeping both charts on the same window.
		LogUtils.e("胎温度偏移量---***" + index + "----当前光标位置---" + mFinalSeekProgress);
		if (mTireLogCount <= 0) {
			return;
		}
		if (index < mFinalSeekProgress) {
			mCurrentTireIndex = Math.max(mFinalSeekProgress - 1, 0);
		} else if (index >= mTireLogCount) {
			mCurrentTireIndex = mTireLogCount - 1;
		} else {
			mCurrentTireIndex = index;
		}
		//胎压图同步移动
		//下标与index-1保持一致
		lineChartPress.moveViewToX(mCurrentTireIndex - mFinalSeekProgress - 1);
		LogUtils.e("当前胎温度索引---***" + mCurrentTireIndex);
		mTireTemperValueLF = mT0ListFinal.get(mCurrentTireIndex);
		mTireTemperValueRF = mT1ListFinal.get(mCurrentTireIndex);
		mTireTemperValueLR = mT2ListFinal.get(mCurrentTireIndex);
		mTireTemperValueRR = mT3ListFinal.get(mCurrentTireIndex);
		LogUtils.e("当前胎温度索引---" + mCurrentTireIndex + "---胎温度值--" +
				mTireTemperValueLF + "--" + mTireTemperValueRF + "--" + mTireTemperValueLR + "--" + mTireTemperValueRR);
		//更新生成时间
		setTireOccurTime(mCurrentTireIndex);
		setTireTemperData(mTireTemperValueLF, mTireTemperValueRF, mTireTemperValueLR, mTireTemperValueRR);
	}
	/**
	 * Reads the app's units and front and rear standard pressures, derives chart limits from the
	 * front value, and builds the three unit popups. initLineChartViewStyle reads these limits, so
	 * they must be set before it runs.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		mExampleApplication = ExampleApplication.getInstance();
		mTemperOriginalUnit = mExampleApplication.getTempUnit();
		mPressOriginalUnit = mExampleApplication.getPressureUnit();
		mFrontTireStandPress = mExampleApplication.getPressureStandardFront();
		mBackTireStandPress = mExampleApplication.getPressureStandardRear();
		//胎压的Y坐标的刻度控制(单位Kpa)
		mTirePressYmax = mFrontTireStandPress*21/16;
		mTirePressYmin = mFrontTireStandPress*11/16;
		LogUtils.e("胎压范围-----max----" + mTirePressYmax + "----min--" + mTirePressYmin);
		//胎压 报警线
		mTirePressWaringMax = mFrontTireStandPress*5/4;
		mTirePressWaringMin = mFrontTireStandPress*3/4;
		LogUtils.e("胎压报警范围-----max----" + mTirePressWaringMax + "----min--" + mTirePressWaringMin);
		// The unit pickers change only these two fields. The readout converts from them, while the
		// chart values stay as stored.
		mSelectTirePressUnit = mPressOriginalUnit;
		mSelectTireTemperUnit = mTemperOriginalUnit;
		initTireUnitData();
		initTireTemperUnitData();
		initTimeUnitData();
		// Each popup gets its list and an item listener. The dismiss listeners set its arrow icon
		// back to the down state.
		mPopTireUnit = new SpinnerPopWindowTireLog<>(mActivity, mTireUnitList, onTireUnitItemClickListener);
		mPopTireTemperUnit = new SpinnerPopWindowTireLog<String>(mActivity,
				mTireTemperUnitList, onTireTemperUnitItemClickListener);
		mPopTimeUnit = new SpinnerPopWindowTireLog<String>(mActivity,
				mTimeUnitList, onTimeUnitItemClickListener);
		mPopTireUnit.setOnDismissListener(tireUnitDismisListener);
		mPopTireTemperUnit.setOnDismissListener(tireTemperUnitDismisListener);
		mPopTimeUnit.setOnDismissListener(timeUnitDismisListener);
	}

	/**
	 * Labels for the time-unit popup (day, week, month); picking one only changes the label shown.
	 */
	private void initTimeUnitData() {
		mTimeUnitList = new ArrayList<>();
		mTimeUnitList.add("日");
		mTimeUnitList.add("周");
		mTimeUnitList.add("月");
	}

	/**
	 * The item listener indexes this list by the clicked position, and the strings must match the
	 * cases in setTireTemperUnitValue and the "°F" check in setTireTemperData.
	 */
	private void initTireTemperUnitData() {
		mTireTemperUnitList = new ArrayList<>();
		mTireTemperUnitList.add("°C");
		mTireTemperUnitList.add("°F");
	}

	/**
	 * "KPA", "BAR" and "PSI" must match the case labels in setTirePressUnitValue and the
	 * comparisons in setTirePressData.
	 */
	private void initTireUnitData() {
		mTireUnitList = new ArrayList<>();
		mTireUnitList.add("KPA");
		mTireUnitList.add("BAR");
		mTireUnitList.add("PSI");
	}

	private ImageView mIvBack;
	private ImageView mIvShare;
	private RelativeLayout mRlTireUnit;
	private TextView mTvCurrentTireUnit;
	private ImageView mIvCurrentTireUnit;
	private RelativeLayout mRlTireTemperUnit;
	private TextView mTvCurrentTireTemperUnit;
	private ImageView mIvCurrentTireTemperUnit;
	private RelativeLayout mRlTimeUnit;
	private TextView mTvCurrentTimeUnit;
	private ImageView mIvCurrentTimeUnit;
	private LinearLayout mLlTireDataSelect;
	private TextView mTvTirePress;
	private TextView mTvTireTemperature;
	private RelativeLayout mRlTirePressDataFather;
	private RelativeLayout mRlTireLF;
	private LinearLayout mLlTireLF;
	private TextView mTvTireDataLF;
	private TextView mTvTireDataUnitLF;
	private TextView mTvTireLocationLF;
	private RelativeLayout mRlTireRF;
	private LinearLayout mLlTireRF;
	private TextView mTvTireDataRF;
	private TextView mTvTireDataUnitRF;
	private TextView mTvTireLocationRF;
	private RelativeLayout mRlTireLR;
	private LinearLayout mLlTireLR;
	private TextView mTvTireDataLR;
	private TextView mTvTireDataUnitLR;
	private TextView mTvTireLocationLR;
	private RelativeLayout mRlTireRR;
	private LinearLayout mLlTireRR;
	private TextView mTvTireDataRR;
	private TextView mTvTireDataUnitRR;
	private TextView mTvTireLocationRR;
	private RelativeLayout mRlTireTemperDataFather;
	private RelativeLayout mRlTireTemperLF;
	private TextView mTvTireTemperDataLF;
	private TextView mTvTireTemperDataUnitLF;
	private TextView mTvTireTemperLocationLF;
	private RelativeLayout mRlTireTemperRF;
	private TextView mTvTireTemperDataRF;
	private TextView mTvTireTemperDataUnitRF;
	private TextView mTvTireTemperLocationRF;
	private RelativeLayout mRlTireTemperLR;
	private TextView mTvTireTemperDataLR;
	private TextView mTvTireTemperDataUnitLR;
	private TextView mTvTireTemperLocationLR;
	private RelativeLayout mRlTireTemperRR;
	private TextView mTvTireTemperDataRR;
	private TextView mTvTireTemperDataUnitRR;
	private TextView mTvTireTemperLocationRR;
	private TextView mTvTireDataTime;

	/**
	 * Finds every view and shows the pressure tab by default: the pressure unit picker is visible,
	 * and the temperature picker and readouts are gone. It then sets the time label to now and
	 * styles both charts.
	 */
	@Override
	protected void initView() {
		LogUtils.e("初始化view");
		mIvBack = (ImageView) mRootView.findViewById(R.id.iv_back);
		mIvShare = (ImageView) mRootView.findViewById(R.id.iv_share);

		mRlTireUnit = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_unit);
		mTvCurrentTireUnit = (TextView) mRootView.findViewById(R.id.tv_current_tire_unit);
		mIvCurrentTireUnit = (ImageView) mRootView.findViewById(R.id.iv_tire_unit);
		mRlTireUnit.setVisibility(View.VISIBLE);
		mRlTireTemperUnit = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_unit);
		mTvCurrentTireTemperUnit = (TextView) mRootView.findViewById(R.id.tv_current_tire_temper_unit);
		mIvCurrentTireTemperUnit = (ImageView) mRootView.findViewById(R.id.iv_tire_temper_unit);
		mRlTireTemperUnit.setVisibility(View.GONE);
		mRlTimeUnit = (RelativeLayout) mRootView.findViewById(R.id.rl_time_unit);
		mTvCurrentTimeUnit = (TextView) mRootView.findViewById(R.id.tv_current_time_unit);
		mIvCurrentTimeUnit = (ImageView) mRootView.findViewById(R.id.iv_time_unit);
		mLlTireDataSelect = (LinearLayout) mRootView.findViewById(R.id.ll_tire_data_select);
		mTvTirePress = (TextView) mRootView.findViewById(R.id.tv_tire_press);
		mTvTireTemperature = (TextView) mRootView.findViewById(R.id.tv_tire_temperature);
		mRlTirePressDataFather = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_press_data_father);
		mRlTireLF = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_lf);
		mLlTireLF = (LinearLayout) mRootView.findViewById(R.id.ll_tire_lf);
		mTvTireDataLF = (TextView) mRootView.findViewById(R.id.tv_tire_data_lf);
		mTvTireDataUnitLF = (TextView) mRootView.findViewById(R.id.tv_tire_data_unit_lf);
		mTvTireLocationLF = (TextView) mRootView.findViewById(R.id.tv_tire_location_lf);
		mRlTireRF = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_rf);
		mLlTireRF = (LinearLayout) mRootView.findViewById(R.id.ll_tire_rf);
		mTvTireDataRF = (TextView) mRootView.findViewById(R.id.tv_tire_data_rf);
		mTvTireDataUnitRF = (TextView) mRootView.findViewById(R.id.tv_tire_data_unit_rf);
		mTvTireLocationRF = (TextView) mRootView.findViewById(R.id.tv_tire_location_rf);
		mRlTireLR = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_lr);
		mLlTireLR = (LinearLayout) mRootView.findViewById(R.id.ll_tire_lr);
		mTvTireDataLR = (TextView) mRootView.findViewById(R.id.tv_tire_data_lr);
		mTvTireDataUnitLR = (TextView) mRootView.findViewById(R.id.tv_tire_data_unit_lr);
		mTvTireLocationLR = (TextView) mRootView.findViewById(R.id.tv_tire_location_lr);
		mRlTireRR = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_rr);
		mLlTireRR = (LinearLayout) mRootView.findViewById(R.id.ll_tire_rr);
		mTvTireDataRR = (TextView) mRootView.findViewById(R.id.tv_tire_data_rr);
		mTvTireDataUnitRR = (TextView) mRootView.findViewById(R.id.tv_tire_data_unit_rr);
		mTvTireLocationRR = (TextView) mRootView.findViewById(R.id.tv_tire_location_rr);
		mRlTireTemperDataFather = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_data_father);
		mRlTireTemperDataFather.setVisibility(View.GONE);
		mRlTireTemperLF = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_lf);
		mTvTireTemperDataLF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_lf);
		mTvTireTemperDataUnitLF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_unit_lf);
		mTvTireTemperLocationLF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_location_lf);
		mRlTireTemperRF = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_rf);
		mTvTireTemperDataRF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_rf);
		mTvTireTemperDataUnitRF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_unit_rf);
		mTvTireTemperLocationRF = (TextView) mRootView.findViewById(R.id.tv_tire_temper_location_rf);
		mRlTireTemperLR = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_lr);
		mTvTireTemperDataLR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_lr);
		mTvTireTemperDataUnitLR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_unit_lr);
		mTvTireTemperLocationLR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_location_lr);
		mRlTireTemperRR = (RelativeLayout) mRootView.findViewById(R.id.rl_tire_temper_rr);
		mTvTireTemperDataRR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_rr);
		mTvTireTemperDataUnitRR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_data_unit_rr);
		mTvTireTemperLocationRR = (TextView) mRootView.findViewById(R.id.tv_tire_temper_location_rr);
		mTvTireDataTime = ((TextView) mRootView.findViewById(R.id.tv_tire_data_time));
		// Placeholder time until the first load shows the time of the newest minute.
		mTvTireDataTime.setText(DateUtils.getCurDateStr("MM月dd日 HH:mm"));
		lineChartPress = (LineChart) mRootView.findViewById(R.id.line_chart_press);
		lineChartTemper = (LineChart) mRootView.findViewById(R.id.line_chart_temper);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.seekBar);

		//初始化单位显示和折线图样式
		setTirePressUnitValue(mPressOriginalUnit);
		setTireTemperUnitValue(mTemperOriginalUnit);
		// Builds the index-ordered view lists that changeTirePressDataView and
		// changeTireTemperDataView rely on.
		initViewList();
		initLineChartViewStyle(lineChartPress, 0);
		initLineChartViewStyle(lineChartTemper, 1);
	}

	/**
	 * 设置初始胎温单位
	 *
	 * @param pressureUnit 胎温单位：°C,°F
	 */
	private void setTireTemperUnitValue(String pressureUnit) {
		// Sets the four temperature unit labels; a unit string other than "°F" or "°C" leaves them
		// as they are.
		switch (pressureUnit) {
			case "°F":
				mTvTireTemperDataUnitLF.setText("℉");
				mTvTireTemperDataUnitRF.setText("℉");
				mTvTireTemperDataUnitLR.setText("℉");
				mTvTireTemperDataUnitRR.setText("℉");
				break;
			case "°C":
				mTvTireTemperDataUnitLF.setText("℃");
				mTvTireTemperDataUnitRF.setText("℃");
				mTvTireTemperDataUnitLR.setText("℃");
				mTvTireTemperDataUnitRR.setText("℃");
				break;
			default:
				break;
		}
	}

	/**
	 * 设置初始胎压单位
	 *
	 * @param pressureUnit 胎压单位：KPA,PSI,BAR
	 */
	private void setTirePressUnitValue(String pressureUnit) {
		// Sets the four pressure unit labels; an unrecognised unit leaves them unchanged.
		switch (pressureUnit) {
			case "PSI":
				mTvTireDataUnitLF.setText("PSI");
				mTvTireDataUnitRF.setText("PSI");
				mTvTireDataUnitLR.setText("PSI");
				mTvTireDataUnitRR.setText("PSI");
				break;
			case "KPA":
				mTvTireDataUnitLF.setText("KPA");
				mTvTireDataUnitRF.setText("KPA");
				mTvTireDataUnitLR.setText("KPA");
				mTvTireDataUnitRR.setText("KPA");
				break;
			case "BAR":
				mTvTireDataUnitLF.setText("BAR");
				mTvTireDataUnitRF.setText("BAR");
				mTvTireDataUnitLR.setText("BAR");
				mTvTireDataUnitRR.setText("BAR");
				break;
		}
	}

	/**
	 * Each list holds four views in the order LF, RF, LR, RR, so index 0 to 3 means the same tire
	 * as in the data sets and in onViewClick.
	 */
	private void initViewList() {
		mRlTireDataList.add(mRlTireLF);
		mRlTireDataList.add(mRlTireRF);
		mRlTireDataList.add(mRlTireLR);
		mRlTireDataList.add(mRlTireRR);
		mTvTireDataList.add(mTvTireDataLF);
		mTvTireDataList.add(mTvTireDataRF);
		mTvTireDataList.add(mTvTireDataLR);
		mTvTireDataList.add(mTvTireDataRR);
		mTvTireDataUnitList.add(mTvTireDataUnitLF);
		mTvTireDataUnitList.add(mTvTireDataUnitRF);
		mTvTireDataUnitList.add(mTvTireDataUnitLR);
		mTvTireDataUnitList.add(mTvTireDataUnitRR);
		mTvTireLocationList.add(mTvTireLocationLF);
		mTvTireLocationList.add(mTvTireLocationRF);
		mTvTireLocationList.add(mTvTireLocationLR);
		mTvTireLocationList.add(mTvTireLocationRR);
		//胎温视图
		mRlTireTemperDataList.add(mRlTireTemperLF);
		mRlTireTemperDataList.add(mRlTireTemperRF);
		mRlTireTemperDataList.add(mRlTireTemperLR);
		mRlTireTemperDataList.add(mRlTireTemperRR);
		mTvTireTemperDataList.add(mTvTireTemperDataLF);
		mTvTireTemperDataList.add(mTvTireTemperDataRF);
		mTvTireTemperDataList.add(mTvTireTemperDataLR);
		mTvTireTemperDataList.add(mTvTireTemperDataRR);
		mTvTireTemperDataUnitList.add(mTvTireTemperDataUnitLF);
		mTvTireTemperDataUnitList.add(mTvTireTemperDataUnitRF);
		mTvTireTemperDataUnitList.add(mTvTireTemperDataUnitLR);
		mTvTireTemperDataUnitList.add(mTvTireTemperDataUnitRR);
		mTvTireTemperLocationList.add(mTvTireTemperLocationLF);
		mTvTireTemperLocationList.add(mTvTireTemperLocationRF);
		mTvTireTemperLocationList.add(mTvTireTemperLocationLR);
		mTvTireTemperLocationList.add(mTvTireTemperLocationRR);
	}

	/**
	 * 初始化折线图
	 */
	private void initLineChartViewStyle(LineChart lineChartPress, int chartType) {
		// Applies the common look to either chart. chartType 0 adds the two pressure warning lines
		// and the pressure axis range; any other value adds the single temperature warning line
		// and the -30 to 90 range.
		lineChartPress.setBackgroundColor(getResources().getColor(R.color.back_color_tirelog_line_chart));
		lineChartPress.setNoDataText("无法获取数据\n请检查设备或是网络是否连接成功");
		// A new Description is made on each call, so the field ends up holding the one given to
		// the temperature chart.
		mDescription = new Description();
		mDescription.setText(" ");
		mDescription.setTextSize(20);
		lineChartPress.setDescription(mDescription);
		lineChartPress.setDrawGridBackground(false);
		lineChartPress.setDrawBorders(false);

		// 设置是否可以触摸
		lineChartPress.setTouchEnabled(true);
		// 设置是否可以拖拽
		lineChartPress.setDragEnabled(true);
		// 设置是否可以缩放
		lineChartPress.setScaleEnabled(true);
		lineChartPress.setScaleXEnabled(true);
		// Zoom and drag act on X only, so the vertical range set below stays fixed.
		lineChartPress.setScaleYEnabled(false);
		//设置X和Y轴的设置缩放
		lineChartPress.setPinchZoom(false);
		lineChartPress.setDoubleTapToZoomEnabled(false);
		//禁止高亮显示
		lineChartPress.setHighlightPerDragEnabled(false);
		lineChartPress.setHighlightPerTapEnabled(false);
		// 拖拽减速
		lineChartPress.setDragDecelerationEnabled(true);
		// Deceleration is on, but a friction coefficient of 0 stops a fling at once instead of
		// letting it glide.
		lineChartPress.setDragDecelerationFrictionCoef(0f);


		//隐藏图例
		Legend mLegend = lineChartPress.getLegend();
		mLegend.setEnabled(false);
		//X轴不显示
		XAxis xAxis = lineChartPress.getXAxis();
		// Axes, labels, grid and legend are hidden; the axis limits set below still decide the
		// vertical scale.
		xAxis.setEnabled(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawLabels(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);


		YAxis axisLeft = lineChartPress.getAxisLeft();
		YAxis axisRight = lineChartPress.getAxisRight();
		axisRight.setEnabled(false);
		//所有的Y坐标轴不显示初始刻度
		axisLeft.setEnabled(false);
		axisLeft.setDrawLabels(false);
		axisLeft.setDrawAxisLine(false);
		axisLeft.setDrawGridLines(false);

		if (chartType == 0) {
			//无数据提示文字颜色
			lineChartPress.setNoDataTextColor(getResources().getColor(R.color.text_color_tirelog_press_time));
			//胎压 报警线
			//The user's highest and lowest tire pressure warning values
			LimitLine ll1 = new LimitLine(mTirePressWaringMax, "警戒线");
			LimitLine ll2 = new LimitLine(mTirePressWaringMin, "警戒线");
			ll1.setLineWidth(0.5f);
			ll1.setLineColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll1.setTextColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll1.setTextSize(11f);

			ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			ll2.setLineWidth(0.5f);
			ll2.setLineColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll2.setTextColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll2.setTextSize(11f);
			ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

			// Existing limit lines are removed first so that another styling call does not stack
			// duplicates.
			axisLeft.removeAllLimitLines();
			axisLeft.addLimitLine(ll1);
			axisLeft.addLimitLine(ll2);
			// Fixed range from initData, for example 165 to 315 kPa for a 240 kPa front standard,
			// with warning lines at 180 and 300. Chart values stay in kPa whatever unit is picked.
			axisLeft.setAxisMaximum(mTirePressYmax);
			axisLeft.setAxisMinimum(mTirePressYmin);
		} else {
			lineChartPress.setNoDataTextColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
			LimitLine ll1 = new LimitLine(mTireTemperWaringMax, "警戒线");
			ll1.setLineWidth(0.5f);
			ll1.setLineColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll1.setTextColor(getResources().getColor(R.color.line_color_tirelog_warinning));
			ll1.setTextSize(11f);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

			axisLeft.removeAllLimitLines();
			axisLeft.addLimitLine(ll1);
			// Temperature axis is fixed at -30 to 90 with the warning line at 80, in the stored
			// (Celsius) values.
			axisLeft.setAxisMaximum(mTireTemperYmax);
			axisLeft.setAxisMinimum(mTireTemperYmin);
		}
	}

	/**
	 * Routes clicks on the header, tab and tire views to onViewClick, and turns each finished
	 * seekbar drag into a move of the shared index.
	 */
	@Override
	protected void setListener() {
		LogUtils.e("设置监听");
		mIvBack.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mRlTireUnit.setOnClickListener(this);
		mRlTireTemperUnit.setOnClickListener(this);
		mRlTimeUnit.setOnClickListener(this);
		mTvTirePress.setOnClickListener(this);
		mTvTireTemperature.setOnClickListener(this);

		mRlTireLF.setOnClickListener(this);
		mRlTireRF.setOnClickListener(this);
		mRlTireLR.setOnClickListener(this);
		mRlTireRR.setOnClickListener(this);

		mRlTireTemperLF.setOnClickListener(this);
		mRlTireTemperRF.setOnClickListener(this);
		mRlTireTemperLR.setOnClickListener(this);
		mRlTireTemperRR.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				LogUtils.e("---------seekbar————————不停变化的进度" + (progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LogUtils.e("---------seekbar————————最终进度" + seekBar.getProgress());
				//与上次进度的差值换算为索引偏移量，然后按新索引更新数据
				int offest = seekBar.getProgress() - mFinalSeekProgress;
				LogUtils.e("---------seekbar滑动---原始相差值---***" + offest);
				// Stored before the setters run, because their lower clamp reads
				// mFinalSeekProgress.
				mFinalSeekProgress = seekBar.getProgress();
				LogUtils.e("---------seekbar滑动---重新设置progress原始值---" + mFinalSeekProgress);
				mFinalOffestIndex = offest * DRAWLINE_INTERVAL / 100;
				LogUtils.e("---------seekbar滑动------偏移量---***" + mFinalOffestIndex);
				mCurrentTireIndex = mCurrentTireIndex + mFinalOffestIndex;
				LogUtils.e("---------seekbar滑动-最终展示的索引------" + mCurrentTireIndex);
				//设置数据
				setTireTemperDataBaseIndex(mCurrentTireIndex);
				setTirePressDataBaseIndex(mCurrentTireIndex);
			}
		});
	}

	private int mScreenWidth;

	@Override
	protected void onLazyLoad() {
		// The gesture listeners use the screen width to turn a drag in pixels into a row count.
		// The database opened here serves every query and is closed in onDestroy.
		mScreenWidth = ScreenUtils.getScreenWidth(mActivity);
		mDatabase = mActivity.openOrCreateDatabase("genius_db.db", Context.MODE_PRIVATE, null);
		LogUtils.e("初始化Activity----获取db");
	}

	@Override
	protected void onResumeLoadData() {
		// Starts a load; the result reaches the charts only through mHandler message 0.
		getTireLogFromDB();
		LogUtils.e("onResumeLoadData----结束");
	}

	/**
	 * Takes one of two paths. If the stored flag says q exists, one worker queries and posts 0.
	 * Otherwise q is created here, a worker seeds it and posts 1, and message 1 starts the query
	 * worker, which posts 0.
	 */
	private void getTireLogFromDB() {
		//判断是否创建表Q
		if (SPUtils.getBoolean(mActivity, "hasTableQ")) {
			LogUtils.d("-------存在Q----------");
			ServicesPoolUtils.getExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					// The window ends 60 s past now and starts 86400 s before that. With now at
					// 100000 s, start is 13660 and end is 100060, giving 86400 / 60 = 1440 minute
					// rows.
					long nowTime = System.currentTimeMillis() / 1000 + 60;
					String startTime = String.valueOf(nowTime - 60 * 60 * 24);
					String endTime = String.valueOf(nowTime);
					getLineChartDataCursor(startTime, endTime, mApplication.getBugooTpmsMacAddress());
					//数据加载完毕显示线形图
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					mHandler.sendMessage(msg);
					LogUtils.e("cursor----初始化原始数据完成");
				}
			});
		} else {
			//创建表Q并插入数据
			mDatabase.execSQL(CREATE_TABLE_Q);
			LogUtils.d("创建表Q---------");
			ServicesPoolUtils.getExecutorService().execute(new Runnable() {
				@Override
				public void run() {
					LogUtils.e("表Q插入数据--------");
					//多次执行SQL语句如下，达到用2^13(8k)条数据(q表插入)与t表内数据进行左联匹配，达到 即需要多少数据 填充多少数据
					synchronized (mTdList) {
						if (!mDatabase.isOpen()) {
							return;
						}
						for (int i = 0; i < QCOUNT; i++) {
							mDatabase.execSQL(INSERT_DATA_Q);
						}
					}
					// The flag is set only after all inserts, so later loads take the direct query
					// path.
					SPUtils.putBoolean(mActivity, "hasTableQ", true);
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 描述：移动胎压温度图线的消息管理机制
	 */
	private Handler mDrawViewHandler = new Handler();
	/**
	 * Reloads the data and reposts itself every DRAWLINE_INTERVAL seconds. mStopDrawing and
	 * removeCallbacks in onPause and onDestroy end the cycle.
	 */
	protected Runnable mLineViewUpdater = new Runnable() {

		public void run() {
			if (!mStopDrawing) {
				//从数据库读取数据(最好开启一个子线程去访问数据库)，向UI线程发送消息，更新位置信息
				getTireLogFromDB();
				mDrawViewHandler.postDelayed(mLineViewUpdater, 1000 * DRAWLINE_INTERVAL);
			}
		}
	};

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the fragment. Message 0 rebuilds and shows the charts; message 1 follows the
	 * seeding of q and starts the query.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Rebuilds the final lists and entries from the raw lists under the lock, then
				// selects the newest minute. initialSeekLocation of 1 gives an offset of round(0 *
				// 100) = 0.
				case 0:
					/**
					 * 初始化y轴数据
					 * 注意，最好处理前置，如果在ui线程处理会较慢
					 * 生成最终用来匹配合并数据
					 * 根据字符串生成float的Y坐标
					 * 计算完整y集合
					 */
					initLineChartYValues();
					LogUtils.e("线图Y轴数据完成----");

					/**
					 * 更新索引代替从零开始更新，而是从最后index(right数据)开始
					 */
					//seekbar的值与index的关系，也就是需要向前偏移数量index*DRAWLINE_INTERVAL
					initOffestIndex = Math.round((1 - initialSeekLocation) * 100);
					LogUtils.e("---最初偏移量------" + initOffestIndex);
					// With 1440 rows, the start index is 1439, the last minute of the window.
					mCurrentTireIndex = mTireLogCount - 1 - initOffestIndex;
					LogUtils.e("---胎压data最初索引-mTireLogCount-" + mTireLogCount);
					LogUtils.e("---胎压data最初索引--" + mCurrentTireIndex);
					//下标与index-1保持一致
					mTirePressValueLF = mP0ListFinal.get(mCurrentTireIndex);
					mTirePressValueRF = mP1ListFinal.get(mCurrentTireIndex);
					mTirePressValueLR = mP2ListFinal.get(mCurrentTireIndex);
					mTirePressValueRR = mP3ListFinal.get(mCurrentTireIndex);

					mTireTemperValueLF = mT0ListFinal.get(mCurrentTireIndex);
					mTireTemperValueRF = mT1ListFinal.get(mCurrentTireIndex);
					mTireTemperValueLR = mT2ListFinal.get(mCurrentTireIndex);
					mTireTemperValueRR = mT3ListFinal.get(mCurrentTireIndex);

					LogUtils.e("---胎压值--" +
							mTirePressValueLF + "--" + mTirePressValueRF + "--" + mTirePressValueLR + "--" + mTirePressValueRR);
					LogUtils.e("---胎温度值--" +
							mTireTemperValueLF + "--" + mTireTemperValueRF + "--" + mTireTemperValueLR + "--" + mTireTemperValueRR);

					// Readouts first, then the charts. The readout uses the selected units, while
					// the chart values stay as stored.
					setTirePressData(mTirePressValueLF, mTirePressValueRF, mTirePressValueLR, mTirePressValueRR);
					setTireTemperData(mTireTemperValueLF, mTireTemperValueRF, mTireTemperValueLR, mTireTemperValueRR);
					setTireOccurTime(mCurrentTireIndex);
					//绘制线图
					initLineChartPressDatas();
					initLineChartTemperDatas();
					// Each load gives both charts fresh LineData, replacing the earlier data sets
					// and any highlight styling on them.
					lineChartPress.setData(mLineDataPress);
					// At most 100 points (100 minutes) are visible at a time.
					lineChartPress.setVisibleXRange(0, 100);
					// Because x equals the list index, this moves the left edge of the window to
					// the selected minute.
					lineChartPress.moveViewToX(mCurrentTireIndex);
					//给图表设置触摸监听事件
					lineChartPress.setOnChartGestureListener(onPressChartGestureListener);
					LogUtils.e("-------展示压力线-------");
					lineChartTemper.setData(mLineDataTemper);
					lineChartTemper.setVisibleXRange(0, 100);
					lineChartTemper.moveViewToX(mCurrentTireIndex);
					lineChartTemper.setOnChartGestureListener(onTempersChartGestureListener);
					LogUtils.e("-------展示温度线-------");
					break;
				// Runs after q has been seeded. It runs the same query as the direct path and
				// again posts message 0 when done.
				case 1:
					//耗时操作，在子线程进行
					ServicesPoolUtils.getExecutorService().execute(new Runnable() {
						@Override
						public void run() {
							long nowTime = System.currentTimeMillis() / 1000 + 60;
							String startTime = String.valueOf(nowTime - 60 * 60 * 24);    //开始时间，一天前，单位秒
							String endTime = String.valueOf(nowTime);      //结束时间，当前系统时间，单位秒
							getLineChartDataCursor(startTime, endTime, mApplication.getBugooTpmsMacAddress());
							//数据加载完毕显示线形图
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							mHandler.sendMessage(msg);
							LogUtils.e("cursor----初始化原始数据完成");
						}
					});
					break;
			}
		}
	};


	/**
	 * Pressure chart drag: the horizontal distance between gesture start and end, as a share of
	 * screen width times 100, moves the shared index backwards.
	 */
	OnChartGestureListener onPressChartGestureListener = new OnChartGestureListener() {

		@Override
		public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			mChartPressStartX = me.getX();
			LogUtils.d("胎压手指开始的坐标-----X---" + mChartPressStartX + "----Y----" + me.getY());

		}

		@Override
		public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			mChartPressEndX = me.getX();
			LogUtils.d("胎压手指结束的坐标-----X---" + mChartPressEndX + "----Y----" + me.getY());
			mChartPressScalDx = mChartPressEndX - mChartPressStartX;
			// On a 1080 px screen, a 540 px drag to the right gives (int)(540 / 1080 * 100) = 50,
			// so the index drops by 50 minutes. Drags shorter than 1% of the width truncate to 0.
			mChartPressOffestIndex = (int) (mChartPressScalDx / mScreenWidth * 100);
			//相乘得到的偏移量
			LogUtils.e("胎压图滑动原始----index----" + mCurrentTireIndex);
			mCurrentTireIndex = mCurrentTireIndex - mChartPressOffestIndex;
			setTirePressDataBaseIndex(mCurrentTireIndex);
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {

		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {

		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {

		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {

		}
	};
	/**
	 * Temperature chart drag, with the same pixel-to-row rule as the pressure chart.
	 */
	OnChartGestureListener onTempersChartGestureListener = new OnChartGestureListener() {
		@Override
		public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			mChartTemperStartX = me.getX();
			LogUtils.d("胎温手指开始的坐标-----X---" + mChartTemperStartX + "----Y----" + me.getY());
		}

		@Override
		public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
			mChartTemperEndX = me.getX();
			LogUtils.d("胎温手指结束的坐标-----X---" + mChartTemperEndX + "----Y----" + me.getY());
			mChartTemperScalDx = mChartTemperEndX - mChartTemperStartX;
			// The resulting index goes through setTireTemperDataBaseIndex, which also pans the
			// pressure chart.
			mChartTemperOffestIndex = (int) (mChartTemperScalDx / mScreenWidth * 100);
			//相乘得到的偏移量
			LogUtils.e("胎温图滑动原始----index----" + mCurrentTireIndex);
			mCurrentTireIndex = mCurrentTireIndex - mChartTemperOffestIndex;
			setTireTemperDataBaseIndex(mCurrentTireIndex);
		}

		@Override
		public void onChartLongPressed(MotionEvent me) {

		}

		@Override
		public void onChartDoubleTapped(MotionEvent me) {

		}

		@Override
		public void onChartSingleTapped(MotionEvent me) {

		}

		@Override
		public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

		}

		@Override
		public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

		}

		@Override
		public void onChartTranslate(MotionEvent me, float dX, float dY) {

		}
	};

	/**
	 * Builds four temperature data sets in LF, RF, LR, RR order, all in the same base color, from
	 * the current entries. It must run after initLineChartYValues.
	 */
	private void initLineChartTemperDatas() {
		tSet0 = new LineDataSet(yValuesT0, "左前轮");
		initLineDataSetStyle(tSet0, getResources().getColor(R.color.line_color_tirelog_temper));
		tSet1 = new LineDataSet(yValuesT1, "右前轮");
		initLineDataSetStyle(tSet1, getResources().getColor(R.color.line_color_tirelog_temper));
		tSet2 = new LineDataSet(yValuesT2, "左后轮");
		initLineDataSetStyle(tSet2, getResources().getColor(R.color.line_color_tirelog_temper));
		tSet3 = new LineDataSet(yValuesT3, "右后轮");
		initLineDataSetStyle(tSet3, getResources().getColor(R.color.line_color_tirelog_temper));
		// create a data object with the data sets
		mLineDataTemper = new LineData(tSet0, tSet1, tSet2, tSet3);
		// Replaces the highlight list so that changeChartLineColor styles the sets now on the
		// chart, not those of an earlier load.
		mTireTemperDatasetList.clear();
		mTireTemperDatasetList.add(tSet0);
		mTireTemperDatasetList.add(tSet1);
		mTireTemperDatasetList.add(tSet2);
		mTireTemperDatasetList.add(tSet3);
	}

	/**
	 * 利用dataset生成胎压折线数据
	 */
	private void initLineChartPressDatas() {
		// Pressure counterpart of initLineChartTemperDatas: four sets in tire order from the
		// pressure entries, kept in mTirePressDataSetList for highlighting.
		pSet0 = new LineDataSet(yValuesP0, "左前轮");
		initLineDataSetStyle(pSet0, getResources().getColor(R.color.line_color_log_press));
		pSet1 = new LineDataSet(yValuesP1, "右前轮");
		initLineDataSetStyle(pSet1, getResources().getColor(R.color.line_color_log_press));
		pSet2 = new LineDataSet(yValuesP2, "左后轮");
		initLineDataSetStyle(pSet2, getResources().getColor(R.color.line_color_log_press));
		pSet3 = new LineDataSet(yValuesP3, "右后轮");
		initLineDataSetStyle(pSet3, getResources().getColor(R.color.line_color_log_press));
		// create a data object with the data sets
		mLineDataPress = new LineData(pSet0, pSet1, pSet2, pSet3);
		mTirePressDataSetList.clear();
		mTirePressDataSetList.add(pSet0);
		mTirePressDataSetList.add(pSet1);
		mTirePressDataSetList.add(pSet2);
		mTirePressDataSetList.add(pSet3);
	}


	/**
	 * Thin smoothed lines with no dots, value labels or highlight indicators.
	 */
	private void initLineDataSetStyle(LineDataSet dataSet, int lineColor) {
		dataSet.setLineWidth(1f);
		dataSet.setDrawValues(false);
		dataSet.setDrawCircles(false);
		dataSet.setColor(lineColor);
		// highlight()触发的线条颜色
		dataSet.setDrawHighlightIndicators(false);
		// Cubic Bezier smoothing with intensity 0.3 rounds the corners between minutes.
		dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		dataSet.setCubicIntensity(0.3f);
	}

	/**
	 * 空值用前一个有效值填充，开头的空值用默认值填充
	 *
	 * @return
	 */
	private ArrayList<String> handListToAvaiable
	(List<String> originalList, int OriginalListSize, String defalutValue) {
		// Forward-fills gaps: an empty entry takes the last non-empty value seen, or defalutValue
		// if there is none yet. With "-50", ["", "230", "", "235"] becomes ["-50", "230", "230",
		// "235"]. An OriginalListSize of zero or less gives an empty list.
		ArrayList<String> tempList = new ArrayList<>();
		if (OriginalListSize > 0) {
			for (int i = 0; i < OriginalListSize; i++) {
				if (StringUtils.isEmpty(originalList.get(i))) {
					tempList.add(defalutValue);
				} else {
					tempList.add(originalList.get(i));
					defalutValue = originalList.get(i);
				}
			}
		}
		return tempList;
	}


	/**
	 * 生成可用数据
	 */
	private void initLineChartYValues() {
		// Runs on the handler's thread under the same lock the query worker holds while refilling
		// the raw lists, so it cannot read them halfway through a refill.
		synchronized (mTdList) {
		// An empty result leaves the previous final lists and mTireLogCount as they were.
		if (mTdList != null && mTdList.size() > 0) {
			mTireLogCount = mTdList.size();
			// A copy is taken, not the raw list, because the worker clears and refills mTdList on
			// every reload.
			mTdListFinal = new ArrayList<>(mTdList);
			LogUtils.e("----mTireLogCount-" + mTireLogCount);
			ListUtils.clear(mP0ListFinal);
			ListUtils.clear(mP1ListFinal);
			ListUtils.clear(mP2ListFinal);
			ListUtils.clear(mP3ListFinal);
			ListUtils.clear(mT0ListFinal);
			ListUtils.clear(mT1ListFinal);
			ListUtils.clear(mT2ListFinal);
			ListUtils.clear(mT3ListFinal);

			//取得最终需要绘图的数据集合
			mP0ListFinal = handListToAvaiable(mP0List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
			mP1ListFinal = handListToAvaiable(mP1List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
			mP2ListFinal = handListToAvaiable(mP2List, mTireLogCount, TIREPRESS_DEFALUTVALEW);
			mP3ListFinal = handListToAvaiable(mP3List, mTireLogCount, TIREPRESS_DEFALUTVALEW);

			// Temperature gaps get -100 and pressure gaps get -50 when they lead the list,
			// matching the sentinels the readout methods skip.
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

			//根据字符串生成float的Y坐标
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
	}

	/**
	 * @param list
	 * @return 将数值字符串转换为Entry，X坐标间隔为1
	 */
	private ArrayList<Entry> initYValues(ArrayList<String> list) {
		// Turns each string into an Entry with x = index and y = its float value. A non-numeric
		// string makes Float.parseFloat throw NumberFormatException.
		ArrayList<Entry> yValues = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			float val = Float.parseFloat(list.get(i));
			yValues.add(new Entry(i, val));
		}
		return yValues;
	}

	/**
	 * 按分钟查询时间段内四个轮胎的胎压和胎温数据，
	 * 没有数据的分钟也保留一行（值为空），结果保存到对应列表
	 */
	private Cursor getLineChartDataCursor(String startTime, String endTime, String mac) {
		// One row per minute. Subquery a takes i from q up to (end - start) / 60 and gives each
		// minute its start and end second. Subquery b groups this mac's Tire_Log rows by d rounded
		// down to the minute and spreads p and t into p0..p3 and t0..t3 by n = 0..3, with max
		// keeping one value per minute. The left join keeps minutes without readings, with NULL
		// values.
		String sql = "select * from  (select i,(" + startTime + "/60)*60+(i-1)*60 as stime,(" + startTime + "/60)*60+(i-1)*60+59 as etime from q where i<= ((" + endTime + "-" + startTime + ")/60)) a left join (select (d/60)*60 as td ,max(case n when 0 then p end) p0,max(case n when 1 then p end) p1,max(case n when 2 then p end) p2,max(case n when 3 then p end) p3 ,max(case n when 0 then t end) t0,max(case n when 1 then t end) t1,max(case n when 2 then t end) t2,max(case n when 3 then t end) t3 from Tire_Log t where mac = ? and d between " + startTime + " and " + endTime + " group by  (d/60)*60) b on b.td between a.stime and a.etime  order by i";

		LogUtils.e("----sql语句-----" + sql);
		// The lock and the open check together stop a query once onDestroy has closed the
		// database. In that case null is returned and the lists keep their old rows.
		synchronized (mTdList) {
		if (!mDatabase.isOpen()) {
			return null;
		}
		// Only the mac is bound as a parameter; the two times are written into the SQL text as the
		// numbers the callers built.
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(mac)});
		LogUtils.e("cursor--------数量--" + cursor.getCount());

		/*
		匹配并保存时间戳数组及其数据
		 */
		ListUtils.clear(mTdList);
		ListUtils.clear(mP0List);
		ListUtils.clear(mP1List);
		ListUtils.clear(mP2List);
		ListUtils.clear(mP3List);
		ListUtils.clear(mT0List);
		ListUtils.clear(mT1List);
		ListUtils.clear(mT2List);
		ListUtils.clear(mT3List);
		// stime is read rather than td, so minutes without readings still carry their own
		// timestamp. Each step appends to all nine lists, keeping them the same length.
		while (cursor.moveToNext()) {
			//每分钟的开始时间戳并保存，数据同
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
		// Closed once its rows have been copied into the lists.
		cursor.close();
		return cursor;
		}
	}


	//见生命周期开始界面可见状态
	@Override
	public void onResume() {
		super.onResume();
		// Clears the stop flag and schedules the first periodic reload DRAWLINE_INTERVAL seconds
		// (100 s) from now.
		mStopDrawing = false;
		mDrawViewHandler.postDelayed(mLineViewUpdater, 1000 * DRAWLINE_INTERVAL);
	}

	//停止界面刷新绘制（移动线）
	@Override
	public void onPause() {
		super.onPause();
		// Stops the periodic reload; the flag also keeps an already dispatched run from reposting.
		mStopDrawing = true;
		mDrawViewHandler.removeCallbacks(mLineViewUpdater);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the periodic reload before the database is closed below.
		mStopDrawing = true;
		mDrawViewHandler.removeCallbacks(mLineViewUpdater);
		// Closed here after callbacks are removed, under the same lock the workers hold while
		// querying, so a running query finishes first and later ones find it closed.
		synchronized (mTdList) {
			mDatabase.close();
		}
	}

	@Override
	protected void onViewClick(int viewId) {
		// Dispatches clicks: back, share, the three unit popups, the tire highlights for each
		// chart, and the switch between the pressure and temperature tabs.
		switch (viewId) {
			case R.id.iv_back:
				getActivity().finish();
				break;
			case R.id.iv_share:
				ShareManager.shareDialog(getActivity(), mRootView);
				break;
			case R.id.rl_time_unit:
				// The popup width follows its anchor so the list lines up under it.
				mPopTimeUnit.setWidth(mRlTimeUnit.getWidth());
				mPopTimeUnit.showAsDropDown(mRlTimeUnit);
				mIvCurrentTimeUnit.setImageResource(R.mipmap.icon_spinner_tirlog_up);
				break;
			case R.id.rl_tire_lf:
				// Tire ids map to 0 LF, 1 RF, 2 LR and 3 RR, the order of the view lists and data
				// sets.
				changeTirePressDataView(0);
				changeChartLineColor(mTirePressDataSetList, 0, 0);
				break;
			case R.id.rl_tire_lr:
				changeTirePressDataView(2);
				changeChartLineColor(mTirePressDataSetList, 2, 0);
				break;
			case R.id.rl_tire_rf:
				changeTirePressDataView(1);
				changeChartLineColor(mTirePressDataSetList, 1, 0);
				break;
			case R.id.rl_tire_rr:
				changeTirePressDataView(3);
				changeChartLineColor(mTirePressDataSetList, 3, 0);
				break;
			case R.id.rl_tire_temper_lf:
				changeTireTemperDataView(0);
				changeChartLineColor(mTireTemperDatasetList, 0, 1);
				break;
			case R.id.rl_tire_temper_lr:
				changeTireTemperDataView(2);
				changeChartLineColor(mTireTemperDatasetList, 2, 1);
				break;
			case R.id.rl_tire_temper_rf:
				changeTireTemperDataView(1);
				changeChartLineColor(mTireTemperDatasetList, 1, 1);
				break;
			case R.id.rl_tire_temper_rr:
				changeTireTemperDataView(3);
				changeChartLineColor(mTireTemperDatasetList, 3, 1);
				break;
			case R.id.rl_tire_temper_unit:
				mPopTireTemperUnit.setWidth(mRlTireTemperUnit.getWidth());
				mPopTireTemperUnit.showAsDropDown(mRlTireTemperUnit);
				mIvCurrentTireTemperUnit.setImageResource(R.mipmap.icon_spinner_tirlog_up);
				break;
			case R.id.rl_tire_unit:
				mPopTireUnit.setWidth(mRlTireUnit.getWidth());
				mPopTireUnit.showAsDropDown(mRlTireUnit);
				mIvCurrentTireUnit.setImageResource(R.mipmap.icon_spinner_tirlog_up);
				break;
			case R.id.tv_tire_press:
				// Pressure tab: shows the pressure readouts, unit picker and chart, hides the
				// temperature ones, and recolors the time label to match.
				mRlTireUnit.setVisibility(View.VISIBLE);
				mRlTireTemperUnit.setVisibility(View.GONE);
				mLlTireDataSelect.setBackgroundResource(R.mipmap.back_tire_press_check);
				mTvTireTemperature.setBackgroundResource(R.mipmap.back_tire_press_check_no);
				mTvTireTemperature.setTextColor(getResources().getColor(R.color.text_color_major));
				mTvTirePress.setBackgroundResource(R.mipmap.back_tire_press_btn);
				mTvTirePress.setTextColor(Color.BLACK);
				mRlTirePressDataFather.setVisibility(View.VISIBLE);
				mRlTireTemperDataFather.setVisibility(View.GONE);
				lineChartPress.setVisibility(View.VISIBLE);
				lineChartTemper.setVisibility(View.GONE);
				mTvTireDataTime.setTextColor(getResources().getColor(R.color.text_color_tirelog_press_time));
				break;
			case R.id.tv_tire_temperature:
				// INVISIBLE rather than GONE keeps the pressure picker's space in the header while
				// the temperature tab is shown.
				mRlTireUnit.setVisibility(View.INVISIBLE);
				mRlTireTemperUnit.setVisibility(View.VISIBLE);
				mLlTireDataSelect.setBackgroundResource(R.mipmap.back_tire_temperature_check);
				mTvTirePress.setBackgroundResource(R.mipmap.back_tire_press_check_no);
				mTvTirePress.setTextColor(getResources().getColor(R.color.text_color_major));
				mTvTireTemperature.setBackgroundResource(R.mipmap.back_tire_temper_btn);
				mTvTireTemperature.setTextColor(Color.BLACK);
				mRlTireTemperDataFather.setVisibility(View.VISIBLE);
				mRlTirePressDataFather.setVisibility(View.GONE);
				lineChartTemper.setVisibility(View.VISIBLE);
				lineChartPress.setVisibility(View.GONE);
				mTvTireDataTime.setTextColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
				break;
		}
	}

	/**
	 * 根据下标点亮对应的线
	 *
	 * @param dataSetList
	 * @param whitchTire
	 */
	private void changeChartLineColor(ArrayList<LineDataSet> dataSetList, int whitchTire, int chartType) {
		if (dataSetList.size() < 4) {
			return;
		}
		//遍历所有线
		if (chartType == 0) {
			// Assumes exactly four data sets in tire order LF, RF, LR, RR, as built in
			// initLineChartPressDatas; before the charts are drawn nothing changes.
			for (int i = 0; i < 4; i++) {
				//胎压线
				if (i == whitchTire) {
					dataSetList.get(i).setColor(getResources().getColor(R.color.text_color_tirelog_press_time));
					dataSetList.get(i).setLineWidth(2);
				} else {
					dataSetList.get(i).setColor(getResources().getColor(R.color.line_color_tirelog_press));
					dataSetList.get(i).setLineWidth(1f);
				}
			}
			// invalidate makes the chart redraw with the new colors and widths.
			lineChartPress.invalidate();
		} else {
			for (int i = 0; i < 4; i++) {
				//胎温线
				if (i == whitchTire) {
					dataSetList.get(i).setColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
					dataSetList.get(i).setLineWidth(2);
				} else {
					dataSetList.get(i).setColor(getResources().getColor(R.color.line_color_tirelog_temper));
					dataSetList.get(i).setLineWidth(1f);
				}
			}
			lineChartTemper.invalidate();
		}


	}


	/**
	 * Resets all four temperature tiles to the default style, then marks the chosen one; wichTire
	 * must be 0 to 3.
	 */
	private void changeTireTemperDataView(int wichTire) {
		initOriginalTireDataViewColor(
				mRlTireTemperDataList,
				mTvTireTemperDataList,
				mTvTireTemperDataUnitList,
				mTvTireTemperLocationList);
		mRlTireTemperDataList.get(wichTire).setBackgroundResource(R.mipmap.back_tire_temperature_data_select);
		mTvTireTemperDataList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
		mTvTireTemperDataUnitList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
		mTvTireTemperLocationList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_temper_time));
	}

	/**
	 * Resets all four pressure tiles to the default style, then marks the chosen one; wichTire
	 * must be 0 to 3.
	 */
	private void changeTirePressDataView(int wichTire) {
		initOriginalTireDataViewColor(
				mRlTireDataList,
				mTvTireDataList,
				mTvTireDataUnitList,
				mTvTireLocationList);
		mRlTireDataList.get(wichTire).setBackgroundResource(R.mipmap.back_tire_press_data_select);
		mTvTireDataList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_press_time));
		mTvTireDataUnitList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_press_time));
		mTvTireLocationList.get(wichTire).setTextColor(getResources().getColor(R.color.text_color_tirelog_press_time));
	}

	/**
	 * Expects four entries in each list and resets each to the default background and text color.
	 */
	private void initOriginalTireDataViewColor(
			ArrayList<RelativeLayout> rlList,
			ArrayList<TextView> tvDataList,
			ArrayList<TextView> tvDataUnitList,
			ArrayList<TextView> tvDtaLocationList) {
		for (int i = 0; i < 4; i++) {
			rlList.get(i).setBackgroundResource(R.mipmap.back_tire_data_check_default);
			tvDataList.get(i).setTextColor(getResources().getColor(R.color.text_color_tirelog_default));
			tvDataUnitList.get(i).setTextColor(getResources().getColor(R.color.text_color_tirelog_default));
			tvDtaLocationList.get(i).setTextColor(getResources().getColor(R.color.text_color_tirelog_default));
		}
	}


	/**
	 * 单位更改
	 */
	private PopupWindow.OnDismissListener tireUnitDismisListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Sets the arrow back to down whenever the popup closes.
			mIvCurrentTireUnit.setImageResource(R.mipmap.icon_spinner_tirlog_down);
		}
	};
	private PopupWindow.OnDismissListener tireTemperUnitDismisListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			mIvCurrentTireTemperUnit.setImageResource(R.mipmap.icon_spinner_tirlog_down);
		}
	};
	private PopupWindow.OnDismissListener timeUnitDismisListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			mIvCurrentTimeUnit.setImageResource(R.mipmap.icon_spinner_tirlog_down);
		}
	};

	private AdapterView.OnItemClickListener onTireUnitItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismisses the popup, stores the picked unit and relabels, then redraws the pressure
			// readout at the current index. The chart keeps its kPa values.
			mPopTireUnit.dismiss();
			mTvCurrentTireUnit.setText(mTireUnitList.get(position));
			mSelectTirePressUnit = mTireUnitList.get(position);
			setTirePressUnitValue(mSelectTirePressUnit);
			//更新胎压值
			setTirePressDataBaseIndex(mCurrentTireIndex);
		}
	};
	private AdapterView.OnItemClickListener onTireTemperUnitItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same as the pressure picker, for °C or °F. The temperature readout is redrawn at the
			// current index, and the chart keeps its stored values.
			mPopTireTemperUnit.dismiss();
			mTvCurrentTireTemperUnit.setText(mTireTemperUnitList.get(position));
			mSelectTireTemperUnit = mTireTemperUnitList.get(position);
			setTireTemperUnitValue(mSelectTireTemperUnit);
			//更新胎温值
			setTireTemperDataBaseIndex(mCurrentTireIndex);
		}
	};
	private AdapterView.OnItemClickListener onTimeUnitItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the label changes; the query window stays at 24 hours.
			mPopTimeUnit.dismiss();
			mTvCurrentTimeUnit.setText(mTimeUnitList.get(position));
		}
	};

	@Override
	protected int setLayoutResouceId() {
		return R.layout.fragment_realtime_tirelog_show;
	}
}
