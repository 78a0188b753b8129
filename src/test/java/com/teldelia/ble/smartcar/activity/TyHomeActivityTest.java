/*
 * Tests TyHomeActivity's current tabs against the simulated receiver: live readings, the tyre log
 * with its units and chart, basic settings, wheel swaps and ID learning. Each test opens the host
 * through ReceiverTestSupport, picks a pager page with showTab and page, and taps inside
 * fragments. It answers dialogs with tapDialog and waits with await on state held by the app
 * object, the receiver or the GreenDao database.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ReceiverTestSupport;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.DeviceSettingGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.TireLogGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.BasicSettingGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.ChangeLocationGoneFragment;
import com.teldelia.ble.smartcar.fragment.bugootpms.gone.setting.LearnModelGoneFragment;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TyHomeActivityTest extends ReceiverTestSupport {

    @Test
    public void realTimeViewShowsTheReceiversTyres() throws Exception {
        View home = openTyHome().getWindow().getDecorView();
        // openTyHome leaves the receiver linked, so the connected icon is visible. The stored
        // left-front and right-rear tyre ids equal the receiver's ids at positions 0 and 3.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_isConnect).getVisibility());
        assertEquals(G1_IDS[0] + G1_IDS[3], app.getTIREID_LF() + app.getTIREID_RR());
        // Each reading is id/temperature/pressure, so 250 shows as 2.5 and 150 as 1.5. The low
        // right-rear value sets the pressure error text.
        receiver.tyres(G1_IDS[0] + "/30/250", G1_IDS[3] + "/31/150");
        await("the readings", () -> !"---".equals(text(home, R.id.tv_press_value_rr)));
        assertEquals("2.5 30 1.5 右后轮胎压过低", text(home, R.id.tv_press_value_lf) + " " + text(home, R.id.tv_temper_value_lf)
                + " " + text(home, R.id.tv_press_value_rr) + " " + text(home, R.id.tv_tire_pressure_error));
    }

    @Test
    public void logShowsTheLastDayAtTheCursor() throws Exception {
        TyHomeActivity home = openTyHome();
        receiver.tyres(G1_IDS[0] + "/30/250", G1_IDS[1] + "/29/240");
        // Each reading becomes one TireLog row, so two readings give a count of 2 before the log
        // tab opens.
        await("the rows", () -> GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().count() == 2);
        showTab(home, 1);
        View log = page(home, TireLogGoneFragment.class).getView();
        // the log reloads every 100 s; a read that met the service's write is read again at the next
        await("the log reloaded", () -> {
            // Each poll advances the looper by 20 seconds, so five polls cover one 100-second
            // reload period.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            return "2.5".equals(text(log, R.id.tv_tire_data_lf));
        });
        log.findViewById(R.id.rl_tire_unit).performClick();
        // Item 0 of the unit popup switches to whole kPa, so 2.5 becomes 250. The left-rear wheel
        // had no reading and shows the blank mark.
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(0);
        assertEquals("250 240 ___ KPA", text(log, R.id.tv_tire_data_lf) + " " + text(log, R.id.tv_tire_data_rf) + " "
                + text(log, R.id.tv_tire_data_lr) + " " + text(log, R.id.tv_tire_data_unit_lf));
        View chart = log.findViewById(R.id.line_chart_press);
        long t = SystemClock.uptimeMillis();
        float half = home.getResources().getDisplayMetrics().widthPixels / 2f;
        // A horizontal drag of half the screen width moves the chart's cursor. Where the cursor
        // ends there is no reading, so the left-front field shows the blank mark.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + half, 10, 0));
        assertEquals("___", text(log, R.id.tv_tire_data_lf));
        log.findViewById(R.id.rl_time_unit).performClick();
        // Item 1 of the time-unit popup changes the scale, and the unit label is checked next.
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(1);
        assertEquals("周", text(log, R.id.tv_current_time_unit));
    }

    @Test
    public void basicSettingsNeedTheReceiverAndGoToIt() throws Exception {
        TyHomeActivity home = openTyHome();
        showTab(home, 2);
        BasicSettingGoneFragment settings = page(home, BasicSettingGoneFragment.class);
        // The link is dropped first, so the tv_suv tap takes the not-connected path. A toast
        // appears, and the front pressure standard and the stored address keep their values.
        receiver.drop();
        await("the drop", () -> app.getConnectState() == 0);
        tapOn(settings, R.id.tv_suv);
        assertEquals("请连接接收器再进行操作 240 C0FFEE001122", toast() + " " + app.getPressureStandardFront() + " " + app.getBugooTpmsMacAddress());
        // Fifteen seconds of looper time lets the host link again, which state 2 confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await("the receiver again", () -> app.getConnectState() == 2);
        tapOn(settings, R.id.tv_suv);
        // Tapping tv_suv while linked sends four limits to the receiver. The rear maximum, the
        // front minimum and the app's rear standard are checked against them.
        await("the limits", () -> receiver.limits.size() == 4);
        assertEquals("325 195 260", receiver.limits.get(BleConstants.MAX_PRESSURE_REAR) + " "
                + receiver.limits.get(BleConstants.MIN_PRESSURE_FRONT) + " " + app.getPressureStandardRear());
    }

    @Test
    public void swapTwoWheelsTwice() throws Exception {
        TyHomeActivity home = openTyHome();
        showTab(home, 2);
        ChangeLocationGoneFragment swap = page(home, ChangeLocationGoneFragment.class);
        tapOn(swap, R.id.ll_tyre_lf);
        tapOn(swap, R.id.ll_tyre_rr);
        // Each swap asks for confirmation. The answer dialog must be dismissed with its button
        // before the next pair is chosen.
        tapDialog(R.id.btn_pos);
        await("the answer", () -> "调换成功".equals(dialogText(R.id.txt_msg)));
        tapDialog(R.id.btn_pos);
        tapOn(swap, R.id.ll_tyre_lf);
        tapOn(swap, R.id.ll_tyre_rf);
        tapDialog(R.id.btn_pos);
        await("the second answer", () -> "1A002".equals(receiver.ids[0]));
        // Starting from 1A001 1A002 0A003 0A004, swapping left front with right rear gives 0A004
        // 1A002 0A003 1A001. Swapping left front with right front then gives 1A002 0A004 0A003
        // 1A001. The app's stored left-front and right-rear ids follow the receiver.
        assertEquals("1A002 0A004 0A003 1A001 1A002 1A001", String.join(" ", receiver.ids) + " " + app.getTyreIDLeftFront()
                + " " + app.getTyreIDRightRear());
    }

    @Test
    public void learnAnId() throws Exception {
        TyHomeActivity home = openTyHome();
        showTab(home, 2);
        tapOn(page(home, DeviceSettingGoneFragment.class), R.id.rl_learn_id);
        LearnModelGoneFragment learn = page(home, LearnModelGoneFragment.class);
        // The left-rear wheel is chosen and confirmed twice, and receiver.learn is then polled
        // until it accepts the new id.
        tapOn(learn, R.id.ll_tyre_lr);
        tapDialog(R.id.btn_pos);
        tapOn(learn, R.id.ll_tyre_lr);
        tapDialog(R.id.btn_pos);
        await("learn mode", () -> receiver.learn("0B00C"));
        await("the answer", () -> "学习成功".equals(dialogText(R.id.txt_msg)));
        // The learned id is stored in both of the app's left-rear fields.
        assertEquals("0B00C 0B00C", app.getTyreIDLeftRear() + " " + app.getTIREID_LR());
    }
}
