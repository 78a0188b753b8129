/*
 * Runs the tyre-pressure host screen under Robolectric after freeGoChosen. Sensor frames fed
 * through frames drive the real-time gauges, the alarm, the log rows and the share. The tabs
 * switch between real-time, log and settings pages. The log page is checked for a tap or teardown
 * while it loads, for a phone without BLE, and for the day's report built from stored rows.
 */
package com.teldelia.ble.smartcar.activity.bugootpms.freego1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsTestSupport;
import com.teldelia.ble.smartcar.fragment.bugootpms.freego1.TireLogFreeGoFragment;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TirePressureFreegoActivityTest extends TpmsTestSupport {

    @Test
    public void realTimeShowsEachSensorAndTheAlarm() throws Exception {
        freeGoChosen();
        TirePressureFreegoActivity host = openHost();
        // The arguments give the temperature and then the four pressures, which are shown divided
        // by 100 to one decimal: 240 gives 2.4 and 245 rounds to 2.5.
        frames(25, 240, 250, 150, 245);
        // the frames are handled one by one on the app's pool thread, the right rear's last
        await("four readings", () -> text(host, R.id.tv_press_value_lr).equals("1.5") && !text(host, R.id.tv_press_value_rr).equals("---"));
        assertEquals("2.4 2.5 2.5", text(host, R.id.tv_press_value_lf) + " " + text(host, R.id.tv_press_value_rf)
                + " " + text(host, R.id.tv_press_value_rr));
        assertEquals("25 BAR °C", text(host, R.id.tv_temper_value_rr) + " " + text(host, R.id.tv_press_unit_rr)
                + " " + text(host, R.id.tv_temper_unit_rr));
        // The left rear's 1.5 is the reading reported as too low.
        assertEquals("左后轮胎压过低", text(host, R.id.tv_tire_pressure_error));
        // Each of the four frames is stored as one tire log row.
        assertEquals(4, GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().count());
        await("the low-pressure prompt", () -> sounds[0] == 1);
        press(host, R.id.tv_right);
        await("the share", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String shared = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The share dialog's message has the saved file's path after its first line break, and
        // that file must not be empty.
        assertTrue(shared, new File(shared.substring(shared.indexOf('\n') + 1)).length() > 0);
    }

    @Test
    public void tabsSwitchAndLeavingAsksForTheVoiceStickUntilSynced() {
        freeGoChosen();
        TirePressureFreegoActivity host = openHost();
        press(host, R.id.ll_log);
        assertTrue(host.findViewById(R.id.line_chart_press).isShown());
        press(host, R.id.ll_setting);
        assertFalse(host.findViewById(R.id.line_chart_press).isShown());
        assertTrue(host.findViewById(R.id.page_setting).isShown());
        // Marking the voice settings as not synced makes the back arrow ask before leaving, and
        // the negative button lets the screen finish.
        host.setSyncVoice(false);
        press(host, R.id.iv_left);
        assertEquals("有语音棒，请点击“同步”\n没有语音棒，请点击“忽略”", dialogText(R.id.txt_msg));
        tapDialog(R.id.btn_neg);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aTyreTappedOrTheScreenLeftWhileTheLogLoads() throws Exception {
        freeGoChosen();
        ActivityController<TirePressureFreegoActivity> host = Robolectric.buildActivity(TirePressureFreegoActivity.class).setup();
        TirePressureFreegoActivity screen = host.get();
        tap(screen, R.id.ll_log);
        // the page is made at once, its first load still running
        screen.getSupportFragmentManager().executePendingTransactions();
        View log = screen.getSupportFragmentManager().findFragmentByTag("log").getView();
        log.findViewById(R.id.tv_tyre_rf).performClick();
        // the page is left before its load ends
        host.pause().stop().destroy();
        // The test is done once the main looper is idle and no thread has a frame from the log
        // fragment's class or its nested classes, whose names share its prefix.
        await("the load", () -> shadowOf(Looper.getMainLooper()).isIdle()
                && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                        .noneMatch(f -> f.getClassName().startsWith(TireLogFreeGoFragment.class.getName())));
    }

    @Test
    public void tabsWorkOnAPhoneWithoutBle() throws Exception {
        // The phone reports no Bluetooth LE, and the tabs must still open and close.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        freeGoChosen();
        ActivityController<TirePressureFreegoActivity> controller = Robolectric.buildActivity(TirePressureFreegoActivity.class).setup();
        press(controller.get(), R.id.ll_log);
        assertTrue(controller.get().findViewById(R.id.line_chart_press).isShown());
        // the log's own query thread shows its result (AppTestSupport's @After waits for such threads)
        await("the log", () -> text(controller.get(), R.id.tv_data_detial).equals("左前轮数据量不足"));
        press(controller.get(), R.id.ll_setting);
        controller.pause().stop().destroy();
    }

    @Test
    public void logReportsTodaysDailyHighs() throws Exception {
        freeGoChosen();
        TirePressureFreegoActivity host = openHost();
        frames(85, 240, 250, 150, 245);
        // The log is opened only after all four rows are stored, so its report covers every
        // reading.
        await("rows", () -> GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().count() == 4);
        press(host, R.id.ll_log);
        await("the report", () -> text(host, R.id.tv_data_detial).equals("左前轮压力未发现异常"));
        assertEquals("3.0 2.4 1.8", text(host, R.id.tv_max) + " " + text(host, R.id.tv_normal) + " " + text(host, R.id.tv_min));
        tap(host, R.id.tv_tyre_lr);
        // Tapping the left rear shows that tyre's own verdict, and the temperature tab switches
        // the same tyre's verdict to temperature.
        assertEquals("左后轮压力曾发现异常", text(host, R.id.tv_data_detial));
        tap(host, R.id.ll_tire_temp);
        assertEquals("左后轮温度曾发现异常", text(host, R.id.tv_data_detial));
    }
}
