package com.teldelia.ble.taiya.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.teldelia.bean.EventChangeLocationGone;
import com.teldelia.bean.EventRealTimeGone;
import com.teldelia.bean.EventSensorLose;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.common.utils.BleUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.TypeConversionUtils;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TireLog;
import com.teldelia.mediaplayer.VoicePlayOverInterface;
import com.teldelia.mediaplayer.VoicePlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * G1/C530 接收器 ("BUGOO TPMS") 的 GATT 服务. Started (never bound) by TyHomeActivity, the old
 * pairing screen and the add-device step three; it talks to the screens only through the
 * com.teldelia.ble.taiya.* broadcasts and EventBus:
 * - ACTION_GATT_CONNECTED{MAC "AA:BB:..."} connects; STATE_GATT_CONNECTEDING / CONNECTED /
 *   SERVICES_DISCOVERED / DISCONNECTED / CONNECTED_ERROR and ExampleApplication.setConnectState
 *   (2 = connected) tell how the link stands. Reconnecting after a drop is the screens' (TyHome).
 * - Once connected it reads the device type (ACTION_DEVICE_TYPE{USER_DEVICE_TYPE}) and the four
 *   tyre IDs, which it keeps in both ID stores of ExampleApplication (CURRENT_ID_* and
 *   default_tireid_*), and listens to the real-time characteristic. Each sensor frame becomes a
 *   TireLog row; a frame of one of the car's tyres also becomes a sticky EventRealTimeGone with
 *   its alarms (the same rules as the FreeGo1 sensors' BeaconBluetoothService: ±25 % of the
 *   standard pressure, 100 kPa very low, 80 °C, low battery, 30 kPa lost within 15 s), a
 *   STATE_EXTRA_DATA{tyinfo} broadcast and the voice prompts; a tyre not heard for 10 minutes
 *   gives EventSensorLose(1, ...).
 * - ACTION_SET_STAND_TYVALUE / ACTION_SET_F(B)TYVALUE_SINGLE write the standard pressures that
 *   ExampleApplication holds as the receiver's alarm limits, answered by ACTION_FRONTTY_SET /
 *   ACTION_REARTY_SET{tyvalue kPa}; ACTION_LEARNMODE_ID{tireIndex} learns a wheel's ID (60 s),
 *   answered by STATE_LEARN_SUCCESS{success, INTENT_MSG}; ACTION_RECOVER_LEARN_ID gives up and
 *   writes back the ID the wheel had (the service's own, not the screen's); EventChangeLocationGone
 *   (receiveStatus 0) swaps IDs, answered by EventChangeLocationGone(map, 1, status) and
 *   STATE_EXCHANGELUNTAI_SUCCESS{success}; ACTION_PLAY_MEDIA_START / STOP ring the chosen alarm
 *   once, or stop it.
 *
 * Frame layouts: the code names the receiver's characteristics (BleConstants) but gives no layout
 * for their values, so these take the ones the app already uses for its sensors:
 * - cb02 (real time, notify): frames of 4 bytes as BeaconBluetoothService decodes a sensor's
 *   beacon: bytes 0-1 the ID's last four hex digits, byte 2 bit 7 its first digit and bits 0-6
 *   the temperature + 40 °C (127: battery low), byte 3 the pressure / 2.5 kPa.
 * - cb05-cb08 (LF, RF, LR, RR ID; read, write, notify): the ID as 8 hex digits left-padded with 0,
 *   as the voice-stick frames carry it (SyncVoiceFragment). Writing 00000000 puts the wheel in
 *   learn mode; the receiver then notifies the ID it learned. Writing an ID sets it.
 * - cb09-cb0C (max/min pressure front/rear, write): 2 bytes, kPa / 2.5, as in the voice-stick
 *   frames (standard × 1.25 and × 0.75).
 * - The type comes from the standard Device Information service (180a), Model Number String
 *   (2a24): "C530", "G1" or "FreeGo2".
 */
public class MyBluetoothMultiService extends Service implements VoicePlayOverInterface {
    private static final String ACTION = "com.teldelia.ble.taiya.";
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    /** 轮位 0 LF, 1 RF, 2 LR, 3 RR */
    private static final UUID[] TYRES = {BleConstants.LEFT_FRONT_TIRE, BleConstants.RIGHT_FRONT_TIRE,
            BleConstants.LEFT_REAR_TIRE, BleConstants.RIGHT_REAR_TIRE};
    /** 语音文件名的轮位前缀 */
    private static final String[] WHEELS = {"LF", "RF", "LR", "RR"};
    /**
     * Silence this long marks a sensor lost; also the period of mLoseCheck.
     */
    private static final long LOSE_TIME = 10 * 60 * 1000;
    /**
     * Period at which the fast-leak baseline is refreshed.
     */
    private static final long RAPID_TIME = 15 * 1000;
    private static final long LEARN_TIME = 60 * 1000;
    /**
     * kPa drop from the baseline counted as a fast leak.
     */
    private static final int RAPID_LEAK_VALUE = 30;

    private ExampleApplication mApplication;
    /**
     * Timers run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt mGatt;
    /** 接收器的 MAC (无冒号), TireLog 行用它 */
    private String mMac;
    /** GATT 请求逐个发出: {characteristic 或 descriptor, 要写的值 (null 为读)} */
    private final LinkedList<Object[]> mRequests = new LinkedList<Object[]>();
    /**
     * True from issuing a request until its callback; Android's GATT client takes only one
     * operation at a time, so next() waits for done().
     */
    private boolean mBusy;
    /**
     * Time of each wheel's last frame, elapsedRealtime ms.
     */
    private final long[] mLastSeen = new long[4];
    private final int[] mPressure = new int[4];
    /**
     * Snapshot of mPressure every 15 s.
     */
    private final int[] mOldPressure = new int[4];
    /** 待播报的语音 (不带 .ogg) */
    private final Set<String> mAlarms = new LinkedHashSet<String>();
    private VoicePlayer mVoicePlayer;
    private boolean isPlayVoice;
    private MediaPlayer mRing;
    /**
     * -1 while no wheel is learning.
     */
    private int mLearnIndex = -1;
    private String mLearnOldId;
    /**
     * Non-null only while a swap's writes are pending; mSwapWrites counts the ones not yet
     * confirmed.
     */
    private Map<UUID, String> mSwap;
    private int mSwapWrites;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = ExampleApplication.getInstance();
        mVoicePlayer = new VoicePlayer(this);
        mVoicePlayer.setVoicePlayOverInterface(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"ACTION_GATT_CONNECTED", "ACTION_SET_STAND_TYVALUE", "ACTION_SET_FTYVALUE_SINGLE",
                "ACTION_SET_BTYVALUE_SINGLE", "ACTION_LEARNMODE_ID", "ACTION_RECOVER_LEARN_ID",
                "ACTION_PLAY_MEDIA_START", "ACTION_PLAY_MEDIA_STOP"}) {
            filter.addAction(ACTION + action);
        }
        registerReceiver(mReceiver, filter);
        EventBus.getDefault().register(this);
        LogUtils.e("----MyBluetoothMultiService----启动了------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        close();
        mApplication.setConnectState(0);
        mVoicePlayer.stopPlay();
        ring(false);
        LogUtils.e("----MyBluetoothMultiService----销毁了------");
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Safe to cut because every filtered action starts with ACTION.
            String action = intent.getAction().substring(ACTION.length());
            LogUtils.d("---接收器服务收到---" + action);
            if (action.equals("ACTION_GATT_CONNECTED")) {
                // The MAC is the extra keyed by the full action string.
                connect(intent.getStringExtra(intent.getAction()));
            } else if (action.equals("ACTION_SET_STAND_TYVALUE")) {
                writeStandard(true);
                writeStandard(false);
            } else if (action.equals("ACTION_SET_FTYVALUE_SINGLE") || action.equals("ACTION_SET_BTYVALUE_SINGLE")) {
                // F is front, B rear.
                writeStandard(action.contains("FTY"));
            } else if (action.equals("ACTION_LEARNMODE_ID")) {
                learn(intent.getIntExtra("tireIndex", -1));
            } else if (action.equals("ACTION_RECOVER_LEARN_ID")) {
                stopLearning(true);
            } else {
                // Only PLAY_MEDIA_START and STOP reach here.
                ring(action.equals("ACTION_PLAY_MEDIA_START"));
            }
        }
    };

    private synchronized void connect(String mac) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(this);
        // A bad address changes nothing and sends no state.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            LogUtils.w("---接收器地址不可用---" + mac);
            return;
        }
        // Only one connection lives; callbacks of the old one are ignored by connectionChanged.
        close();
        mMac = mac.replace(":", "");
        mApplication.setConnectState(1);
        sendBroadcast(new Intent(ACTION + "STATE_GATT_CONNECTEDING"));
        // Direct connect; a failure arrives in onConnectionStateChange with an error status.
        mGatt = adapter.getRemoteDevice(mac).connectGatt(this, false, mCallback);
    }

    private void close() {
        mHandler.removeCallbacks(mLoseCheck);
        mHandler.removeCallbacks(mRapidCheck);
        // A new connection starts with an empty queue and nothing in flight.
        mRequests.clear();
        mBusy = false;
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    private synchronized void connectionChanged(BluetoothGatt gatt, int status, int newState) {
        // Late callbacks of a closed or replaced connection are ignored.
        if (gatt != mGatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtils.w("---接收器已连接---" + mMac);
            mApplication.setConnectState(2);
            // Every wheel counts as heard at connect time, so one is reported lost only 10 minutes
            // after connecting without frames.
            Arrays.fill(mLastSeen, SystemClock.elapsedRealtime());
            mHandler.postDelayed(mLoseCheck, LOSE_TIME);
            mHandler.postDelayed(mRapidCheck, RAPID_TIME);
            sendBroadcast(new Intent(ACTION + "STATE_GATT_CONNECTED"));
            gatt.discoverServices();
        } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
            drop("STATE_GATT_DISCONNECTED");
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            drop("STATE_GATT_CONNECTED_ERROR");
        }
    }

    private void drop(String state) {
        LogUtils.w("---接收器连接断开---" + state);
        close();
        mApplication.setConnectState(0);
        sendBroadcast(new Intent(ACTION + state));
    }

    private synchronized void servicesDiscovered(BluetoothGatt gatt) {
        sendBroadcast(new Intent(ACTION + "STATE_GATT_SERVICES_DISCOVERED"));
        // Queue order: model, then each tyre's ID read and notify, then real time last, so the IDs
        // are read before any frame arrives.
        write(MODEL_NUMBER, null);
        for (UUID tyre : TYRES) {
            write(tyre, null);
            listen(tyre);
        }
        listen(BleConstants.PRESSURE_REAL_TIME);
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            connectionChanged(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                servicesDiscovered(gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                answered(characteristic, true);
            }
            // Called even on failure so the queue moves on.
            done();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            written(characteristic.getUuid(), status == BluetoothGatt.GATT_SUCCESS);
            done();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            done();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications take no queue slot, so no done().
            answered(characteristic, false);
        }
    };

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattService service = mGatt == null ? null
                : mGatt.getService(MODEL_NUMBER.equals(uuid) ? DEVICE_INFORMATION : BleConstants.TPM_SERVICE);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    /** Queues a write, or a read where value is null; false when the receiver has no such characteristic. */
    private synchronized boolean write(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        if (characteristic == null) {
            return false;
        }
        mRequests.add(new Object[]{characteristic, value});
        next();
        return true;
    }

    private synchronized void listen(UUID uuid) {
        BluetoothGattCharacteristic characteristic = characteristic(uuid);
        // This only enables local delivery; the descriptor write asks the receiver to send.
        if (characteristic != null && mGatt.setCharacteristicNotification(characteristic, true)
                && characteristic.getDescriptor(BleConstants.DESCRIPTOR_CLIENT_CONFIG) != null) {
            mRequests.add(new Object[]{characteristic.getDescriptor(BleConstants.DESCRIPTOR_CLIENT_CONFIG),
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE});
            next();
        }
    }

    private synchronized void next() {
        if (mBusy || mRequests.isEmpty() || mGatt == null) {
            return;
        }
        Object[] request = mRequests.poll();
        byte[] value = (byte[]) request[1];
        mBusy = true;
        boolean started;
        if (request[0] instanceof BluetoothGattDescriptor) {
            ((BluetoothGattDescriptor) request[0]).setValue(value);
            started = mGatt.writeDescriptor((BluetoothGattDescriptor) request[0]);
        } else if (value == null) {
            started = mGatt.readCharacteristic((BluetoothGattCharacteristic) request[0]);
        } else {
            ((BluetoothGattCharacteristic) request[0]).setValue(value);
            started = mGatt.writeCharacteristic((BluetoothGattCharacteristic) request[0]);
        }
        // A refused request counts as finished so the queue keeps moving; written() is not called
        // for it.
        if (!started) {
            LogUtils.w("---GATT请求没有发出---");
            done();
        }
    }

    private synchronized void done() {
        mBusy = false;
        next();
    }

    /** A value the receiver read back (read) or notified. */
    private synchronized void answered(BluetoothGattCharacteristic characteristic, boolean read) {
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        int tyre = Arrays.asList(TYRES).indexOf(uuid);
        if (value == null) {
            return;
        }
        if (MODEL_NUMBER.equals(uuid)) {
            Intent intent = new Intent(ACTION + "ACTION_DEVICE_TYPE");
            intent.putExtra("USER_DEVICE_TYPE", characteristic.getStringValue(0));
            sendBroadcast(intent);
        } else if (BleConstants.PRESSURE_REAL_TIME.equals(uuid)) {
            // Four bytes a frame; a short tail is skipped, e.g. a 9-byte value gives frames at 0
            // and 4.
            for (int i = 0; i + 3 < value.length; i += 4) {
                frame(value, i);
            }
        } else if (tyre >= 0 && read) {
            setTyreId(tyre, idOf(value));
        } else if (tyre >= 0 && tyre == mLearnIndex) {
            setTyreId(tyre, idOf(value));
            // Cancels the timeout without writing the old ID back.
            stopLearning(false);
            learned(true, "学习成功");
        }
    }

    private synchronized void written(UUID uuid, boolean success) {
        if (mSwap != null && mSwap.containsKey(uuid)) {
            // One failed write fails the whole swap; success only after the last one.
            if (!success) {
                swapped(false);
            } else if (--mSwapWrites == 0) {
                swapped(true);
            }
        } else if (BleConstants.MIN_PRESSURE_FRONT.equals(uuid) || BleConstants.MIN_PRESSURE_REAR.equals(uuid)) {
            boolean front = BleConstants.MIN_PRESSURE_FRONT.equals(uuid);
            Intent intent = new Intent(ACTION + (front ? "ACTION_FRONTTY_SET" : "ACTION_REARTY_SET"));
            intent.putExtra("tyvalue", front ? mApplication.getPressureStandardFront() : mApplication.getPressureStandardRear());
            sendBroadcast(intent);
        }
    }

    /** Decodes one sensor frame at offset i of a real-time value (see the layout above). */
    private void frame(byte[] value, int i) {
        // E.g. 12 34 A8 5C: ID "1" then 1234, temperature 0x28 − 40 = 0 °C, pressure 92 × 2.5 =
        // 230 kPa.
        int minor = ((value[i] & 0xff) << 8) | (value[i + 1] & 0xff);
        String id = (((value[i + 2] & 0x80) == 0x80) ? "1" : "0") + TypeConversionUtils.intToHexString(minor, 4);
        int temper = (value[i + 2] & 0x7f) - 40;
        // 127 − 40 = 87 is the battery-low marker; temperature is then reported as 0.
        boolean lowBattery = temper == 87;
        // 0-255 gives 0-637 kPa, truncated: 93 gives 232.
        int pressure = (int) ((value[i + 3] & 0xff) * 2.5);
        reading(id, lowBattery ? 0 : temper, lowBattery, pressure);
    }

    private List<String> tyreIds() {
        // Same order as TYRES and WHEELS.
        return Arrays.asList(mApplication.getTyreIDLeftFront(), mApplication.getTyreIDRihgtFront(),
                mApplication.getTyreIDLeftRear(), mApplication.getTyreIDRightRear());
    }

    private void reading(String id, int temper, boolean lowBattery, int pressure) {
        long now = System.currentTimeMillis();
        // -1 for a sensor not on the car; frame IDs have 5 characters, like those from idOf.
        int n = tyreIds().indexOf(id);
        LogUtils.e("--接收器--ID---" + id + "--轮位--" + n + "--temperature--" + temper + "--pressure--" + pressure);
        // Every frame is logged, wheel "4" for unknown sensors, time in seconds.
        GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().insert(new TireLog(null, mMac,
                String.valueOf(n < 0 ? 4 : n), lowBattery ? "0" : "1", String.valueOf(pressure),
                String.valueOf(temper), String.valueOf(now / 1000), "0"));
        if (n < 0) {
            return;
        }
        int standard = n < 2 ? mApplication.getPressureStandardFront() : mApplication.getPressureStandardRear();
        // No fast leak before the first snapshot holding a frame, as the baseline is 0.
        boolean fast = mOldPressure[n] - pressure >= RAPID_LEAK_VALUE;
        // E.g. standard 240: high at 300 or more, low at 180 or less, very low at 100 or less.
        boolean high = pressure >= standard * 1.25;
        boolean low = !high && pressure <= standard * 0.75;
        boolean hot = temper >= 80;
        // One code in priority: battery 5, hot 4, high 1, very low 2, low 3, fast 6, none 0; the
        // voices list every alarm.
        int warn = lowBattery ? 5 : hot ? 4 : high ? 1 : low ? (pressure <= 100 ? 2 : 3) : fast ? 6 : 0;
        String wheel = WHEELS[n];
        alarm(wheel + "PerFastLow", fast);
        alarm(wheel + "PerHigh", high);
        alarm(wheel + "PerSupLow", low && pressure <= 100);
        alarm(wheel + "PerLow", low && pressure > 100);
        alarm(wheel + "TemperHigh", hot);
        alarm(wheel + "ElectricLow", lowBattery);
        // A frame means the sensor is heard, clearing its lost prompt.
        alarm(wheel + "ConnectFail", false);
        // The first frame's change is the whole pressure.
        int change = pressure - mPressure[n];
        mPressure[n] = pressure;
        mLastSeen[n] = SystemClock.elapsedRealtime();
        // EventBus keeps one sticky event per class, so a later screen gets only the last wheel's
        // frame.
        EventBus.getDefault().postSticky(new EventRealTimeGone(n, warn, fast, pressure, high || low, temper, hot, lowBattery));
        Intent intent = new Intent(ACTION + "STATE_EXTRA_DATA");
        intent.putExtra("tyinfo", new TyInfoBean(id, temper, lowBattery ? 1 : 0, change, pressure, pressure, now, n));
        sendBroadcast(intent);
        playWarnVoice();
    }

    private void alarm(String voice, boolean on) {
        if (on) {
            // Off removes an alarm even if never played.
            mAlarms.add(voice);
        } else {
            mAlarms.remove(voice);
        }
    }

    /** 报警语音: 关闭时不播, 非智能时只播一段通用提示; 播出后清空, 再有报警时重新加入 */
    private void playWarnVoice() {
        // While playing, alarms gather and go out on a frame after playback ends.
        if (mAlarms.isEmpty() || !mApplication.isOpenVoice() || isPlayVoice) {
            return;
        }
        List<String> voices = new ArrayList<String>();
        for (String alarm : mAlarms) {
            voices.add(alarm + ".ogg");
        }
        if (!mApplication.isVoiceSmart()) {
            voices = new ArrayList<String>(Arrays.asList("Bugoo speed.ogg"));
        }
        LogUtils.i("-------接收器语音播报--------" + voices);
        // Alarms still active are added again by the next frame.
        mAlarms.clear();
        isPlayVoice = true;
        mVoicePlayer.setVoiceList(voices);
        mVoicePlayer.startPlay();
    }

    @Override
    public void callBackByPlayOver() {
        isPlayVoice = false;
    }

    /** Every 15 s the pressures become the base that a fast leak is measured from. */
    private final Runnable mRapidCheck = new Runnable() {
        @Override
        public void run() {
            // E.g. snapshot 250, later frame 218: 32 ≥ 30, fast leak.
            System.arraycopy(mPressure, 0, mOldPressure, 0, 4);
            mHandler.postDelayed(this, RAPID_TIME);
        }
    };

    /** Every 10 minutes: the car's tyres not heard for 10 minutes have lost their sensor. */
    private final Runnable mLoseCheck = new Runnable() {
        @Override
        public void run() {
            boolean[] lost = new boolean[4];
            long now = SystemClock.elapsedRealtime();
            List<String> ids = tyreIds();
            for (int n = 0; n < 4; n++) {
                // A wheel without an ID is never lost.
                lost[n] = !StringUtils.isEmpty(ids.get(n)) && now - mLastSeen[n] >= LOSE_TIME;
                alarm(WHEELS[n] + "ConnectFail", lost[n]);
            }
            if (lost[0] || lost[1] || lost[2] || lost[3]) {
                // One event covers every lost wheel.
                EventBus.getDefault().post(new EventSensorLose(1, lost[0], lost[1], lost[2], lost[3], "信号异常"));
                playWarnVoice();
            }
            mHandler.postDelayed(this, LOSE_TIME);
        }
    };

    private static String idOf(byte[] value) {
        String hex = TypeConversionUtils.bytes2HexString(value);
        // The last five hex digits, matching frame IDs; a shorter value keeps all.
        return hex.substring(Math.max(0, hex.length() - 5));
    }

    private static byte[] idBytes(String id) {
        // "0" pads to 00000000, which starts learn mode.
        return TypeConversionUtils.hexString2Bytes(TypeConversionUtils.patchHexString(id, 8));
    }

    /**
     * Both ID stores are kept equal; any index but 0-2 goes to RR.
     */
    private void setTyreId(int tyre, String id) {
        LogUtils.e("---接收器轮位---" + tyre + "---ID---" + id);
        switch (tyre) {
            case 0:
                mApplication.setTyreIDLeftFront(id);
                mApplication.setTIREID_LF(id);
                break;
            case 1:
                mApplication.setTyreIDRihgtFront(id);
                mApplication.setTIREID_RF(id);
                break;
            case 2:
                mApplication.setTyreIDLeftRear(id);
                mApplication.setTIREID_LR(id);
                break;
            default:
                mApplication.setTyreIDRightRear(id);
                mApplication.setTIREID_RR(id);
                break;
        }
    }

    /** The standard pressure (kPa) of the front or rear axle as the receiver's alarm limits. */
    private void writeStandard(boolean front) {
        int standard = front ? mApplication.getPressureStandardFront() : mApplication.getPressureStandardRear();
        // E.g. standard 240: max 300 kPa sent as 120, min 180 as 72.
        write(front ? BleConstants.MAX_PRESSURE_FRONT : BleConstants.MAX_PRESSURE_REAR, pressureBytes(standard * 1.25));
        write(front ? BleConstants.MIN_PRESSURE_FRONT : BleConstants.MIN_PRESSURE_REAR, pressureBytes(standard * 0.75));
    }

    private static byte[] pressureBytes(double kpa) {
        // Truncates: 187.5 kPa gives 75.
        return Utils.intToBytes((int) (kpa / 2.5));
    }

    /** Puts a wheel (0-3) in learn mode; the ID it has is written back if learning stops. */
    private synchronized void learn(int tyre) {
        // A bad index or missing characteristic fails at once without learning.
        if (tyre < 0 || tyre > 3 || !write(TYRES[tyre], idBytes("0"))) {
            learned(false, "学习失败");
            return;
        }
        mLearnIndex = tyre;
        // The service's own ID, which a restore writes back.
        mLearnOldId = tyreIds().get(tyre);
        mHandler.postDelayed(mLearnTimeout, LEARN_TIME);
    }

    /** Ends learning; with restore (given up, timed out) the wheel gets back the ID it had. */
    private void stopLearning(boolean restore) {
        mHandler.removeCallbacks(mLearnTimeout);
        // Nothing is written when not learning or when the wheel had no ID.
        if (restore && mLearnIndex >= 0 && !StringUtils.isEmpty(mLearnOldId)) {
            write(TYRES[mLearnIndex], idBytes(mLearnOldId));
        }
        // After this, tyre notifies are ignored.
        mLearnIndex = -1;
    }

    /** No sensor learned within 60 s: the wheel keeps its ID. */
    private final Runnable mLearnTimeout = new Runnable() {
        @Override
        public void run() {
            stopLearning(true);
            learned(false, "学习失败");
        }
    };

    private void learned(boolean success, String msg) {
        Intent intent = new Intent(ACTION + "STATE_LEARN_SUCCESS");
        intent.putExtra("success", success);
        intent.putExtra("INTENT_MSG", msg);
        sendBroadcast(intent);
    }

    /** 调换轮位: the wheels' characteristics mapped to their new IDs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapEvent(EventChangeLocationGone event) {
        // Status 0 is a request; this service's own answer carries 1 and is skipped.
        if (event.getReceiveStatus() != 0) {
            return;
        }
        synchronized (this) {
            mSwap = event.getMapValue();
            // An empty map queues nothing and gets no answer.
            mSwapWrites = mSwap.size();
            for (Map.Entry<UUID, String> entry : mSwap.entrySet()) {
                if (!write(entry.getKey(), idBytes(entry.getValue()))) {
                    // Writes already queued still go out, but with mSwap null their callbacks no
                    // longer count.
                    swapped(false);
                    return;
                }
            }
        }
    }

    private void swapped(boolean success) {
        if (success) {
            // IDs are stored only after every write succeeded.
            for (Map.Entry<UUID, String> entry : mSwap.entrySet()) {
                setTyreId(Arrays.asList(TYRES).indexOf(entry.getKey()), entry.getValue());
            }
        }
        EventBus.getDefault().post(new EventChangeLocationGone(mSwap, 1, success ? 1 : 0));
        Intent intent = new Intent(ACTION + "STATE_EXCHANGELUNTAI_SUCCESS");
        intent.putExtra("success", success);
        sendBroadcast(intent);
        // Cleared so later writes aren't counted.
        mSwap = null;
    }

    /** 报警铃声: "0" (or none) is the built-in sound, else the chosen sound's URI; STOP ends it early. */
    private void ring(boolean start) {
        // START while ringing is ignored; otherwise the old player is released first.
        if (start && mRing != null && mRing.isPlaying()) {
            return;
        }
        if (mRing != null) {
            mRing.release();
            mRing = null;
        }
        if (!start) {
            return;
        }
        mRing = new MediaPlayer();
        String uri = mApplication.getRingUri();
        try {
            if (StringUtils.isEmpty(uri) || "0".equals(uri)) {
                AssetFileDescriptor sound = getAssets().openFd("Bugoo speed.mp3");
                mRing.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
            } else {
                mRing.setDataSource(this, Uri.parse(uri));
            }
            mRing.prepare();
            mRing.start();
        } catch (IOException e) {
            // The unstarted player is released on the next call.
            LogUtils.e("---报警铃声无法播放---" + uri);
        }
    }
}
