/*
 * Robolectric tests of the FreeGo host's settings tab, driven by presses on the activity and its
 * dialogs. Each test enters through settings(), which picks FreeGo, opens the host and switches
 * tabs. It then feeds sensors or a voice stick from TpmsDevices and checks the app's stored
 * values, the shown text, the fake server's device record and the GreenDao cache.
 */
package com.teldelia.ble.smartcar.fragment.bugootpms.freego1.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsDevices;
import com.teldelia.ble.smartcar.TpmsTestSupport;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FreeGoSettingsTest extends TpmsTestSupport {

    /** The host on its settings tab, which opens on the learn-ID page. */
    private TirePressureFreegoActivity settings() {
        freeGoChosen();
        TirePressureFreegoActivity host = openHost();
        press(host, R.id.ll_setting);
        return host;
    }

    @Test
    public void basicSettingsChangeUnitsCarTypeAndStandards() throws Exception {
        TirePressureFreegoActivity host = settings();
        // The first value is the temperature and the rest are pressures in kPa from the left
        // front: 240 shows as 2.4 bar, then after the unit switch as 240 KPA and 77 °F, that is 25
        // °C.
        frames(25, 240, 250, 150, 245);
        await("readings", () -> text(host, R.id.tv_press_value_lf).equals("2.4"));
        press(host, R.id.rl_basic_setting);
        press(host, R.id.tv_pressure_unit_kpa);
        press(host, R.id.tv_temp_unit_f);
        assertEquals("240 KPA 77 °F", text(host, R.id.tv_press_value_lf) + " " + text(host, R.id.tv_press_unit_lf)
                + " " + text(host, R.id.tv_temper_value_lf) + " " + text(host, R.id.tv_temper_unit_lf));
        // Choosing SUV resets both pressure standards, here to 260 front and rear, and stores car
        // type 3.
        press(host, R.id.tv_suv);
        assertEquals("260 260 3", app.getPressureStandardFront() + " " + app.getPressureStandardRear() + " " + app.getOurCarType());
        // The voice-stick sync is not done yet; the last test shows this turning true once the
        // sync completes.
        assertFalse(host.syncVoiceFinsh());
        press(host, R.id.ll_stand_pressure_front);
        // 确定 is the picker's OK button; confirming is expected to store 230 for the front and show
        // it.
        pressText("确定");
        assertEquals("230 230", app.getPressureStandardFront() + " " + text(host, R.id.tv_stand_front));
        press(host, R.id.iv_voice_open);
        assertFalse(app.isOpenVoice());
    }

    @Test
    public void swapTwoWheelsUpdatesServerPhoneAndCache() throws Exception {
        TirePressureFreegoActivity host = settings();
        press(host, R.id.rl_change_locaiton);
        press(host, R.id.ll_tyre_lf);
        press(host, R.id.ll_tyre_rr);
        assertEquals("将“左前轮”和“右后轮”调换位置", dialogText(R.id.txt_msg));
        pressText("确定");
        // 调换成功 means the swap succeeded; the answer arrives asynchronously, hence the wait.
        await("the answer", () -> "调换成功".equals(dialogText(R.id.txt_msg)));
        // Only the left front and right rear trade IDs, IDS[0] and IDS[3]; the right front and
        // left rear keep theirs.
        assertEquals(IDS[3] + IDS[1] + IDS[2] + IDS[0], app.getTyreIDLeftFront() + app.getTyreIDRihgtFront()
                + app.getTyreIDLeftRear() + app.getTyreIDRightRear());
        assertEquals(IDS[3] + IDS[0], serverDevice().getString("lfid") + serverDevice().getString("rrid"));
        // The cached device detail keeps its car type, 轿车 (sedan), through the swap.
        assertEquals("轿车", GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().loadAll().get(0).getCartype());
        assertEquals(IDS[3], text(host, R.id.tv_tyre_id_lf));
        pressText("确定");
        press(host, R.id.rl_learn_id);
        learnByHand(host, R.id.ll_tyre_rf, "1a2b3");
        await("the learned ID", () -> "1A2B3".equals(serverDevice().getString("rfid")));
        // Learning the right front afterwards must leave the swapped left-front ID on the server.
        assertEquals("a learn keeps the swap", IDS[3], serverDevice().getString("lfid"));
    }

    /**
     * The wheel press opens a choice, 手动输入 picks manual entry, and 确定 confirms the typed text.
     */
    private static void learnByHand(Activity host, int wheel, String id) {
        press(host, wheel);
        pressText("手动输入");
        typeInDialog(id);
        pressText("确定");
    }

    @Test
    public void learnAnIdByHandByQrAndByDeflating() throws Exception {
        TirePressureFreegoActivity host = settings();
        learnByHand(host, R.id.ll_tyre_rf, "1a2b3");
        // The lowercase input comes back uppercased, in the app state and on the server.
        await("the hand-typed ID", () -> "1A2B3".equals(app.getTyreIDRihgtFront()));
        assertEquals("1A2B3", serverDevice().getString("rfid"));

        press(host, R.id.ll_tyre_lr);
        pressText("扫描二维码");
        scanned(host, "0ABCD");
        await("the scanned ID", () -> "0ABCD".equals(app.getTyreIDLeftRear()));

        press(host, R.id.ll_tyre_rr);
        // 泄压学习 picks learning by deflation: the sensor is heard at 200 kPa, then at 130 kPa, and
        // that drop is expected to make 1F00D the right-rear ID.
        pressText("泄压学习");
        await("the learn window", () -> { TpmsDevices.range(app, TpmsDevices.sensor("1F00D", 20, 200)); return true; });
        TpmsDevices.range(app, TpmsDevices.sensor("1F00D", 20, 130));
        await("the deflated sensor's ID", () -> "1F00D".equals(app.getTyreIDRightRear()));
        assertEquals("1F00D", serverDevice().getString("rrid"));
    }

    @Test
    public void voiceStickGetsTheFourWheelsConfig() throws Exception {
        TirePressureFreegoActivity host = settings();
        // Opens voice-stick sync, searches and confirms; voiceStick then offers a stick named
        // TPMS_Dongle_07 and returns the frames the app writes to it.
        press(host, R.id.rl_sync_voice);
        press(host, R.id.tv_search);
        pressText("确定");
        List<String> frames = TpmsDevices.voiceStick(app, "TPMS_Dongle_07");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bugoo_FG1_07", text(host, R.id.tv_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(host, R.id.btn_finish);
        assertEquals("[5500000012AB00780048780222, 5520000012AC007800487802D8, 5560000112AD007800487802AB, "
                + "5540000012AE0078004878025D]", frames.toString());
        // 同步完成，可以开始使用 reads: sync complete, ready to use.
        assertEquals("同步完成，可以开始使用", text(host, R.id.tv_tips));
        assertTrue(host.syncVoiceFinsh());
    }
}
