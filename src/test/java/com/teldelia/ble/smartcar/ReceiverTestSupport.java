package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A phone with BLE, signed in, near a G1 receiver (the stand-in, holding four sensor IDs). The
 * receiver host and the receiver service a test opens are closed after it.
 * Android's own TabHost runs (see AppStart).
 */
@Config(shadows = {AppStart.FrameworkTabHost.class, AppStart.FrameworkTabSpec.class})
public abstract class ReceiverTestSupport extends TpmsTestSupport {
    protected static final String G1_MAC = "C0:FF:EE:00:11:22";
    // The receiver copies these, so learning in a test never changes them.
    protected static final String[] G1_IDS = {"1A001", "1A002", "0A003", "0A004"};
    protected TpmsReceiver receiver;
    protected ServiceController<MyBluetoothMultiService> receiverService;
    private ActivityController<TyHomeActivity> home;

    @Before
    public void receiverNear() throws Exception {
        AppStart.startProviders(app);
        // Made before each test, so every test starts from these four IDs and no limits.
        receiver = new TpmsReceiver(G1_MAC, "G1", G1_IDS);
    }

    @After
    public void closeHomeAndService() {
        if (home != null) {
            // Taken through pause and stop first, as Android would, before destroy.
            home.pause().stop().destroy();
        }
        if (receiverService != null) {
            receiverService.destroy();
        }
    }

    /** Opens the host as the device list does for the G1 (its MAC stored without colons) and waits for the link. */
    protected TyHomeActivity openTyHome() throws InterruptedException {
        // The MAC is stored the way the device list leaves it, without colons, before the host
        // starts.
        app.setBugooTpmsMacAddress(G1_MAC.replace(":", ""));
        return openTyHome(new Intent(app, TyHomeActivity.class).putExtra("USER_DEVICE_TYPE", "G1"));
    }

    /** Opens the host as that intent asks and waits for the link. */
    protected TyHomeActivity openTyHome(Intent intent) throws InterruptedException {
        home = Robolectric.buildActivity(TyHomeActivity.class, intent).setup();
        runReceiverService();
        // Waits for connect state 2 and for the right-rear ID, the last of the four, to be read
        // back from the receiver.
        await("the receiver's link", () -> app.getConnectState() == 2 && G1_IDS[3].equals(app.getTyreIDRightRear()));
        return home.get();
    }

    /** Shows that tab of the host (its pages are made once it is laid out). */
    protected static void showTab(TyHomeActivity home, int tab) {
        ((android.widget.TabHost) home.findViewById(R.id.tabhost)).setCurrentTab(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The fragment of that type the host shows (a tab or a page of one, held by the tab). */
    protected static <T extends Fragment> T page(FragmentActivity host, Class<T> type) {
        T found = page(host.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T page(android.support.v4.app.FragmentManager manager, Class<T> type) {
        java.util.List<Fragment> fragments = manager.getFragments();
        // A null from getFragments is read as no fragments. Null entries fail isInstance and are
        // passed over.
        for (Fragment fragment : fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Searches depth-first into the child fragments of each added fragment and returns the
            // first match.
            T inner = fragment != null && fragment.isAdded() ? page(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The last broadcast of that receiver action (com.teldelia.ble.taiya.…), or null. */
    protected Intent last(String action) {
        Intent found = null;
        // Each match overwrites the last, so the latest matching broadcast is returned.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals("com.teldelia.ble.taiya." + action)) {
                found = intent;
            }
        }
        return found;
    }

    /** Taps the view with this id on the fragment. */
    protected static void tapOn(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the receiver service that a screen started. */
    protected void runReceiverService() {
        receiverService = startedService(MyBluetoothMultiService.class);
    }
}
