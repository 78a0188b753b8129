/*
 * Receives tire-sensor beacon broadcasts as a bound Android service and turns each one into a tire
 * ID, temperature, battery flag and pressure. Each reading is stored as a not-yet-uploaded row in
 * the local greenDAO table. It is then checked against per-tire alarm rules on a pool thread,
 * which post sticky realtime events and queue voice files. Three schedules run alongside: a 15 s
 * rapid-leak baseline snapshot, a 10 min check for tires that have gone silent, and a 3 min timer
 * that uploads pending rows while the network is up. A 60 s learn mode, started and stopped over
 * EventBus, reports which sensor was deflated.
 */
package com.teldelia.ble.smartcar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.volley.VolleyError;
import com.teldelia.bean.EventLearnID;
import com.teldelia.bean.EventRealTimeGone;
import com.teldelia.bean.EventSensorLose;
import com.teldelia.bean.TireLogBean;
import com.teldelia.bean.TireLogFreeGo;
import com.teldelia.bean.UploadLogReq;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.common.utils.DateUtils;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.ListUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.NetUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.ServicesPoolUtils;
import com.teldelia.common.utils.SetUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.greendao.dao.TireLogDao;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TireLog;
import com.teldelia.mediaplayer.VoicePlayOverInterface;
import com.teldelia.mediaplayer.VoicePlayer;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BeaconBluetoothService extends Service implements BeaconConsumer, VoicePlayOverInterface {

	/**
	 * Created and scheduled in onCreate, cancelled in onDestroy; drives the periodic database
	 * upload.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * 算法中延时，和快速泄气监测延时
	 */
	private final long DELYED_TIME = 10 * 60 * 1000;
	/**
	 * Interval between rapid-leak baseline snapshots; DELYED_TIME (10 min) is both the silence
	 * check period and the silence threshold.
	 */
	private final long DELYED_TIME_RAPID = 15 * 1000;
	/**
	 * 快速泄气标准值
	 */
	private final long RAPID_LEAK_VALUE = 30;
	/**
	 * 监测扫描时间
	 */
	private final long SCAN_TIME = 500;
	/**
	 * 监测扫描周期时间
	 */
	private final long SCAN_INTERVAL_TIME = 50;
	/**
	 * Handed to local clients by onBind so they can reach this instance through
	 * LocalBinder.getService().
	 */
	private final IBinder mBinder = new LocalBinder();
	private BeaconManager mBeaconManager;
	private Region mRegion;
	private GreenDaoUtils mDaoUtils;
	private TireLogDao mTireLogDao;
	/**
	 * 断线数据库上传log
	 */
	private List<TireLog> mTireLogsSend;
	/**
	 * Latest query result of rows with IsUpload "0"; the upload success callback marks these same
	 * objects as uploaded.
	 */
	private List<TireLog> mTireLogsTemp;
	private UploadLogReq mUploadLogReq;
	private ArrayList<TireLogBean> mTireLogBeans;
	/**
	 * 是否在上传标记
	 */
	private boolean mLogIsSend;
	private ExampleApplication mApplication;
	private VoicePlayer mVoicePlayer;
	private boolean isPlayVoice;
	/**
	 * log日志
	 */
	private TireLog mTireLog;
	/**
	 * Previous row passed to the DAO, compared by reference in saveLog2DB.
	 */
	private TireLog mTireLogOld;
	/**
	 * Size of the list being uploaded, set at the start of sendData2Server.
	 */
	private int mLogSendSize;

	/**
	 * The region has a fixed first identifier and null second and third identifiers, so ranging
	 * matches any value in those two fields.
	 */
	public BeaconBluetoothService() {
		// 共用的ID
		mRegion = new Region("CAR", Identifier.parse("b54adc00-67f9-11d9-9669-0800200c9a66"), null, null);
		mLogIsSend = false;
		isPlayVoice = false;
	}

	/**
	 * 各类报警待播报的语音名
	 */
	private Set<String> mFastLowPreSet = new HashSet<String>();
	/**
	 * Each set holds voice names such as "LFPerLow"; playWarnVoice appends ".ogg" to turn them
	 * into file names, and clears all sets once playback starts.
	 */
	private Set<String> mSupLowPreSet = new HashSet<String>();
	private Set<String> mLowPreSet = new HashSet<String>();
	private Set<String> mHighPreSet = new HashSet<String>();
	private Set<String> mHighTempSet = new HashSet<String>();
	private Set<String> mLowElecSet = new HashSet<String>();
	private Set<String> mSensorLoseSet = new HashSet<String>();
	private List<String> mArrayList = new ArrayList<String>();
	/**
	 * 接收器断线
	 */
	private boolean sensorLoseLF = false;
	/**
	 * Per-tire lost flags, recomputed every silence check and sent in EventSensorLose.
	 */
	private boolean sensorLoseRF = false;
	private boolean sensorLoseLR = false;
	private boolean sensorLoseRR = false;

	public class LocalBinder extends Binder {
		/**
		 * Package-private accessor, so only callers in this package can get the service object.
		 */
		BeaconBluetoothService getService() {
			return BeaconBluetoothService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The parser is replaced with a single layout, so only frames that match it reach the range
	 * notifier. Ranging itself starts later, in onBeaconServiceConnect, once bind completes.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mBeaconManager = BeaconManager.getInstanceForApplication(this);
		mBeaconManager.bind(this);
		mBeaconManager.getBeaconParsers().clear();
		mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));

		// 500 ms scans with a 50 ms background gap give near-continuous scanning.
		mBeaconManager.setBackgroundScanPeriod(SCAN_TIME);
		mBeaconManager.setForegroundScanPeriod(SCAN_TIME);
		mBeaconManager.setBackgroundBetweenScanPeriod(SCAN_INTERVAL_TIME);
		BeaconManager.setAndroidLScanningDisabled(true);
		mVoicePlayer = new VoicePlayer(this);
		mVoicePlayer.setVoicePlayOverInterface(this);
		mApplication = ExampleApplication.getInstance();
		mDaoUtils = GreenDaoUtils.getInstance();
		mTireLogDao = mDaoUtils.getDaoSession().getTireLogDao();
		mTireLogsSend = new ArrayList<TireLog>();
		mLearningIDList = new ArrayList<String>();
		LogUtils.e("----beaconService----启动了------");
		/**
		 * 获取开机时间未来判断断线情况
		 */
		long startTimeMillis = System.currentTimeMillis();
		// Seeding the last-seen times with the start time gives each tire a full 10 minutes before
		// it can be flagged as lost.
		mRROccurTime = startTimeMillis;
		mLROccurTime = startTimeMillis;
		mRFOccurTime = startTimeMillis;
		mLFOccurTime = startTimeMillis;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			int count = 0;

			@Override
			public void run() {
				// Runs on the Timer's thread; nothing is queried or sent while offline, and
				// pending rows stay with IsUpload "0" for a later run.
				if (NetUtils.isConnected(getApplicationContext())) {
					LogUtils.e("查询数据库数据-----" + count++);
					// Reads at most 1000 pending rows per run, so a large backlog drains over
					// several 3 min runs.
					mTireLogsTemp = mTireLogDao.queryBuilder().where(TireLogDao.Properties.IsUpload.eq("0")).offset(0).limit(1000).list();
					if ((mTireLogsTemp != null) && (mTireLogsTemp.size() > 0) && !mLogIsSend) {
						synchronized (mTireLogsTemp) {
							mTireLogsSend.addAll(mTireLogsTemp);
						}
						if (!mTireLogsSend.isEmpty()) {
							mLogIsSend = true;
							sendData2Server(mTireLogsSend);
							mLogIsSend = false;
							// The send list is cleared right after the request is queued; the
							// success callback updates mTireLogsTemp, not this list.
							mTireLogsSend.clear();
						}
					}
				}
			}
		};
		// 3分钟定时上传一次数据库
		mTimer.scheduleAtFixedRate(mTimerTask, TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(180));
		EventBus.getDefault().register(this);
		// 监测快速泄气
		mCheckRapidLeakHandler = new Handler();
		// Runs on the main looper because the Handler is created in onCreate. It re-posts itself
		// first and then copies current pressures into the baselines. A reading 15 s later is
		// compared against this snapshot.
		mChecRapidLeakRunable = new Runnable() {
			@Override
			public void run() {
				mCheckRapidLeakHandler.postDelayed(this, DELYED_TIME_RAPID);
				// 将当前值赋值给oldValue
				mOldLFtirePressure = mLFtirePressure;
				mOldRFtirePressure = mRFtirePressure;
				mOldLRtirePressure = mLRtirePressure;
				mOldRRtirePressure = mRRtirePressure;
				LogUtils.d(
						"---设置快速泄气初始值---" + DateUtils.time2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "---LF---" + mOldLFtirePressure + "---RF---" + mOldRFtirePressure + "---LR---" + mOldLRtirePressure + "---RR---" + mOldRRtirePressure);
			}
		};
		mCheckRapidLeakHandler.postDelayed(mChecRapidLeakRunable, DELYED_TIME_RAPID);
		// 监测接收器自身10分钟
		mCheckSeniorHandler = new Handler();
		// Every 10 minutes this re-posts itself and runs the silence check with the current time.
		mCheckSeniorRunable = new Runnable() {
			@Override
			public void run() {
				mCheckSeniorHandler.postDelayed(this, DELYED_TIME);
				LogUtils.e("-----监测接收器是否断线-----时间-----" + System.currentTimeMillis());
				changeCommunicationFail(System.currentTimeMillis());
			}
		};
		mCheckSeniorHandler.postDelayed(mCheckSeniorRunable, DELYED_TIME);
	}

	private Handler mCheckRapidLeakHandler;
	private Handler mCheckSeniorHandler;
	private Runnable mChecRapidLeakRunable;
	private Runnable mCheckSeniorRunable;
	private long mLFOccurTime;
	private long mRFOccurTime;
	private long mLROccurTime;
	private long mRROccurTime;

	/**
	 * Synchronized with parserTireDataAndPlayVoice, so the shared alarm sets and last-seen times
	 * are not changed by both at once. A tire whose last reading is at least 10 minutes old is
	 * added to the lost set; otherwise it is removed. For example, a last RF reading at 12:00:00
	 * checked at 12:10:05 flags RF.
	 */
	private synchronized void changeCommunicationFail(long nowTime) {
		LogUtils.i(
				"---接收器是否失联---" + DateUtils.time2String(nowTime, "HH:mm:ss") + "--LF--" + DateUtils.time2String(mLFOccurTime, "HH:mm:ss") + "--RF--" + DateUtils.time2String(mRFOccurTime, "HH:mm:ss") + "--LR--" + DateUtils.time2String(mLROccurTime, "HH:mm:ss") + "--RR--" + DateUtils.time2String(mRROccurTime, "HH:mm:ss"));
		// Ends up holding the last lost tire in LF, RF, LR, RR order; only whether it is non-zero
		// is used.
		int loseConnectIndex = 0;
		if ((nowTime - mLFOccurTime) >= DELYED_TIME) {
			LogUtils.d("---111111---");
			SetUtils.addT(mSensorLoseSet, "LFConnectFail");
			sensorLoseLF = true;
			loseConnectIndex = 1;
		} else {
			SetUtils.removeT(mSensorLoseSet, "LFConnectFail");
			sensorLoseLF = false;
		}

		if ((nowTime - mRFOccurTime) >= DELYED_TIME) {
			LogUtils.d("---111222---");
			SetUtils.addT(mSensorLoseSet, "RFConnectFail");
			loseConnectIndex = 2;
			sensorLoseRF = true;
		} else {
			SetUtils.removeT(mSensorLoseSet, "RFConnectFail");
			sensorLoseRF = false;
		}

		if ((nowTime - mLROccurTime) >= DELYED_TIME) {
			LogUtils.d("---111333---");
			SetUtils.addT(mSensorLoseSet, "LRConnectFail");
			loseConnectIndex = 3;
			sensorLoseLR = true;
		} else {
			SetUtils.removeT(mSensorLoseSet, "LRConnectFail");
			sensorLoseLR = false;
		}

		if ((nowTime - mRROccurTime) >= DELYED_TIME) {
			LogUtils.d("---111444---");
			SetUtils.addT(mSensorLoseSet, "RRConnectFail");
			loseConnectIndex = 4;
			sensorLoseRR = true;
		} else {
			SetUtils.removeT(mSensorLoseSet, "RRConnectFail");
			sensorLoseRR = false;
		}

		if (!ListUtils.isEmpty(mSensorLoseSet)) {
			playWarnVoice();
		}

		// An event is posted only when at least one tire is lost, so recovery of all tires sends
		// no event.
		if (loseConnectIndex != 0) {
			EventSensorLose loseEvent = new EventSensorLose(1, sensorLoseLF, sensorLoseRF, sensorLoseLR, sensorLoseRR, "信号异常");
			EventBus.getDefault().post(loseEvent);
		}
	}

	/**
	 * Called by BeaconManager after bind(this) connects. If starting ranging throws
	 * RemoteException, the trace is printed and no readings arrive.
	 */
	@Override
	public void onBeaconServiceConnect() {
		mBeaconManager.addRangeNotifier(mReceiveNotifier);
		try {
			mBeaconManager.startRangingBeaconsInRegion(mRegion);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Latest pressure per tire, written in changeViewByTireValue and copied into the mOld fields
	 * every 15 s by the rapid-leak runnable.
	 */
	private int mLFtirePressure;
	private int mRFtirePressure;
	private int mLRtirePressure;
	private int mRRtirePressure;
	private int mOldLFtirePressure;
	private int mOldRFtirePressure;
	private int mOldLRtirePressure;
	private int mOldRRtirePressure;
	private TireLogFreeGo mLogFreeGo;
	/**
	 * Called by the library once per scan cycle with every beacon seen in the region; each one is
	 * decoded in turn.
	 */
	private RangeNotifier mReceiveNotifier = new RangeNotifier() {
		@Override
		public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
			if (collection.size() > 0) {
				LogUtils.e("--------beacon数量--------" + collection.size());
				Iterator<Beacon> iterator = collection.iterator();
				while (iterator.hasNext()) {
					Beacon beacon = iterator.next();
					parserBeaconData(beacon);
				}
			}
		}
	};

	/**
	 * The third identifier must hold at least two bytes: byte 0 carries an ID bit and the
	 * temperature, byte 1 the pressure.
	 */
	private void parserBeaconData(Beacon beacon) {
		int minorVaule = beacon.getId2().toInt();
		byte[] ylByte = beacon.getId3().toByteArray();
		String ID;
		int electric;
		int temper;
		int pressure;

		// The top bit of byte 0 becomes the leading ID digit, followed by the second identifier as
		// hex. For example, byte 0 = 0x85 with second identifier 0x1A2B gives "1" plus the
		// helper's hex output for 0x1A2B, then upper-cased.
		if ((ylByte[0] & 0x80) == 0x80) {
			ID = "1" + TypeConversionUtils.intToHexString(minorVaule, 4);
		} else {
			ID = "0" + TypeConversionUtils.intToHexString(minorVaule, 4);
		}
		ID = ID.toUpperCase();

		// The low 7 bits minus 40 give the temperature. For example, byte 0 = 0x64 (100) gives 60,
		// and 0x85 gives 5 - 40 = -35.
		temper = (ylByte[0] & 0x7f) - 40;
		// Raw 126 (86 after offset) keeps battery OK and temperature 86. Raw 127 (87) sets the
		// battery flag to 0 (low) and reports temperature 0.
		if (temper == 86) {
			electric = 1;
			temper = 86;
		} else if (temper == 87) {
			electric = 0;
			temper = 0;
		} else {
			electric = 1;
		}

		// Unsigned byte times 2.5, truncated: 0x50 (80) gives 200, and 0xFF gives 637.
		pressure = (int) ((ylByte[1] & 0xff) * 2.5);
		LogUtils.e("--ID---" + ID + "--temperature--" + temper + "--pressure--" + pressure);
		/**
		 * 学习
		 */
		if (mLearning) {
			// Learn succeeds when one ID is first seen above 180 and later seen below 140 within
			// the 60 s window. The timer is cancelled and status 1 is posted with that ID.
			if (pressure > 180) {
				if (!mLearningIDList.contains(ID)) {
					mLearningIDList.add(ID);
				}
			}
			if (pressure < 140) {
				if (mLearningIDList.contains(ID)) {
					mDownTimer.cancel();
					mEventLearnID = new EventLearnID();
					mEventLearnID.setStatus(1);
					mEventLearnID.setMssage("学习成功");
					mEventLearnID.setLearnID(ID);
					EventBus.getDefault().post(mEventLearnID);
					mLearning = false;
					mLearningIDList.clear();
				}
			}
		}
		/**
		 * 本地记录保存和界面实时刷新共用模型
		 */
		long timestamp = System.currentTimeMillis() / 1000;
		// Each frame is stored in the database, even when its ID matches no tire position.
		mLogFreeGo = new TireLogFreeGo(ID, temper, electric, pressure, timestamp);
		saveLog2DB(ID, electric, pressure, temper, timestamp);
		// Alarm handling runs on a pool thread, on this frame's own reading.
		final TireLogFreeGo logFreeGo = mLogFreeGo;
		ServicesPoolUtils.getExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				parserTireDataAndPlayVoice(logFreeGo);
			}
		});
	}

	/**
	 * Runs on a pool thread. The checks are separate ifs, so an ID configured for two positions is
	 * processed for both.
	 */
	private synchronized void parserTireDataAndPlayVoice(TireLogFreeGo logFreeGo) {
		String tireID = logFreeGo.getTireID();
		int lowepower = logFreeGo.getLowBattery();
		int tireTemperature = logFreeGo.getTemperature();
		int tirePressure = logFreeGo.getPressure();

		LogUtils.e("---beacon--service---tireID---" + tireID + "--lowepower--" + lowepower + "--tireTemperature--" + tireTemperature + "--tirePressure--" + tirePressure);
		// 根据TireID判断处于哪个胎位，然后处理不同的数据
		if (!StringUtils.isEmpty(mApplication.getTyreIDLeftFront()) && tireID.equals(mApplication.getTyreIDLeftFront())) {
			LogUtils.d("------左前轮-----报警处理---");
			changeViewByTireValue(0, lowepower, tireTemperature, tirePressure);
		}
		if (!StringUtils.isEmpty(mApplication.getTyreIDRihgtFront()) && tireID.equals(mApplication.getTyreIDRihgtFront())) {
			LogUtils.d("------右前轮-----报警处理---");
			changeViewByTireValue(1, lowepower, tireTemperature, tirePressure);
		}
		if (!StringUtils.isEmpty(mApplication.getTyreIDLeftRear()) && tireID.equals(mApplication.getTyreIDLeftRear())) {
			LogUtils.d("------左后轮-----报警处理---");
			changeViewByTireValue(2, lowepower, tireTemperature, tirePressure);
		}
		if (!StringUtils.isEmpty(mApplication.getTyreIDRightRear()) && tireID.equals(mApplication.getTyreIDRightRear())) {
			LogUtils.d("------右后轮-----报警处理---");
			changeViewByTireValue(3, lowepower, tireTemperature, tirePressure);
		}
		LogUtils.d("------beaconservice---报警处理----结束");
	}

	/**
	 * Updates the tire's last-seen time and current pressure, then adds or removes its voice names
	 * in each alarm set. errorIndex keeps the last rule that fired in the order rapid leak 6,
	 * pressure 1/2/3, temperature 4, battery 5, so low battery wins over everything.
	 */
	private void changeViewByTireValue(int whichTire, int lowEpower, int tireTemperature, int tirePressure) {
		long mCurrentTime = System.currentTimeMillis();
		int errorIndex = 0;
		boolean quickleaking = false;
		boolean abnormalHP = false;
		boolean gettingHot = false;
		boolean lowEPower = false;
		switch (whichTire) {
		case 0:
			mLFOccurTime = mCurrentTime;
			mLFtirePressure = tirePressure;
			// Rapid leak when the pressure fell by at least 30 since the last 15 s snapshot. For
			// example, a baseline of 250 and a reading of 215 gives 35, so it is flagged.
			if ((mOldLFtirePressure - tirePressure) >= RAPID_LEAK_VALUE) {
				SetUtils.addT(mFastLowPreSet, "LFPerFastLow");
				quickleaking = true;
				errorIndex = 6;
			} else {
				SetUtils.removeT(mFastLowPreSet, "LFPerFastLow");
			}
			// Front tires use the front standard. With a standard of 240, high is 300 or more, low
			// is 180 or less, and super low is 100 or less. Low and super low are exclusive, so
			// one replaces the other.
			if (tirePressure >= (mApplication.getPressureStandardFront() * 1.25)) {
				SetUtils.addT(mHighPreSet, "LFPerHigh");
				abnormalHP = true;
				errorIndex = 1;
			} else if (tirePressure <= (mApplication.getPressureStandardFront() * 0.75)) {
				if (tirePressure <= 100) {
					SetUtils.removeT(mLowPreSet, "LFPerLow");
					SetUtils.addT(mSupLowPreSet, "LFPerSupLow");
					abnormalHP = true;
					errorIndex = 2;
				} else {
					SetUtils.removeT(mSupLowPreSet, "LFPerSupLow");
					SetUtils.addT(mLowPreSet, "LFPerLow");
					abnormalHP = true;
					errorIndex = 3;
				}
			} else {
				SetUtils.removeT(mSupLowPreSet, "LFPerSupLow");
				SetUtils.removeT(mLowPreSet, "LFPerLow");
				SetUtils.removeT(mHighPreSet, "LFPerHigh");
			}

			if (tireTemperature >= 80) {
				SetUtils.addT(mHighTempSet, "LFTemperHigh");
				gettingHot = true;
				errorIndex = 4;
			} else {
				SetUtils.removeT(mHighTempSet, "LFTemperHigh");
			}

			// A battery flag of 0 comes from the decoder's raw 127 case.
			if (lowEpower == 0) {
				SetUtils.addT(mLowElecSet, "LFElectricLow");
				lowEPower = true;
				errorIndex = 5;
			} else {
				SetUtils.removeT(mLowElecSet, "LFElectricLow");
			}
			// Any reading from this tire clears its lost alarm; the last-seen time was already
			// refreshed above.
			SetUtils.removeT(mSensorLoseSet, "LFConnectFail");

			break;
		case 1:
			mRFOccurTime = mCurrentTime;
			mRFtirePressure = tirePressure;
			if ((mOldRFtirePressure - tirePressure) >= RAPID_LEAK_VALUE) {
				SetUtils.addT(mFastLowPreSet, "RFPerFastLow");
				quickleaking = true;
				errorIndex = 6;
			} else {
				SetUtils.removeT(mFastLowPreSet, "RFPerFastLow");
			}
			if (tirePressure >= (mApplication.getPressureStandardFront() * 1.25)) {
				SetUtils.addT(mHighPreSet, "RFPerHigh");
				abnormalHP = true;
				errorIndex = 1;
			} else if (tirePressure <= (mApplication.getPressureStandardFront() * 0.75)) {
				if (tirePressure <= 100) {
					SetUtils.removeT(mLowPreSet, "RFPerLow");
					SetUtils.addT(mSupLowPreSet, "RFPerSupLow");
					abnormalHP = true;
					errorIndex = 2;
				} else {
					SetUtils.removeT(mSupLowPreSet, "RFPerSupLow");
					SetUtils.addT(mLowPreSet, "RFPerLow");
					abnormalHP = true;
					errorIndex = 3;
				}
			} else {
				SetUtils.removeT(mSupLowPreSet, "RFPerSupLow");
				SetUtils.removeT(mLowPreSet, "RFPerLow");
				SetUtils.removeT(mHighPreSet, "RFPerHigh");
			}

			if (tireTemperature >= 80) {
				SetUtils.addT(mHighTempSet, "RFTemperHigh");
				gettingHot = true;
				errorIndex = 4;
			} else {
				SetUtils.removeT(mHighTempSet, "RFTemperHigh");
			}

			if (lowEpower == 0) {
				SetUtils.addT(mLowElecSet, "RFElectricLow");
				lowEPower = true;
				errorIndex = 5;
			} else {
				SetUtils.removeT(mLowElecSet, "RFElectricLow");
			}
			SetUtils.removeT(mSensorLoseSet, "RFConnectFail");
			break;
		case 2:
			mLROccurTime = mCurrentTime;
			mLRtirePressure = tirePressure;
			if ((mOldLRtirePressure - tirePressure) >= RAPID_LEAK_VALUE) {
				SetUtils.addT(mFastLowPreSet, "LRPerFastLow");
				quickleaking = true;
				errorIndex = 6;
			} else {
				SetUtils.removeT(mFastLowPreSet, "LRPerFastLow");
			}
			// Rear tires are judged against the rear standard pressure with the same 1.25 and 0.75
			// factors.
			if (tirePressure >= (mApplication.getPressureStandardRear() * 1.25)) {
				SetUtils.addT(mHighPreSet, "LRPerHigh");
				abnormalHP = true;
				errorIndex = 1;
			} else if (tirePressure <= (mApplication.getPressureStandardRear() * 0.75)) {
				if (tirePressure <= 100) {
					SetUtils.removeT(mLowPreSet, "LRPerLow");
					SetUtils.addT(mSupLowPreSet, "LRPerSupLow");
					abnormalHP = true;
					errorIndex = 2;
				} else {
					SetUtils.removeT(mSupLowPreSet, "LRPerSupLow");
					SetUtils.addT(mLowPreSet, "LRPerLow");
					abnormalHP = true;
					errorIndex = 3;
				}
			} else {
				SetUtils.removeT(mSupLowPreSet, "LRPerSupLow");
				SetUtils.removeT(mLowPreSet, "LRPerLow");
				SetUtils.removeT(mHighPreSet, "LRPerHigh");
			}

			if (tireTemperature >= 80) {
				SetUtils.addT(mHighTempSet, "LRTemperHigh");
				gettingHot = true;
				errorIndex = 4;
			} else {
				SetUtils.removeT(mHighTempSet, "LRTemperHigh");
			}
			if (lowEpower == 0) {
				SetUtils.addT(mLowElecSet, "LRElectricLow");
				lowEPower = true;
				errorIndex = 5;
			} else {
				SetUtils.removeT(mLowElecSet, "LRElectricLow");
			}
			SetUtils.removeT(mSensorLoseSet, "LRConnectFail");
			break;
		case 3:
			mRROccurTime = mCurrentTime;
			mRRtirePressure = tirePressure;
			if ((mOldRRtirePressure - tirePressure) >= RAPID_LEAK_VALUE) {
				SetUtils.addT(mFastLowPreSet, "RRPerFastLow");
				quickleaking = true;
				errorIndex = 6;
			} else {
				SetUtils.removeT(mFastLowPreSet, "RRPerFastLow");
			}
			if (tirePressure >= (mApplication.getPressureStandardRear() * 1.25)) {
				SetUtils.addT(mHighPreSet, "RRPerHigh");
				abnormalHP = true;
				errorIndex = 1;
			} else if (tirePressure <= (mApplication.getPressureStandardRear() * 0.75)) {
				if (tirePressure <= 100) {
					SetUtils.removeT(mLowPreSet, "RRPerLow");
					SetUtils.addT(mSupLowPreSet, "RRPerSupLow");
					abnormalHP = true;
					errorIndex = 2;
				} else {
					SetUtils.removeT(mSupLowPreSet, "RRPerSupLow");
					SetUtils.addT(mLowPreSet, "RRPerLow");
					abnormalHP = true;
					errorIndex = 3;
				}
			} else {
				SetUtils.removeT(mSupLowPreSet, "RRPerSupLow");
				SetUtils.removeT(mLowPreSet, "RRPerLow");
				SetUtils.removeT(mHighPreSet, "RRPerHigh");
			}

			if (tireTemperature >= 80) {
				SetUtils.addT(mHighTempSet, "RRTemperHigh");
				gettingHot = true;
				errorIndex = 4;
			} else {
				SetUtils.removeT(mHighTempSet, "RRTemperHigh");
			}
			if (lowEpower == 0) {
				SetUtils.addT(mLowElecSet, "RRElectricLow");
				lowEPower = true;
				errorIndex = 5;
			} else {
				SetUtils.removeT(mLowElecSet, "RRElectricLow");
			}
			SetUtils.removeT(mSensorLoseSet, "RRConnectFail");
			break;
		}
		// Sent sticky so a subscriber that registers later still gets the last state.
		EventRealTimeGone realTimeEvent = new EventRealTimeGone(whichTire, errorIndex, quickleaking, tirePressure, abnormalHP, tireTemperature, gettingHot, lowEPower);
		EventBus.getDefault().postSticky(realTimeEvent);
		playWarnVoice();
	}

	private void saveTyInfo2Local(EventRealTimeGone realtimeEvent) {
		String tireId = "";
		switch (realtimeEvent.getLocation()) {
		case 0:
			tireId = mApplication.getTyreIDLeftFront();
			break;
		case 1:
			tireId = mApplication.getTyreIDRihgtFront();
			break;
		case 2:
			tireId = mApplication.getTyreIDLeftRear();
			break;
		case 3:
			tireId = mApplication.getTyreIDRightRear();
			break;
		}
		SPUtils.putString(mApplication, tireId, FastJsonUtils.object2Json(realtimeEvent));
	}

	/**
	 * 控制播报策略
	 */
	private void playWarnVoice() {
		// The queue is built in fixed priority order: rapid leak, super low, low, high pressure,
		// high temperature, lost sensor, low battery.
		mArrayList = Collections.synchronizedList(new ArrayList<String>());
		if (!SetUtils.isEmpty(mFastLowPreSet)) {
			for (String msg : mFastLowPreSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mSupLowPreSet)) {
			for (String msg : mSupLowPreSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mLowPreSet)) {
			for (String msg : mLowPreSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mHighPreSet)) {
			for (String msg : mHighPreSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mHighTempSet)) {
			for (String msg : mHighTempSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mSensorLoseSet)) {
			for (String msg : mSensorLoseSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (!SetUtils.isEmpty(mLowElecSet)) {
			for (String msg : mLowElecSet) {
				mArrayList.add(msg + ".ogg");
			}
		}
		if (ListUtils.isEmpty(mArrayList)) {
			LogUtils.e("-------无异常---不播报-----");
			return;
		}
		// Returning here leaves the alarm sets filled, so the names are still queued on later
		// calls.
		if (!mApplication.isOpenVoice()) {
			LogUtils.i("-------没打开报警提示音--------");
			return;
		}
		// Without smart voice, the detailed list is replaced by one generic file.
		if (!mApplication.isVoiceSmart()) {
			ListUtils.clear(mArrayList);
			mArrayList.add("Bugoo speed.ogg");
			LogUtils.i("-------freego--默认播报------" + mArrayList.toString());
		}
		LogUtils.i("-------freego语音播报--------" + mArrayList.toString());
		// 播报最终结果
		if (!isPlayVoice) {
			LogUtils.e("-------freego最终播报--------" + mArrayList.toString());
			isPlayVoice = true;

			ListUtils.clear(mFastLowPreSet);
			ListUtils.clear(mSupLowPreSet);
			ListUtils.clear(mLowPreSet);
			ListUtils.clear(mHighPreSet);
			ListUtils.clear(mHighTempSet);
			ListUtils.clear(mSensorLoseSet);
			ListUtils.clear(mLowElecSet);
			if (!ListUtils.isEmpty(mArrayList)) {
				mVoicePlayer.setVoiceList(mArrayList);
				mVoicePlayer.startPlay();
			}
		}
	}

	/**
	 * ID，电池电量，压力，温度，时间戳
	 * 
	 * @param TireID
	 * @param lowepower
	 * @param tirePressure
	 * @param tireTemperature
	 * @param timestamp
	 */
	private void saveLog2DB(String TireID, int lowepower, int tirePressure, int tireTemperature, long timestamp) {
		/** 4代表没有匹配到任何胎位 */
		String weiZhi = "4";
		// Empty position IDs are replaced by "4", so unset slots cannot match. Position is "0" to
		// "3" on the first match, else "4".
		String myLFTyID = StringUtils.isEmpty(mApplication.getTyreIDLeftFront()) ? "4" : mApplication.getTyreIDLeftFront();
		String myRFTyID = StringUtils.isEmpty(mApplication.getTyreIDRihgtFront()) ? "4" : mApplication.getTyreIDRihgtFront();
		String myLRTyID = StringUtils.isEmpty(mApplication.getTyreIDLeftRear()) ? "4" : mApplication.getTyreIDLeftRear();
		String myRRTyID = StringUtils.isEmpty(mApplication.getTyreIDRightRear()) ? "4" : mApplication.getTyreIDRightRear();

		if (TireID.equals(myLFTyID)) {
			weiZhi = "0";
		} else if (TireID.equals(myRFTyID)) {
			weiZhi = "1";
		} else if (TireID.equals(myLRTyID)) {
			weiZhi = "2";
		} else if (TireID.equals(myRRTyID)) {
			weiZhi = "3";
		}

		// New rows carry upload flag "0", which is what the upload timer queries for.
		mTireLog = new TireLog(null, mApplication.getBugooTpmsMacAddress(), weiZhi, String.valueOf(lowepower), String.valueOf(tirePressure), String.valueOf(tireTemperature), String.valueOf(timestamp), "0");
		if (mTireLogOld != null) {
			if (mTireLog != mTireLogOld) {
				mTireLogDao.insert(mTireLog);
				mTireLogOld = mTireLog;
				LogUtils.e("---beacon--service---存储数据库---" + mTireLog.toString());
			}
		} else {
			LogUtils.e("---beacon--service--不存在旧的数据---存储数据库---" + mTireLog.toString());
			mTireLogDao.insert(mTireLog);
			mTireLogOld = mTireLog;
		}
	}

	/**
	 * IDs seen above 180 during the current learn window; cleared on success or when learning is
	 * stopped by an event.
	 */
	private ArrayList<String> mLearningIDList;
	private boolean mLearning = false;
	private EventLearnID mEventLearnID;
	/** 60s,学习倒数时间，总共1分钟 */
	private CountDownTimer mDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
		// Fires after 60 s unless cancelled by a successful learn, then ends learn mode and posts
		// status 2.
		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			mLearning = false;
			mEventLearnID = new EventLearnID();
			mEventLearnID.setStatus(2);
			mEventLearnID.setMssage("学习失败");
			EventBus.getDefault().post(mEventLearnID);
		}
	};

	@Override
	public void callBackByPlayOver() {
		isPlayVoice = false;
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onReviceLearnEvent(EventLearnID eventLearnID) {
		if (eventLearnID == null) {
			return;
		}
		if (eventLearnID.getStatus() == 0) {
			mLearning = true;
			mDownTimer.start();
		} else {
			mLearning = false;
			mLearningIDList.clear();
		}
	}

	/**
	 * Undoes onCreate: ranging, EventBus, voice, both handler loops and the upload timer. If
	 * stopRangingBeaconsInRegion throws, the remaining steps are skipped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mBeaconManager.stopRangingBeaconsInRegion(mRegion);
			mBeaconManager.removeRangeNotifier(mReceiveNotifier);
			mBeaconManager.unbind(this);
			EventBus.getDefault().unregister(this);
			mVoicePlayer.stopPlay();
			mCheckRapidLeakHandler.removeCallbacks(mChecRapidLeakRunable);
			mCheckSeniorHandler.removeCallbacks(mCheckSeniorRunable);
			mTimer.cancel();
			LogUtils.e("----beaconService----销毁了------");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts each row to a TireLogBean with colons stripped from the MAC and posts the batch
	 * gzip-encoded. On success the rows of mTireLogsTemp are marked "1" in one transaction; on
	 * error nothing changes, so the rows are retried on a later timer run.
	 */
	private void sendData2Server(List<TireLog> tireLogs) {
		LogUtils.d("sendData2Server start------------");

		mLogSendSize = tireLogs.size();
		if ((tireLogs != null) && (mLogSendSize > 0)) {
			mTireLogBeans = new ArrayList<TireLogBean>();

			for (int i = 0; i < mLogSendSize; i++) {
				TireLogBean tireLogBean = new TireLogBean();
				TireLog tireLog = tireLogs.get(i);
				tireLogBean.setMac(tireLog.getMac().replaceAll(":", ""));
				tireLogBean.setD(tireLog.getD());
				tireLogBean.setN(tireLog.getN());
				tireLogBean.setP(tireLog.getP());
				tireLogBean.setT(tireLog.getT());
				tireLogBean.setV(tireLog.getV());
				mTireLogBeans.add(tireLogBean);
			}
		}
		mUploadLogReq = new UploadLogReq(mTireLogBeans);
		LogUtils.e("mUploadLogReq ------------" + FastJsonUtils.object2Json(mUploadLogReq));
		LogUtils.e("上传的数据个数为-------" + mTireLogBeans.size());
		new JsonObjectGzip(getApplicationContext());
		JsonObjectGzip.post("http://log-server.example:8888/upload-log", mUploadLogReq, "upload-log", new VolleyCallBackInterface<JSONObject>() {
			@Override
			public void onSuccessResponse(JSONObject result) {
				LogUtils.e("上传成功" + result.toString());

				LogUtils.e("mTireLogsTemp---------before----" + mTireLogsTemp.toString());
				for (TireLog tireLog : mTireLogsTemp) {
					tireLog.setIsUpload("1");
				}
				LogUtils.e("mTireLogsTemp----after----" + mTireLogsTemp.toString());
				mTireLogDao.updateInTx(mTireLogsTemp);
				mTireLogsTemp.clear();
			}

			@Override
			public void onErrResponse(VolleyError error) {
				LogUtils.e("log上传失败");
			}
		});

	}

}
