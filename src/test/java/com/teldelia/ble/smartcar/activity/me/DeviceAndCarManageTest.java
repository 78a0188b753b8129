/*
 * Exercises the device and car management screens against the test backend, with a tyre sensor set
 * added for the user and marked in use by freeGoInUse. Devices are shown, renamed, bound to a car
 * and deleted, and cars are shown, bound to a device and deleted. An expired stored token must
 * leave the backend and the app's device unchanged. choose and staysOpenOnRedraw hold the steps
 * both lists share.
 */
package com.teldelia.ble.smartcar.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldelia.ble.smartcar.DevicesTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsDevices;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;
import com.teldelia.greendao.entity.UserCarDetial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndCarManageTest extends DevicesTestSupport {
    /**
     * This is the device's MAC as both the backend and the app hold it, and deleting the device
     * must clear the app's copy.
     */
    private static final String FREEGO = "F010000000001";

    /** The FreeGo1 in use, on the server and in the app. */
    private void freeGoInUse() {
        TpmsDevices.freeGoAdded(backend, user, FREEGO, IDS);
        app.setBugooTpmsMacAddress(FREEGO);
    }

    /** The list a bind action opens (with what it binds) has one row: it is chosen and confirmed. */
    private void choose(Class<? extends Activity> chooser, int list, String extra, String value,
                        Class<? extends Activity> after) throws Exception {
        Intent choose = started(chooser);
        // The chooser must be opened with the value being bound, a device MAC or a car code, under
        // the given extra.
        assertEquals(value, choose.getStringExtra(extra));
        row(launch(chooser, choose), list, 1, 0);
        pressText("确定");
        // Confirming returns to the screen given as after.
        awaitStarted(after);
    }

    /** The tapped row's actions stay open when the list is drawn again, and a second tap closes them. */
    private static void staysOpenOnRedraw(Activity screen, int list, int actions) throws Exception {
        ListView rows = (ListView) screen.findViewById(list);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(actions).getVisibility());
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        // Idling the main looper lets the list rebuild its rows, so a row rebuilt from the adapter
        // must show the actions again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(actions).getVisibility());
        row(screen, list, 1, 0);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(actions).getVisibility());
        // The last tap opens the actions again for the caller, whose next press is on one of them.
        row(screen, list, 1, 0);
    }

    @Test
    public void aDeviceIsShownRenamedAndDeleted() throws Exception {
        freeGoInUse();
        tap(launch(MyBugooActivity.class), R.id.rl_device_manager);
        // The device list is launched with the very intent that the tap on MyBugooActivity's
        // device row started.
        TPMDeviceManageActivity devices = launch(TPMDeviceManageActivity.class, started(TPMDeviceManageActivity.class));
        row(devices, R.id.lv_tpm_devices, 1, 0);
        staysOpenOnRedraw(devices, R.id.lv_tpm_devices, R.id.ll_device_edit);
        press(devices, R.id.ll_device_detial);
        Intent detail = started(DeviceDtialActivity.class);
        assertEquals(FREEGO, ((TPMDeviceDetial) detail.getParcelableExtra("Device")).getMac());
        DeviceDtialActivity dtial = launch(DeviceDtialActivity.class, detail);
        // The detail shows the left front sensor as IDS[0] and the right rear as IDS[3].
        assertEquals(IDS[0] + IDS[3], text(dtial, R.id.tv_id_lf) + text(dtial, R.id.tv_id_rr));
        tap(dtial, R.id.tv_edit_detial);
        type(dtial, R.id.et_device_nickname, " ");
        tap(dtial, R.id.tv_edit_detial);
        // A single space is refused under the one-to-twelve character rule.
        assertEquals("昵称为1-12个字符", dialogText(R.id.txt_msg));
        type(dtial, R.id.et_device_nickname, "我的胎压");
        tap(dtial, R.id.tv_edit_detial);
        await("the new name", () -> "更改昵称成功".equals(toast()));
        assertEquals("我的胎压", backend.tpms.device(user.bugooid, FREEGO).getString("devicename"));

        press(devices, R.id.ll_device_delete);
        pressText("确定");
        await("the empty list", () -> devices.findViewById(R.id.tv_tips_no_device).getVisibility() == View.VISIBLE);
        assertEquals("the device in use is let go", "", app.getBugooTpmsMacAddress());
    }

    @Test
    public void aDeviceIsBoundToACarFromTheDeviceList() throws Exception {
        freeGoInUse();
        addCar("家用车", VIN);
        TPMDeviceManageActivity devices = launch(TPMDeviceManageActivity.class);
        row(devices, R.id.lv_tpm_devices, 1, 0);
        press(devices, R.id.ll_device_bind_car);
        // From the device side the car list is the chooser, handed the device's MAC, and the
        // device list comes back.
        choose(CarManageActivity.class, R.id.lv_user_cars, "DeviceMac", FREEGO, TPMDeviceManageActivity.class);
        assertEquals(VIN, backend.tpms.device(user.bugooid, FREEGO).getString("carcode"));
        TPMDeviceManageActivity shown = launch(TPMDeviceManageActivity.class);
        await("the car of the device", () -> "家用车".equals(text(shown, R.id.tv_bind_car_name)));
    }

    @Test
    public void carsAreListedShownBoundToADeviceAndDeleted() throws Exception {
        freeGoInUse();
        addCar("家用车", VIN);
        tap(launch(MyBugooActivity.class), R.id.rl_car_manager);
        CarManageActivity cars = launch(CarManageActivity.class, started(CarManageActivity.class));
        tap(cars, R.id.tv_user_add_car);
        started(AddUserCarActivity.class);
        row(cars, R.id.lv_user_cars, 1, 0);
        staysOpenOnRedraw(cars, R.id.lv_user_cars, R.id.ll_car_edit);
        press(cars, R.id.ll_car_detial);
        assertEquals(VIN, ((UserCarDetial) started(CarDetialActivity.class).getParcelableExtra("USER_CAR_DETIAL")).getCarcode());

        press(cars, R.id.ll_car_bind_device);
        // From the car side the roles swap: the device list chooses, handed the car's VIN under
        // CarCode.
        choose(TPMDeviceManageActivity.class, R.id.lv_tpm_devices, "CarCode", VIN, CarManageActivity.class);
        CarManageActivity bound = launch(CarManageActivity.class);
        row(bound, R.id.lv_user_cars, 1, 0);
        // The bound car's row names its device by the device name the backend holds.
        assertEquals("the device of the car", "FreeGo1", text(bound, R.id.tv_bind_device_name));
        press(bound, R.id.ll_car_delete);
        pressText("确定");
        await("the empty list", () -> bound.findViewById(R.id.tv_tips_no_car).getVisibility() == View.VISIBLE);
        assertEquals(0, backend.helper.cars(user.bugooid).size());
    }

    @Test
    public void aServerAnsweringFailureLeavesTheCachedDevice() throws Exception {
        freeGoInUse();
        // The stored user record keeps the real bugooid but an expired token, so both the delete
        // and the rename are refused.
        SPUtils.putString(app, "user_bugooid_detial", "{\"bugooid\":" + user.bugooid + ",\"token\":\"expired\"}");
        TPMDeviceManageActivity devices = launch(TPMDeviceManageActivity.class);
        row(devices, R.id.lv_tpm_devices, 1, 0);
        press(devices, R.id.ll_device_delete);
        pressText("确定");
        await("the answer", () -> "删除设备失败".equals(toast()));
        press(devices, R.id.ll_device_detial);
        DeviceDtialActivity dtial = launch(DeviceDtialActivity.class, started(DeviceDtialActivity.class));
        tap(dtial, R.id.tv_edit_detial);
        type(dtial, R.id.et_device_nickname, "我的胎压");
        tap(dtial, R.id.tv_edit_detial);
        await("the answer", () -> "网络异常，更改昵称失败，请您稍后重试".equals(toast()));
        assertEquals("FreeGo1", backend.tpms.device(user.bugooid, FREEGO).getString("devicename"));
        // Neither refusal changes the backend's device name or the device in use.
        assertEquals(FREEGO, app.getBugooTpmsMacAddress());
    }
}
