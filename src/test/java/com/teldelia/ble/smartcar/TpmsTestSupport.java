package com.teldelia.ble.smartcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.ble.smartcar.service.BeaconBluetoothService;

import org.altbeacon.beacon.Beacon;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Account;
import zxing.app.CaptureActivity;

/**
 * A phone with BLE, signed in (the stand-in server knows the account), and a FreeGo1 set on the
 * car: four sensors whose frames the tests hand to the app. Screens and the beacon service a test
 * starts are closed after it, so that nothing of theirs stays registered for the next test.
 */
public abstract class TpmsTestSupport extends AppTestSupport {
    /**
     * The sensor ids are in wheel order: left front, right front, left rear, right rear.
     * freeGoChosen stores them in this order and frames() sends them in this order.
     */
    protected static final String MAC = "F0:12:34:56:78:90";
    protected static final String[] IDS = {"012AB", "012AC", "112AD", "012AE"};
    protected Account user;
    protected int[] sounds;
    private ActivityController<TirePressureFreegoActivity> host;
    protected ServiceController<BeaconBluetoothService> service;

    @Before
    public void signedInPhoneWithBle() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        sounds = TpmsDevices.speaker();
        // The default bus outlives a single test, so sticky events from an earlier test are
        // dropped first.
        EventBus.getDefault().removeAllStickyEvents();
        user = TpmsDevices.signedIn(app, backend);
    }

    @After
    public void closeScreensAndService() {
        // Only tests that opened the host or the service have set these fields. The host is taken
        // through pause, stop and destroy in lifecycle order.
        if (host != null) {
            host.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** The FreeGo1 on the server, and as the device list leaves it after a tap on it. */
    protected void freeGoChosen() {
        TpmsDevices.freeGoAdded(backend, user, MAC, IDS);
        app.setBugooTpmsMacAddress(MAC);
        app.setTyreIDLeftFront(IDS[0]);
        app.setTyreIDRihgtFront(IDS[1]);
        app.setTyreIDLeftRear(IDS[2]);
        app.setTyreIDRightRear(IDS[3]);
    }

    protected JSONObject serverDevice() {
        return backend.tpms.device(user.bugooid, MAC);
    }

    /** Opens the FreeGo1 host and runs the beacon service it starts. */
    protected TirePressureFreegoActivity openHost() {
        host = Robolectric.buildActivity(TirePressureFreegoActivity.class).setup();
        // The host starts the service while it is being set up, so the started service can only be
        // read after buildActivity.
        service = startedService(BeaconBluetoothService.class);
        return host.get();
    }

    /** Runs the service that a screen has just started, with the intent it was started with. */
    protected static <T extends Service> ServiceController<T> startedService(Class<T> type) {
        return Robolectric.buildService(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
    }

    /** Runs the beacon service alone. */
    protected void startSensorService() {
        service = Robolectric.buildService(BeaconBluetoothService.class).create();
    }

    /**
     * Taps the view with this id that is on the screen (tabs and pages share ids; a view scrolled
     * out of a page is taken when no other has the id) and lets the screen answer.
     */
    protected static void press(Activity activity, int id) {
        View view = AppStart.findShown(activity.getWindow().getDecorView(), id, null, true);
        (view != null ? view : AppStart.findShown(activity.getWindow().getDecorView(), id, null, false)).performClick();
        // Advances the main looper by 50 ms, so work the click posts with a shorter delay runs
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types into the input of the dialog on top. */
    protected static void typeInDialog(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg)).setText(text);
    }

    /** Answers the scan the screen has just asked for, as the capture screen does when it reads that code. */
    protected static void scanned(Activity screen, String code) {
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The same start is also queued as a plain started activity. It is taken off here so that
        // a later check of the next started screen doesn't find the capture screen.
        shadowOf(screen.getApplication()).getNextStartedActivity();
        // The capture screen reads this property while it is set up, so the property is set before
        // the build. It is cleared afterwards so that it doesn't reach other tests.
        System.setProperty("capture.text", code);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        shadowOf(screen).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        System.clearProperty("capture.text");
    }

    /** One frame of each sensor: temperature °C and pressure kPa. */
    protected void frames(int temperature, int... pressures) {
        // At most four pressures can be given, one for each id in IDS order. Passing fewer sends
        // frames only for the first wheels.
        Beacon[] beacons = new Beacon[pressures.length];
        for (int i = 0; i < pressures.length; i++) {
            beacons[i] = TpmsDevices.sensor(IDS[i], temperature, pressures[i]);
        }
        TpmsDevices.range(app, beacons);
    }
}
