/*
 * Checks the helper screens one by one: the emergency-number popup, the SOS torch, the accident
 * template, the city-limit rules and the company list. Popups are found through the top window and
 * dialogs through the dialog helpers.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;

import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest extends HelperTestSupport {

    @Test
    public void emergencyNumberIsDialledFromThePopup() {
        BGHelperCallActivity call = launch(BGHelperCallActivity.class);
        tap(call, R.id.temp_accidentreport);
        assertEquals("122", text(topWindow(), R.id.helper_first_line));
        // The left button of the popup opens the dialer with 122.
        topWindow().findViewById(R.id.helper_div_left).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:122", dial.getDataString());
    }

    @Test
    public void sosLightBlinksTheTorchUntilStopped() throws Exception {
        BGHelperLightActivity light = launch(BGHelperLightActivity.class);
        tap(light, R.id.emergencylight_onoff);
        // The torch blinks, so the test waits until it is in torch mode rather than checking at
        // once.
        await("the torch", () -> Camera.Parameters.FLASH_MODE_TORCH.equals(light.param.getFlashMode()));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, light.param.getFlashMode());
        tap(light, R.id.emergencylight_onoff);
        // A second tap stops the blinking; the wait lets the loop end with the flash off.
        Thread.sleep(2500);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, light.param.getFlashMode());
    }

    @Test
    public void accidentTemplateOpensEnlarged() {
        BGHelperAccidentArgumentActivity accident = launch(BGHelperAccidentArgumentActivity.class);
        tap(accident, R.id.helper_accident_argument_stard_templete);
        assertTrue(topWindow().findViewById(R.id.jsz_iv).isShown());
    }

    @Test
    public void cityRulesFollowTheChosenCity() {
        BGHelperCityLimitRulesActivity rules = launch(BGHelperCityLimitRulesActivity.class);
        // The rules open for 北京 by default, with a tail-number rule.
        assertEquals("北京", text(rules, R.id.titlename));
        assertTrue(text(rules, R.id.endnum_limit_rules_tv).contains("尾号"));

        tap(rules, R.id.helper_change_city);
        topWindow().findViewById(R.id.helper_change_city_ll).performClick();
        // Picker row 4 is 广州市 in this list, and confirming saves it as the default city.
        pick(dialogPickers().get(0), 4);
        tapDialog(R.id.confirmchoose_iv);
        assertEquals("广州市", text(rules, R.id.titlename));
        // 广州市 shows the outside-plate rule and hides the tail-number rule.
        assertTrue(rules.findViewById(R.id.helper_clr_outcard).isShown());
        assertTrue(!rules.findViewById(R.id.helper_clr_endnum).isShown());
        assertEquals("广州市", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("default_selected_city", null));
    }

    @Test
    public void chosenCompanyNumberIsSavedForTheHub() {
        Intent intent = new Intent(app, BGHelperCompanyListActivity.class).putExtra("comtype", 2);
        BGHelperCompanyListActivity list = launch(BGHelperCompanyListActivity.class, intent);
        ((EditText) list.findViewById(R.id.helper_company_keys)).setText("高速");
        ListView companies = (ListView) list.findViewById(R.id.helper_company_list);
        shadowOf(companies).populateItems();
        assertEquals(1, companies.getAdapter().getCount());
        companies.getChildAt(0).performClick();
        assertEquals("12122", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("aid_com", null));
        assertTrue(list.isFinishing());
    }
}
