/*
 * Covers adding a device over Bluetooth. A type is picked from the entrance or from device
 * management, then three setup steps run: a simulated advertiser is found, checked against the
 * chosen type and, on a match, saved to the server, the local database and the application.
 * FreeGo2 takes another route, asking to turn Bluetooth on and finding the device by beacon UUID
 * through a separate service. Bluetooth must be enabled on the shadow adapter before the steps
 * start, and each service must run before the simulated device advertises.
 */
package com.teldelia.ble.smartcar.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.teldelia.ble.smartcar.DevicesTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsDevices;
import com.teldelia.ble.smartcar.TpmsReceiver;
import com.teldelia.ble.smartcar.activity.bugootpms.AddDeviceEntranceActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.SelectCarActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.SelectDeviceTypeActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.a1s.AddA1sSetpThreeActivity;
import com.teldelia.ble.smartcar.activity.me.addstep.a1s.Addition_Result_Activity;
import com.teldelia.ble.smartcar.service.SearchUuidForBeaconService;
import com.teldelia.ble.taiya.service.MyBluetoothMultiService;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends DevicesTestSupport {

    @Test
    public void deviceTypeIsChosenFromTheEntranceAndFromDeviceManagement() throws Exception {
        // The entrance and device management both lead to the same type picker; G1 then goes to
        // step one, while FreeGo1 first asks for a car.
        tap(launch(AddDeviceEntranceActivity.class), R.id.tv_add_device);
        started(SelectDeviceTypeActivity.class);
        tap(launch(TPMDeviceManageActivity.class), R.id.tv_device_add_bind);
        started(SelectDeviceTypeActivity.class);
        tap(launch(SelectDeviceTypeActivity.class), R.id.ll_G1);
        assertEquals("G1", started(AddDeviceSetpOneActivity.class).getStringExtra("USER_DEVICE_TYPE"));
        tap(launch(SelectDeviceTypeActivity.class), R.id.ll_freego1);
        assertEquals("FreeGo1", started(SelectCarActivity.class).getStringExtra("USER_DEVICE_TYPE"));
    }

    /** Steps one and two with Bluetooth on, then step three searching with the receiver service. */
    private AddDeviceSetpThreeActivity searchFor(String type) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tap(launch(AddDeviceSetpOneActivity.class, deviceType(AddDeviceSetpOneActivity.class, type)), R.id.tv_begin_match);
        tap(launch(AddDeviceSetpTwoActivity.class, started(AddDeviceSetpTwoActivity.class)), R.id.tv_next_step);
        AddDeviceSetpThreeActivity three = launch(AddDeviceSetpThreeActivity.class, started(AddDeviceSetpThreeActivity.class));
        // The receiver service must run before the advertisement so the scan is listening; ten
        // seconds of main-looper time then let delayed scan work run.
        run(MyBluetoothMultiService.class);
        new TpmsReceiver("C5:30:00:00:00:01", "C530", IDS).advertise();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return three;
    }

    @Test
    public void c530IsFoundConnectedCheckedAndSaved() throws Exception {
        AddDeviceSetpThreeActivity three = searchFor("C530");
        await("the device saved", () -> GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().count() > 0);
        List<TPMDeviceDetial> saved = GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().loadAll();
        // The server now holds the device under the address without colons, with the type that was
        // searched for.
        assertEquals("C530", backend.tpms.device(user.bugooid, "C53000000001").getString("devicetype"));
        assertEquals("C53000000001 C530", saved.get(0).getMac() + " " + saved.get(0).getDevicetype());
        assertEquals("C53000000001", app.getBugooTpmsMacAddress());
        tap(three, R.id.btn_next_step);
        started(AddDeviceStepFinalActivity.class);
    }

    @Test
    public void aDeviceOfAnotherTypeIsRefused() throws Exception {
        searchFor("G1");
        // Searching for G1 finds a C530 advertiser, so the type check refuses it with a dialog.
        await("the type check", () -> "设备型号错误，请选择正确型号重新添加".equals(dialogText(R.id.txt_msg)));
        assertEquals(0, GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().loadAll().size());
        // Nothing is saved and the stored address stays empty.
        assertEquals("", app.getBugooTpmsMacAddress());
    }

    @Test
    public void freeGo2IsAddedAfterBluetoothIsTurnedOn() throws Exception {
        AddDeviceSetpTwoActivity two = launch(AddDeviceSetpTwoActivity.class, deviceType(AddDeviceSetpTwoActivity.class, "FreeGo2"));
        tap(two, R.id.tv_next_step);
        // Step two asks to enable Bluetooth; the request is answered with RESULT_OK only after the
        // shadow adapter has been enabled.
        pressText("打开");
        ShadowActivity.IntentForResult ask = shadowOf(two).getNextStartedActivityForResult();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(two).receiveResult(ask.intent, Activity.RESULT_OK, null);
        AddA1sSetpThreeActivity three = launch(AddA1sSetpThreeActivity.class, started(AddA1sSetpThreeActivity.class));
        run(SearchUuidForBeaconService.class);
        TpmsDevices.freeGo2("B54ADC0067F911D996690800200C9A67");
        // A hundred seconds of looper time give the beacon search room to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        awaitStarted(Addition_Result_Activity.class);
        // The beacon UUID is stored in lower case in the dashed 8-4-4-4-12 form.
        assertEquals("b54adc00-67f9-11d9-9669-0800200c9a67", app.getDeviceUUID());
        assertTrue(three.isFinishing());
    }
}
