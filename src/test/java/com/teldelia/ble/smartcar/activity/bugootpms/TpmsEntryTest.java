/*
 * Follows the tire-pressure tile of the home screen. Without a chosen device, it opens the
 * add-device entrance; the entrance's log row asks in a dialog to add a device first, and
 * confirming opens the device-type picker. With a FreeGo chosen, the tile goes straight to the
 * device list.
 */
package com.teldelia.ble.smartcar.activity.bugootpms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsTestSupport;
import com.teldelia.ble.smartcar.activity.LeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpmsEntryTest extends TpmsTestSupport {

    @Test
    public void withoutADeviceTheEntranceLeadsToAddingOne() {
        LeaderActivity leader = launch(LeaderActivity.class);
        tap(leader, R.id.leader_tpms);
        AddDeviceEntranceActivity entrance = launch(AddDeviceEntranceActivity.class, started(AddDeviceEntranceActivity.class));
        tap(entrance, R.id.ll_log);
        assertEquals("添加设备后，开启完整功能", dialogText(R.id.txt_msg));
        pressText("去添加");
        Intent add = shadowOf(app).getNextStartedActivity();
        // The started screen is compared by its fully qualified class name under the app package.
        assertEquals(app.getPackageName() + ".activity.me.addstep.SelectDeviceTypeActivity", add.getComponent().getClassName());
    }

    @Test
    public void withADeviceTheEntranceListsTheDevices() {
        freeGoChosen();
        LeaderActivity leader = launch(LeaderActivity.class);
        tap(leader, R.id.leader_tpms);
        started(SelectDeviceActivity.class);
    }
}
