/*
 * Checks the helper hub: the location line, the rescue number, the find-car tip, the buttons for
 * other screens, city rules and the violation query. The hub is opened from the leader screen, or
 * built directly when the entry path does not matter. Several tests rebuild or resume the hub,
 * since it reads location, saved numbers and guide state when it is created or resumed.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugoohelper.BreakRegulationQueryActivity;
import com.teldelia.ble.smartcar.activity.bugoohelper.FindCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelperHubTest extends HelperTestSupport {

    /**
     * Opens the hub from the leader screen's helper button, using the intent the leader sent.
     */
    private BuGooHelperActivity hub() {
        LeaderActivity leader = launch(LeaderActivity.class);
        tap(leader, R.id.leader_helper);
        return launch(BuGooHelperActivity.class, started(BuGooHelperActivity.class));
    }

    @Test
    public void hubShowsWhereThePhoneIsAndDialsTheCompanyChosenForIt() {
        locatedAt("北京市", "北京市", 39.9, 116.4);
        // The first hub shows the failure text before the location arrives; after idling, a new
        // hub shows province and city joined, here 北京市北京市.
        assertEquals("定位失败", text(hub(), R.id.helper_loc));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<BuGooHelperActivity> again = Robolectric.buildActivity(BuGooHelperActivity.class).setup();
        BuGooHelperActivity hub = again.get();
        assertEquals("北京市北京市", text(hub, R.id.helper_loc));

        // With no rescue number saved, calling shows a prompt to set one first.
        tap(hub, R.id.bugoohelper_call_menu_aid_call);
        assertEquals("请先设置救援电话", toast());
        tap(hub, R.id.helper_aid_phone_set);
        Intent choose = started(BGHelperCompanyListActivity.class);
        // The company list is opened with comtype 2, and its first row is the company whose number
        // is dialled below.
        assertEquals(2, choose.getIntExtra("comtype", 0));
        BGHelperCompanyListActivity companies = launch(BGHelperCompanyListActivity.class, choose);
        android.widget.ListView list = (android.widget.ListView) companies.findViewById(R.id.helper_company_list);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        // Pausing and resuming the hub makes it read the number saved by the company list.
        again.pause().resume();
        tap(hub, R.id.bugoohelper_call_menu_aid_call);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling opens the dialer with the number, not a direct call.
        assertEquals("tel:12122", dial.getDataString());
    }

    @Test
    public void findCarTipShowsUntilTheFinderGuideIsDone() {
        ActivityController<BuGooHelperActivity> hub = Robolectric.buildActivity(BuGooHelperActivity.class).setup();
        // The tip shows until both steps of the find-car guide are tapped, and is gone once the
        // hub resumes.
        assertTrue(hub.get().findViewById(R.id.iv_find_car_tip).isShown());
        tap(hub.get(), R.id.rl_find_car);
        FindCarActivity find = launch(FindCarActivity.class, started(FindCarActivity.class));
        tap(find, R.id.iv_find_car_step_one);
        tap(find, R.id.iv_find_car_step_two);
        hub.pause().resume();
        assertFalse(hub.get().findViewById(R.id.iv_find_car_tip).isShown());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // The camera feature is turned on so that the accident-photo button opens its screen.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        BuGooHelperActivity hub = hub();
        Object[][] buttons = {{R.id.emergency_call, BGHelperCallActivity.class},
                {R.id.helper_emergencylight, BGHelperLightActivity.class},
                {R.id.helper_accidentpho, BGHelperCameraActivity.class},
                {R.id.helper_accident_argument, BGHelperAccidentArgumentActivity.class}};
        // Each button must start its own screen, in the listed order.
        for (Object[] button : buttons) {
            tap(hub, (Integer) button[0]);
            started((Class<? extends android.app.Activity>) button[1]);
        }
    }

    @Test
    public void cityRulesAskOnlyWhenThePhoneIsInAnotherCity() {
        // With the fix in the saved city, the rules screen opens without a prompt.
        locatedAt("北京市", "北京市", 39.9, 116.4);
        BuGooHelperActivity hub = hub();
        shadowOf(Looper.getMainLooper()).idle();
        tap(hub, R.id.helper_city_rules);
        started(BGHelperCityLimitRulesActivity.class);

        locatedAt("广东省", "广州市", 23.1, 113.3);
        // The saved location is cleared so the new hub takes the new fix in 广州市.
        app.setLocBean(null);
        hub = Robolectric.buildActivity(BuGooHelperActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(hub, R.id.helper_city_rules);
        // Because the fix is in another city, the hub asks whether to switch from 北京 to 广州市 before
        // opening the rules.
        assertEquals("你当前选择的城市为\n北京 是否切换至 广州市",
                text(topWindow(), R.id.helper_second_line));
        // Agreeing opens the rules screen and saves 广州市 as the default city.
        topWindow().findViewById(R.id.helper_div_left).performClick();
        started(BGHelperCityLimitRulesActivity.class);
        assertEquals("广州市", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("default_selected_city", null));
    }

    @Test
    public void withoutAFixTheHubSaysSoAndRulesOpenForTheSavedCity() {
        BuGooHelperActivity hub = hub();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", text(hub, R.id.helper_loc));
        // Without a fix no location is saved, and the rules still open for the saved city.
        assertNull(app.getLocBean());
        tap(hub, R.id.helper_city_rules);
        started(BGHelperCityLimitRulesActivity.class);
    }

    @Test
    public void violationQueryNeedsASignedInUser() {
        BuGooHelperActivity hub = hub();
        tap(hub, R.id.helper_trafreg);
        // Signed out, the query sends the user to login with 20006; once signed in it opens the
        // query screen.
        assertEquals(20006, started(LoginActivity.class).getIntExtra("returncode", 0));
        signedIn("driver1");
        tap(hub, R.id.helper_trafreg);
        started(BreakRegulationQueryActivity.class);
    }
}
