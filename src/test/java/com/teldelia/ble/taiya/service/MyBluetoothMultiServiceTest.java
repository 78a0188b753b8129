/*
 * Robolectric tests of MyBluetoothMultiService with a simulated receiver. A GATT-connected
 * broadcast links it, frames written as "id/temperature/pressure" become TireLog rows, readings
 * and alarms, and broadcasts drive learning and swaps. The test class subscribes to EventBus
 * itself, collecting lost-sensor events and swap answers in events, and unregisters after each
 * test; outgoing broadcasts are read back through last.
 */
package com.teldelia.ble.taiya.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teldelia.bean.EventChangeLocationGone;
import com.teldelia.bean.EventRealTimeGone;
import com.teldelia.bean.EventSensorLose;
import com.teldelia.ble.smartcar.ReceiverTestSupport;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TireLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyBluetoothMultiServiceTest extends ReceiverTestSupport {
    /**
     * Filled by the two subscribers below in arrival order; tests read index 0.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLost(EventSensorLose lost) {
        events.add(lost);
    }

    @Subscribe
    public void onSwapAnswer(EventChangeLocationGone answer) {
        if (answer.getReceiveStatus() == 1) {
            events.add(answer);
        }
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private void startService(boolean connect) throws InterruptedException {
        EventBus.getDefault().register(this);
        receiverService = Robolectric.buildService(MyBluetoothMultiService.class).create();
        if (connect) {
            app.sendBroadcast(new Intent("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED")
                    .putExtra("com.teldelia.ble.taiya.ACTION_GATT_CONNECTED", G1_MAC));
            // Connect state 2 and a right-rear ID equal to G1_IDS[3] together show the link is up
            // and the wheel IDs are loaded.
            await("the link", () -> app.getConnectState() == 2 && G1_IDS[3].equals(app.getTyreIDRightRear()));
        }
    }

    private int alarm(String frame) throws InterruptedException {
        // Cleared first so the wait ends only on the reading from this frame.
        EventBus.getDefault().removeStickyEvent(EventRealTimeGone.class);
        receiver.tyres(frame);
        await("the reading", () -> EventBus.getDefault().getStickyEvent(EventRealTimeGone.class) != null);
        return EventBus.getDefault().getStickyEvent(EventRealTimeGone.class).getWarnFlag();
    }

    private void send(String action, int tyre) {
        app.sendBroadcast(new Intent("com.teldelia.ble.taiya." + action).putExtra("tireIndex", tyre));
        // Idling lets the service handle the broadcast before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void framesBecomeRowsAndReadingsAndTheTypeIsTold() throws Exception {
        startService(true);
        assertEquals("G1", last("ACTION_DEVICE_TYPE").getStringExtra("USER_DEVICE_TYPE"));
        receiver.tyres(G1_IDS[2] + "/87/240", "0FFFF/20/200");
        await("the rows", () -> GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().count() == 2);
        StringBuilder rows = new StringBuilder();
        for (TireLog row : GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().loadAll()) {
            rows.append(row.getMac()).append(' ').append(row.getN()).append(row.getV()).append(row.getP()).append(' ');
        }
        // Each row is written as the MAC, then n, v and p run together: 2, 0, 240 for the first
        // frame and 4, 1, 200 for the second.
        assertEquals("C0FFEE001122 20240 C0FFEE001122 41200 ", rows.toString());
        EventRealTimeGone reading = EventBus.getDefault().getStickyEvent(EventRealTimeGone.class);
        TyInfoBean info = (TyInfoBean) last("STATE_EXTRA_DATA").getSerializableExtra("tyinfo");
        // The sticky reading is at location 2 with flag 5, matching the 87 °C frame; the tyinfo
        // extra is expected to name 0A003 with electricity 1.
        assertEquals("2 5 0 true 0A003 1", reading.getLocation() + " " + reading.getWarnFlag() + " " + reading.getTemper() + " "
                + reading.isWarnElec() + " " + info.getTireId() + " " + info.getElectricity());
    }

    @Test
    public void alarmsFollowTheStandards() throws Exception {
        app.setPressureStandardRear(300);
        startService(true);
        String lf = G1_IDS[0] + "/25/";
        // Left-front flags: 300 gives 1, 297 gives 0, 180 gives 3, 182 gives 0, 100 gives 2, 80 °C
        // gives 4; G1_IDS[3] against the 300 rear standard gives 3 at 225, exactly 75% of it, and
        // 0 at 227.
        assertEquals("1 0 3 0 2 4 3 0", alarm(lf + 300) + " " + alarm(lf + 297) + " " + alarm(lf + 180) + " " + alarm(lf + 182)
                + " " + alarm(lf + 100) + " " + alarm(G1_IDS[0] + "/80/240") + " " + alarm(G1_IDS[3] + "/25/225")
                + " " + alarm(G1_IDS[3] + "/25/227"));
        // Sets a 240 kPa baseline; 15 seconds later a reading of 210 is expected to give 6.
        alarm(lf + 240);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(6, alarm(lf + 210));
    }

    @Test
    public void aTyreUnheardForTenMinutesIsLost() throws Exception {
        startService(true);
        // Nine minutes pass, then only the left front is heard; one more minute makes ten for the
        // other three, which the lost event marks true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        alarm(G1_IDS[0] + "/25/240");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        EventSensorLose lost = (EventSensorLose) events.get(0);
        assertEquals("false true true true", lost.isSensorLF() + " " + lost.isSensorRF() + " " + lost.isSensorLR() + " " + lost.isSensorRR());
    }

    @Test
    public void learningTimedOutOrGivenUpLeavesTheWheelItsId() throws Exception {
        startService(true);
        // Learn mode on tyre 2 with no sensor offered; after 60 seconds the answer is failure,
        // 学习失败 meaning learning failed.
        send("ACTION_LEARNMODE_ID", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent answer = last("STATE_LEARN_SUCCESS");
        assertEquals("false 学习失败", answer.getBooleanExtra("success", true) + " " + answer.getStringExtra("INTENT_MSG"));
        send("ACTION_LEARNMODE_ID", 0);
        // Once learning on tyre 0 is given up, neither offered ID is taken and tyres 0 and 2 keep
        // their G1_IDS.
        send("ACTION_RECOVER_LEARN_ID", 0);
        assertFalse(receiver.learn("0B00C") || receiver.learn("0B00D"));
        assertEquals(G1_IDS[0] + G1_IDS[2], receiver.ids[0] + receiver.ids[2]);
    }

    @Test
    public void aSwapWithoutTheReceiverFails() throws Exception {
        startService(false);
        Map<java.util.UUID, String> swap = new HashMap<>();
        swap.put(BleConstants.LEFT_FRONT_TIRE, G1_IDS[1]);
        swap.put(BleConstants.RIGHT_FRONT_TIRE, G1_IDS[0]);
        EventBus.getDefault().post(new EventChangeLocationGone(swap, 0, 0));
        // Without a link the answer kept by onSwapAnswer has status 0 and the broadcast reports no
        // success.
        assertEquals(0, ((EventChangeLocationGone) events.get(0)).getStatus());
        assertFalse(last("STATE_EXCHANGELUNTAI_SUCCESS").getBooleanExtra("success", true));
    }
}
