/*
 * Drives the receiver pairing flow through the older activities under Robolectric, using
 * ReceiverTestSupport's simulated receiver, its service runner and its launch, tap and started
 * helpers. Each step launches a screen, taps it, and then launches whatever activity that screen
 * started, so control moves screen by screen much as it would on a device. One test walks from the
 * Me screen through the device lists, Bluetooth enabling and scanning to a bound receiver, then
 * unbinds it. The other lets a scan find nothing, answers the reconnect screen and links on the
 * second try.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ReceiverTestSupport;
import com.teldelia.ble.smartcar.TyBleDeviceEnableActivity;
import com.teldelia.ble.smartcar.TyBlePairActivity;
import com.teldelia.ble.smartcar.TyBleReConnectActivity;
import com.teldelia.ble.smartcar.TyBleSACDeviceActivity;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Binding a receiver through the older screens that MeActivity leads to. */
@RunWith(RobolectricTestRunner.class)
public class OldPairingTest extends ReceiverTestSupport {

    /** Runs the scanning screen and its service, with the receiver on or off. */
    private TyBleSACDeviceActivity scan(Intent intent, boolean receiverOn) {
        // The screen is launched first, then the service runs, then the receiver advertises, so
        // the scan has a live service before the receiver appears. The idle afterwards runs the
        // queued main-looper work so that callers see the scan's reaction.
        TyBleSACDeviceActivity scan = launch(TyBleSACDeviceActivity.class, intent);
        runReceiverService();
        if (receiverOn) {
            // With receiverOn false nothing advertises, and the no-receiver test relies on this to
            // reach the scan's timeout.
            receiver.advertise();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void fromMyDevicesToABoundReceiverAndUnbound() throws Exception {
        // Each started(...) returns the Intent that the previous screen started, so launching with
        // it replays the real navigation instead of building intents by hand.
        tap(launch(MeActivity.class), R.id.me_mm2);
        tap(launch(MyDeviceListActivity.class, started(MyDeviceListActivity.class)), R.id.bugoobind_ll);
        tap(launch(MyDeviceNoBindActivity.class, started(MyDeviceNoBindActivity.class)), R.id.buggobind_ll);
        TyBlePairActivity pair = launch(TyBlePairActivity.class, started(TyBlePairActivity.class));
        tap(pair, R.id.ble_startconnect_btn);
        // Bluetooth is off, so the first start tap raises a dialog. Confirming that dialog turns
        // the adapter on, and the second tap below then proceeds with Bluetooth enabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.surechoose_iv).performClick();
        await("Bluetooth on", () -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(pair, R.id.ble_startconnect_btn);
        tap(launch(TyBleDeviceEnableActivity.class, started(TyBleDeviceEnableActivity.class)), R.id.ble_startconnect_btn);
        scan(started(TyBleSACDeviceActivity.class), true);
        // Connect state 2 is the linked state these tests wait for, so the bind screen opened next
        // reads a stored address and name.
        await("the link", () -> app.getConnectState() == 2);
        MyDeviceBindActivity bound = launch(MyDeviceBindActivity.class, started(MyDeviceBindActivity.class));
        assertEquals("C0FFEE001122 BUGOO TPMS", app.getBugooTpmsMacAddress() + " " + app.getBugooTpmsName());
        tap(bound, R.id.bugoounbind_tv);
        // After unbinding, the toast and the bound flag are checked together. The next assertion
        // expects MyBluetoothMultiService to be the next stopped service.
        assertEquals("已解除绑定 false", toast() + " " + app.isBinded());
        assertEquals(MyBluetoothMultiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noReceiverFoundSearchAgainThenTheHost() throws Exception {
        TyBleSACDeviceActivity scan = scan(new Intent(app, TyBleSACDeviceActivity.class), false);
        // Ten seconds of looper time with no advertisement lets the scan give up and start the
        // reconnect screen for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(TyBleReConnectActivity.class.getName(), shadowOf(scan).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Returning result code 20013 from the reconnect screen is expected to start the search
        // again, so the advertisement after it can be found and linked.
        shadowOf(scan).receiveResult(new Intent(app, TyBleReConnectActivity.class), 20013, null);
        receiver.advertise();
        await("the link", () -> app.getConnectState() == 2);
        Intent home = started(TyHomeActivity.class);
        // The receiver service is destroyed before the host opens, so the connection checked below
        // must come from what TyHome sets up.
        receiverService.destroy();
        openTyHome(home);
        assertEquals("C0FFEE001122 true", app.getBugooTpmsMacAddress() + " " + receiver.connected());
    }
}
