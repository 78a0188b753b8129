package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The device and car screens: a signed-in phone with BLE (TpmsTestSupport), cars added through
 * the add-car screen, list rows tapped, and the services the screens start run until the test ends.
 */
public abstract class DevicesTestSupport extends TpmsTestSupport {
    /**
     * Seventeen characters, the length of a VIN.
     */
    protected static final String VIN = "LSVAB2BM5FN012345";
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @After
    public void stopServices() {
        // Destroyed after each test so a service started by one test does not run into the next.
        for (ServiceController<? extends Service> running : services) {
            running.destroy();
        }
    }

    /** Runs the service the screen has just started. */
    protected <T extends Service> T run(Class<T> type) {
        ServiceController<T> controller = startedService(type);
        services.add(controller);
        return controller.get();
    }

    protected static Intent deviceType(Class<? extends Activity> screen, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("USER_DEVICE_TYPE", type);
    }

    /** Adds a car of the signed-in user through the add-car screen. */
    protected void addCar(String nickname, String vin) throws Exception {
        AddUserCarActivity add = launch(AddUserCarActivity.class);
        type(add, R.id.et_car_nickname, nickname);
        type(add, R.id.et_car_plate, "A12345");
        type(add, R.id.et_carcode, vin);
        type(add, R.id.et_enginecode, "EA211886");
        // The plate and engine code are fixed; only the nickname and VIN vary.
        tap(add, R.id.btn_save_car);
        await("the car saved", add::isFinishing);
    }

    /** Waits for the list to show that many rows, then taps the row. */
    protected static void row(Activity activity, int listId, int rows, int position) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // The child count check waits until the rows are laid out, so getChildAt(position) is not
        // null. The position must be below rows.
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
