/*
 * Checks the list of paired tire-pressure devices. The list is loaded from the fake server and
 * copied into the local database, and it falls back to that database when the server rejects the
 * token. Tapping a row stores the device's address and tyre IDs on the application and opens the
 * screen for its device type: FreeGo1 goes to its own pressure screen, and other types go to
 * TyHomeActivity.
 */
package com.teldelia.ble.smartcar.activity.bugootpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.TpmsTestSupport;
import com.teldelia.ble.smartcar.activity.TyHomeActivity;
import com.teldelia.ble.smartcar.activity.bugootpms.freego1.TirePressureFreegoActivity;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.greendao.entity.TPMDeviceDetial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectDeviceActivityTest extends TpmsTestSupport {

    /**
     * Clicks a row the way a user would: the row view is built from the adapter, and the position
     * is also passed as the row id.
     */
    private static void choose(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void listComesFromTheServerAndATapOpensTheDevicesScreen() throws Exception {
        // The first server device keeps the support MAC and gets FreeGo1 wheel IDs, and a G1
        // device is added under another address, so the list has two rows.
        JSONObject freeGo = serverDevice();
        freeGo.put("devicetype", "FreeGo1");
        freeGo.put("lfid", IDS[0]);
        freeGo.put("rrid", IDS[3]);
        JSONObject g1 = backend.tpms.device(user.bugooid, "C0FFEE001122");
        g1.put("devicetype", "G1");
        g1.put("devicename", "车库G1");
        SelectDeviceActivity select = launch(SelectDeviceActivity.class);
        ListView list = select.findViewById(R.id.lv_tpm_devices);
        await("the device list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("车库G1", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_device_name)).getText());
        // Two local rows show that the server list was mirrored into GreenDao.
        assertEquals(2, GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().count());
        choose(list, 0);
        started(TirePressureFreegoActivity.class);
        // The address, left-front ID and right-rear ID are joined into one string so one assertion
        // checks all three.
        assertEquals(MAC + IDS[0] + IDS[3], app.getBugooTpmsMacAddress() + app.getTyreIDLeftFront() + app.getTyreIDRightRear());
        assertTrue(select.isFinishing());
        choose(list, 1);
        // A G1 row opens TyHomeActivity with its type as an extra and replaces the stored address.
        assertEquals("G1", started(TyHomeActivity.class).getStringExtra("USER_DEVICE_TYPE"));
        assertEquals("C0FFEE001122", app.getBugooTpmsMacAddress());
    }

    @Test
    public void listFallsBackToTheCachedDevicesWhenTheServerRefuses() throws Exception {
        // A stale token makes the server refuse, so only the one cached row can fill the list.
        SPUtils.putString(app, "user_bugooid_detial", "{\"bugooid\":" + user.bugooid + ",\"token\":\"stale\"}");
        TPMDeviceDetial cached = new TPMDeviceDetial(user.bugooid, MAC, "FreeGo1", "我的FreeGo", null, null, "SUV");
        GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().insert(cached);
        SelectDeviceActivity select = launch(SelectDeviceActivity.class);
        ListView list = select.findViewById(R.id.lv_tpm_devices);
        await("the cached list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The last constructor value of the cached row appears as the bound car name.
        assertEquals("SUV", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bind_car_name)).getText());
    }
}
