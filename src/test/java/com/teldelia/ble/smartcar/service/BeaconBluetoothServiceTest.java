/*
 * Robolectric tests of BeaconBluetoothService turning ranged sensor frames into readings, alarm
 * flags, lost-sensor states, learned IDs and uploaded log rows. Frames come from
 * TpmsDevices.range. Results are read back from sticky EventRealTimeGone and EventLearnID events
 * on the default EventBus, the host's text, private service fields reached by reflection, the fake
 * backend's logs and the GreenDao tables.
 */
package com.teldelia.ble.smartcar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teldelia.bean.EventLearnID;
import com.teldelia.bean.EventRealTimeGone;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsDevices;
import com.teldelia.ble.smartcar.TpmsTestSupport;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconBluetoothServiceTest extends TpmsTestSupport {

    /** The alarm the service gives for one frame of a sensor. */
    private int alarm(String id, int temperature, int pressure) throws Exception {
        // Clearing the previous sticky reading first makes the wait below end only on the reading
        // this frame produces, not a stale one.
        EventBus.getDefault().removeStickyEvent(EventRealTimeGone.class);
        TpmsDevices.range(app, TpmsDevices.sensor(id, temperature, pressure));
        await("the reading", () -> EventBus.getDefault().getStickyEvent(EventRealTimeGone.class) != null);
        return EventBus.getDefault().getStickyEvent(EventRealTimeGone.class).getWarnFlag();
    }

    @Test
    public void alarmThresholdsFollowTheStandards() throws Exception {
        freeGoChosen();
        app.setPressureStandardRear(300);
        startSensorService();
        // Expected flags for IDS[0]: 300 kPa gives 1, 297 gives 0, 180 gives 3, 182 gives 0, 100
        // gives 2; at 240 kPa, 80 °C gives 4, 79 gives 0 and 87 gives 5.
        assertEquals("1 0 3 0 2 4 0 5", alarm(IDS[0], 25, 300) + " " + alarm(IDS[0], 25, 297) + " "
                + alarm(IDS[0], 25, 180) + " " + alarm(IDS[0], 25, 182) + " " + alarm(IDS[0], 25, 100) + " "
                + alarm(IDS[0], 80, 240) + " " + alarm(IDS[0], 79, 240) + " " + alarm(IDS[0], 87, 240));
        // IDS[2] is judged against the 300 rear standard: 225, exactly 75% of it, gives 3, while
        // 227 gives 0.
        assertEquals("3 0", alarm(IDS[2], 25, 225) + " " + alarm(IDS[2], 25, 227));
        // Fifteen seconds after the last 240 kPa reading, 212 still gives 0 but 210 gives 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("0 6", alarm(IDS[0], 25, 212) + " " + alarm(IDS[0], 25, 210));
    }

    @Test
    public void aSensorUnheardForTenMinutesIsShownLost() throws Exception {
        freeGoChosen();
        TirePressureFreegoActivity host = openHost();
        for (String wheel : new String[]{"LF", "RF", "LR", "RR"}) {
            // Backdates each wheel's private last-heard time by 11 minutes, past the ten-minute
            // limit the test checks.
            Field lastHeard = BeaconBluetoothService.class.getDeclaredField("m" + wheel + "OccurTime");
            lastHeard.setAccessible(true);
            lastHeard.set(service.get(), System.currentTimeMillis() - Duration.ofMinutes(11).toMillis());
        }
        // Only three wheels are heard afresh, left front to left rear; the right rear stays
        // backdated.
        frames(25, 240, 240, 240);
        await("three readings", () -> "2.4".equals(text(host, R.id.tv_press_value_lr)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("右后轮讯号异常", text(host, R.id.tv_tire_pressure_error));
        assertEquals("---", text(host, R.id.tv_press_value_rr));
        await("the lost-signal prompt", () -> sounds[0] == 1);
    }

    /**
     * Collects each learn event with a non-zero status as "status id", in arrival order.
     */
    public static class Learned {
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void on(EventLearnID event) {
            if (event.getStatus() != 0) {
                results.add(event.getStatus() + " " + event.getLearnID());
            }
        }
    }

    @Test
    public void learningTakesTheSensorDeflatedWithinAMinute() throws Exception {
        startSensorService();
        Learned learned = new Learned();
        EventBus.getDefault().register(learned);
        EventLearnID start = new EventLearnID();
        EventBus.getDefault().post(start);
        Field inflated = BeaconBluetoothService.class.getDeclaredField("mLearningIDList");
        inflated.setAccessible(true);
        List<?> ids = (List<?>) inflated.get(service.get());
        // the service takes the start on a background thread
        await("the service learning", () -> {
            TpmsDevices.range(app, TpmsDevices.sensor("0BEEF", 20, 250));
            return ids.contains("0BEEF");
        });
        // Both sensors now read 130 kPa, but only 0BEEF was heard inflated, and only 0BEEF is
        // expected in the results.
        TpmsDevices.range(app, TpmsDevices.sensor("0CAFE", 20, 130), TpmsDevices.sensor("0BEEF", 20, 130));
        EventBus.getDefault().post(start);
        // Each poll moves main-looper time 61 seconds, past the one-minute window, until two
        // results are in: 1 with 0BEEF, then 2 with no ID.
        await("the learn timing out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return learned.results.size() == 2;
        });
        EventBus.getDefault().unregister(learned);
        assertEquals("[1 0BEEF, 2 null]", learned.results.toString());
    }

    @Test
    public void logRowsGoUpWithoutTheMacsColons() throws Exception {
        freeGoChosen();
        startSensorService();
        frames(25, 240, 250, 150, 245);
        await("the upload", () -> backend.tpms.logs.size() == 4);
        // The first uploaded row carries the MAC without colons, index 0, 240 kPa, 25 °C and v 1.
        assertEquals("F01234567890 0 240 25 1", backend.tpms.logs.get(0).getString("mac") + " "
                + backend.tpms.logs.get(0).getString("n") + " " + backend.tpms.logs.get(0).getString("p") + " "
                + backend.tpms.logs.get(0).getString("t") + " " + backend.tpms.logs.get(0).getString("v"));
        // After the upload, each of the four local rows is expected to be flagged IS_UPLOAD = 1.
        await("rows marked", () -> GreenDaoUtils.getInstance().getDaoSession().getTireLogDao().queryRaw(
                "where IS_UPLOAD = ?", "1").size() == 4);
    }
}
