/*
 * Exercises receiver-side screens that are launched directly or from the host: the single-wheel
 * gauge screen, the saved count list with its request button, and the saved device list with its
 * Bluetooth switch. Readings are pushed through the simulated receiver and rows are inserted
 * through the app's content providers. The tests then read back text, colours, list counts and the
 * broadcasts the screens send.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ReceiverTestSupport;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.ble.smartcar.provider.DevicesProvider;
import com.teldelia.ble.smartcar.provider.SaveNumsProvider;
import com.teldelia.ble.smartcar.provider.SmokeProvider;
import com.teldelia.ble.smartcar.provider.UserDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The receiver part's screens that the host or nothing starts: gauges, counts, devices. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverScreensTest extends ReceiverTestSupport {

    @Test
    public void gaugesFollowTheirWheelAndRingOnAnAlarm() throws Exception {
        openTyHome();
        // The reading is for the first wheel id. Its 30 shows as 30.0 and its 250 as 2.50, so the
        // pressure is shown divided by 100.
        TyInfoBean reading = new TyInfoBean(G1_IDS[0], 30, 0, 0, 250, 250, 0, 0);
        // The type extra "lf" picks the wheel the screen follows; the reading is handed over as a
        // parcelable extra.
        TyInfoActivity info = launch(TyInfoActivity.class, new Intent(app, TyInfoActivity.class).putExtra("type", "lf").putExtra("tyinfo", reading));
        View screen = info.getWindow().getDecorView();
        assertEquals("左前胎 2.50 30.0", text(screen, R.id.ty_info_tv) + " " + text(screen, R.id.ty_big_div) + " " + text(screen, R.id.ty_small_div));
        // The second wheel's entry comes first in the batch. The screen must skip it and update
        // only from the first wheel's entry, so 150 becomes 1.50.
        receiver.tyres(G1_IDS[1] + "/31/100", G1_IDS[0] + "/30/150");
        await("the low tyre", () -> "1.50".equals(text(screen, R.id.ty_big_div)));
        // The low value is drawn in the color_red resource, and an ACTION_PLAY_MEDIA_START
        // broadcast is expected to have been sent for the alarm.
        assertEquals(app.getResources().getColor(R.color.color_red), ((TextView) screen.findViewById(R.id.ty_big_div)).getCurrentTextColor());
        assertEquals(true, last("ACTION_PLAY_MEDIA_START") != null);
    }

    @Test
    public void savedCountsFromTheHostAndTheirRequest() throws Exception {
        TyHomeActivity home = openTyHome();
        // The inserted count row carries the same mac as currentmac, and the list opened from the
        // host's tv_show_test is expected to show exactly that one row.
        app.setValue("currentmac", "C0FFEE001122");
        ContentValues count = new ContentValues();
        count.put("mac", "C0FFEE001122");
        count.put("lasttime", 1700000000L);
        app.getContentResolver().insert(SaveNumsProvider.SaveNumsColumns.CONTENT_URI, count);
        tap(home, R.id.tv_show_test);
        TestDataShowActivity counts = launch(TestDataShowActivity.class, started(TestDataShowActivity.class));
        assertEquals(1, ((ListView) counts.findViewById(R.id.listView1)).getAdapter().getCount());
        counts.findViewById(R.id.ms_titleget).performClick();
        // The last broadcast sent is the request that ms_titleget makes; its action and the first
        // byte of its data extra are checked.
        Intent asked = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.teldelia.ble.taiya.actionwritedata -95", asked.getAction() + " " + asked.getByteArrayExtra("data")[0]);
    }

    @Test
    public void deviceListShowsTheSavedDevicesAndSwitchesBluetooth() throws Exception {
        ContentValues device = new ContentValues();
        device.put("nick", "车库接收器");
        device.put("mac", G1_MAC);
        app.getContentResolver().insert(DevicesProvider.DevicesColumns.CONTENT_URI, device);
        DeviceListActivity devices = launch(DeviceListActivity.class);
        ListView list = devices.findViewById(R.id.lists);
        // Row 0 is built straight from the adapter, so no layout pass is needed. Its three fields
        // are the saved nick, the mac and the connect-state text.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("车库接收器 " + G1_MAC + " 未配对", text(row, R.id.bluename) + " " + text(row, R.id.bluemac) + " " + text(row, R.id.blueconnectstate));
        tap(devices, R.id.blueswitch);
        // The switch acts on the default adapter, and idling lets the state change be delivered
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, BluetoothAdapter.getDefaultAdapter().isEnabled());
        // These two queries only check that the smoke and user-data providers answer with a cursor
        // rather than null.
        assertNotNull(app.getContentResolver().query(SmokeProvider.SmokeColumns.CONTENT_URI, null, null, null, null));
        assertNotNull(app.getContentResolver().query(UserDataProvider.UserDatasColumns.CONTENT_URI, null, null, null, null));
    }
}
