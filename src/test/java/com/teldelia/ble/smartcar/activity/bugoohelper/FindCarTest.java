/*
 * Drives the find-my-car screen with a faked phone location. A parking spot can be saved only once
 * a location fix exists. After the phone moves, the screen replaces the nearby hint with the
 * distance and the compass. The tests wait on view text because location updates arrive
 * asynchronously.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindCarTest extends HelperTestSupport {

    @Test
    public void parkingSpotIsSavedAndTheDistanceFollowsThePhone() throws Exception {
        locatedAt("北京市", "北京市", 39.9000, 116.4000);
        FindCarActivity find = launch(FindCarActivity.class);
        // Both guide steps are tapped first so the first-use flag is cleared before the location
        // row is used.
        tap(find, R.id.iv_find_car_step_one);
        tap(find, R.id.iv_find_car_step_two);
        assertFalse(app.isFirstFindCar());
        TextView location = (TextView) find.findViewById(R.id.tv_location);
        await("fix", () -> location.getText().toString().equals("未获取"));

        tap(find, R.id.ll_location_custom);
        tapDialog(R.id.btn_pos);
        assertEquals("已获取", location.getText().toString());
        assertTrue(find.findViewById(R.id.tv_nearby).isShown());

        locatedAt("北京市", "北京市", 39.9010, 116.4000);
        TextView distance = (TextView) find.findViewById(R.id.tv_distance);
        // Moving 0.001 degrees of latitude north at the same longitude is about 111 metres, the
        // whole-metre distance the label must show.
        await("walked away", () -> distance.getText().toString().equals("111"));
        assertTrue(find.findViewById(R.id.compass_view).isShown());
        assertFalse(find.findViewById(R.id.tv_nearby).isShown());
    }

    @Test
    public void withoutAFixTheSpotCannotBeSaved() throws Exception {
        FindCarActivity find = launch(FindCarActivity.class);
        // With no location set, a dialog appears on launch and is dismissed before the test tries
        // to save.
        await("no fix", () -> dialogText(R.id.txt_msg) != null);
        tapDialog(R.id.btn_pos);
        tap(find, R.id.ll_location_custom);
        assertTrue(dialogText(R.id.txt_msg).startsWith("请打开您的定位功能"));
        // The stored longitude stays -1, so no spot was written.
        assertEquals(-1f, com.teldelia.common.utils.SPUtils.getFloat(app, "longitude"), 0);
    }
}
