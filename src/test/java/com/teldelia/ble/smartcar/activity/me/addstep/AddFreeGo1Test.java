/*
 * Walks the FreeGo1 add flow: choosing or adding a car, learning the four tyre IDs by hand, QR
 * code or smart learning, and binding the device on the server. It then sets the pressure unit and
 * standards, which are synced to a voice stick. The helper methods compose the learn steps, each
 * picking a method, confirming its dialog and then tapping a wheel, and that order matters.
 * Further tests cover rejected IDs, a smart learn that times out and a binding the server refuses.
 */
package com.teldelia.ble.smartcar.activity.me.addstep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldelia.ble.smartcar.DevicesTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsDevices;
import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;
import com.teldelia.ble.smartcar.activity.me.ProjectActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.freego1.LearnIDForFreeGoActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.freego1.SyncVoiceCudgelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class AddFreeGo1Test extends DevicesTestSupport {
    /**
     * The label a wheel keeps while its ID is not learned.
     */
    private static final String WAIT = "等待学习";

    private LearnIDForFreeGoActivity learnFor(String carcode) {
        return launch(LearnIDForFreeGoActivity.class, deviceType(LearnIDForFreeGoActivity.class, "FreeGo1")
                .putExtra("USER_CAR_CODE", carcode));
    }

    /** Picks the learn method, then the wheel. */
    private static void method(Activity learn, int method, String ok, int wheel) {
        tap(learn, method);
        // The dialog opened by choosing a method must be dismissed by its button text before the
        // wheel can be tapped.
        pressText(ok);
        tap(learn, wheel);
    }

    private static void byHand(Activity learn, int wheel, String id) {
        method(learn, R.id.tv_learn_hand, "知道了", wheel);
        // typeInDialog fills the ID dialog, which is then confirmed.
        typeInDialog(id);
        pressText("确定");
    }

    private static void byQr(Activity learn, int wheel, String code) {
        method(learn, R.id.tv_learn_QR, "知道了", wheel);
        // scanned feeds the code back as a QR scan result.
        scanned(learn, code);
    }

    @Test
    public void freeGo1IsAddedToANewCarWithItsFourIds() throws Exception {
        ActivityController<SelectCarActivity> controller = Robolectric.buildActivity(SelectCarActivity.class,
                deviceType(SelectCarActivity.class, "FreeGo1")).setup();
        tap(controller.get(), R.id.tv_user_add_car);
        assertEquals("ADD_STEP_SELCET_CAR", started(AddUserCarActivity.class).getStringExtra("INTENT_TAG"));
        // The car list is paused while a car is added and resumed afterwards; the new car is then
        // picked from row 1.
        controller.pause();
        addCar("家用车", VIN);
        controller.resume();
        row(controller.get(), R.id.lv_user_cars, 1, 0);
        Intent learnIntent = started(LearnIDForFreeGoActivity.class);
        assertEquals(VIN + " FreeGo1", learnIntent.getStringExtra("USER_CAR_CODE") + " " + learnIntent.getStringExtra("USER_DEVICE_TYPE"));

        LearnIDForFreeGoActivity learn = launch(LearnIDForFreeGoActivity.class, learnIntent);
        // Each wheel uses a different method: the left-front ID is typed in lower case, and the
        // right rear uses smart learning.
        byHand(learn, R.id.ll_tyre_lf, "012ab");
        byHand(learn, R.id.ll_tyre_rf, IDS[1]);
        byQr(learn, R.id.ll_tyre_rl, IDS[2]);
        method(learn, R.id.tv_learn_smart, "确定", R.id.ll_tyre_rr);
        // Smart learning of the right rear is fed two readings from sensor IDS[3], the second
        // lower than the first, before the success dialog is checked.
        TpmsDevices.range(app, TpmsDevices.sensor(IDS[3], 20, 240));
        TpmsDevices.range(app, TpmsDevices.sensor(IDS[3], 20, 130));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恭喜您，学习成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText());
        tap(learn, R.id.btn_next);
        awaitStarted(BasicSettingActivity.class);

        // The device is looked up on the server by user and address; its type, car code and four
        // IDs must match, with the IDs in the order lf, rf, lr, rr.
        JSONObject device = backend.tpms.device(user.bugooid, "F010000000001");
        assertEquals("FreeGo1 " + VIN + " " + String.join("", IDS), device.getString("devicetype") + " "
                + device.getString("carcode") + " " + device.getString("lfid") + device.getString("rfid")
                + device.getString("lrid") + device.getString("rrid"));
        ProjectActivity project = launch(ProjectActivity.class);
        // The project screen shows the learned left-front and right-rear IDs.
        assertEquals(IDS[0] + IDS[3], text(project, R.id.tv_lf) + text(project, R.id.tv_rr));
    }

    @Test
    public void basicSettingsAreKeptAndTheVoiceStickGetsThem() throws Exception {
        // freeGoChosen sets up a chosen FreeGo1 before the basic settings are opened.
        freeGoChosen();
        BasicSettingActivity basic = launch(BasicSettingActivity.class);
        tap(basic, R.id.tv_press_unit_kpa);
        tap(basic, R.id.ll_stand_pressure_front);
        pressText("确定");
        tap(basic, R.id.btn_finish);
        // kPa was chosen and the front standard confirmed unchanged, giving 230 front and 240
        // rear.
        assertEquals("KPA 230 240", app.getPressureUnit() + " " + app.getPressureStandardFront() + " " + app.getPressureStandardRear());
        pressText("同步");
        SyncVoiceCudgelActivity sync = launch(SyncVoiceCudgelActivity.class, started(SyncVoiceCudgelActivity.class));
        pressText("确定");
        // The simulated voice stick records every frame the sync writes; one second of looper time
        // lets the writes finish.
        List<String> frames = TpmsDevices.voiceStick(app, "TPMS_Dongle_07");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(sync, R.id.btn_finish);
        // The four frames must match exactly and in order.
        assertEquals("[5500000012AB0073004578020C, 5520000012AC007300457802F6, 5560000112AD007800487802AB, "
                + "5540000012AE0078004878025D]", frames.toString());
        assertEquals("同步完成，可以开始使用", text(sync, R.id.tv_tips));
    }

    @Test
    public void aBadIdIsRefusedAndALearnTimesOut() throws Exception {
        LearnIDForFreeGoActivity learn = learnFor(VIN);
        // A four-character ID breaks the five-character rule, and a six-character QR code is not
        // taken, so both wheels keep waiting.
        byHand(learn, R.id.ll_tyre_lf, "12AB");
        assertEquals("请填写正确的5位ID", toast());
        byQr(learn, R.id.ll_tyre_rf, "012AB3");
        assertEquals(WAIT + WAIT, text(learn, R.id.tv_id_lf) + text(learn, R.id.tv_id_rf));
        tap(learn, R.id.btn_next);
        assertEquals("请学习完所有ID,再进行下一步操作", toast());

        method(learn, R.id.tv_learn_smart, "确定", R.id.ll_tyre_rl);
        pressText("取消");
        // After the cancel, 61 seconds pass without a failure, and the dialog still shows the
        // earlier prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("a cancelled learn does not fail later", "请取下发射器进行学习", dialogText(R.id.txt_msg));
        tap(learn, R.id.ll_tyre_rl);
        // Tapping the wheel again restarts smart learning with no sensor reading, which fails
        // within 61 seconds and leaves the wheel waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("学习失败", dialogText(R.id.txt_msg));
        assertEquals(WAIT, text(learn, R.id.tv_id_rl));
    }

    @Test
    public void aFailedBindingKeepsTheLearnScreen() throws Exception {
        // An unknown car code makes the binding fail even though all four IDs are learned.
        LearnIDForFreeGoActivity learn = learnFor("NO-SUCH-CAR");
        int[] wheels = {R.id.ll_tyre_lf, R.id.ll_tyre_rf, R.id.ll_tyre_rl, R.id.ll_tyre_rr};
        for (int i = 0; i < 4; i++) {
            byHand(learn, wheels[i], IDS[i]);
        }
        tap(learn, R.id.btn_next);
        await("the answer", () -> "网络不稳定，请稍后重试".equals(toast()));
        // No next screen was started, so the learn screen stays.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
