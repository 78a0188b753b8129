/*
 * Checks the traffic-violation list: adding a car shows it with its fine, and opening it lists its
 * violations. The added car's data comes from addCar, and the counts and amounts come from the
 * backend's answer for that car.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperBreakRulesTest extends HelperTestSupport {

    @Test
    public void addedCarJoinsTheListWithItsOpenViolations() throws Exception {
        signedIn("driver1");
        BGHelperBreakRulesActivity rules = launch(BGHelperBreakRulesActivity.class);
        TextView empty = (TextView) rules.findViewById(R.id.breakrules_empty);
        // Before any car is added the list is empty and shows the no-car message.
        await("no car", () -> empty.getText().toString().equals("还没有添加车辆"));
        tap(rules, R.id.helper_breakkurles_addcar);
        // Adding a car is started for a result, so its result is later passed back to the list
        // screen.
        Intent add = shadowOf(rules).getNextStartedActivityForResult().intent;
        BGHelperBreakRulesAddCarActivity adding = launch(BGHelperBreakRulesAddCarActivity.class, add);
        addCar(adding, 0, "A12345", "LSVAB2BM5FN012345", "EA211886");
        // Handing the add screen's result back makes the list screen reload its cars.
        shadowOf(rules).receiveResult(add, shadowOf(adding).getResultCode(), null);

        ListView cars = (ListView) rules.findViewById(R.id.breakrules_list);
        await("car listed", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        // Items are populated so that row 0 exists as a child view.
        shadowOf(cars).populateItems();
        // The row shows the fine total for the car, 300 here; the detail intent carries the points
        // as kf, 5 here.
        assertEquals("300", text(cars.getChildAt(0), R.id.breakrules_item_fk));
        shadowOf(cars).performItemClick(0);
        Intent detail = started(BGHelperBreakRulesDetailActivity.class);
        assertEquals("5", detail.getStringExtra("kf"));

        BGHelperBreakRulesDetailActivity violations = launch(BGHelperBreakRulesDetailActivity.class, detail);
        ListView list = (ListView) violations.findViewById(R.id.helper_breakkurles_detail_list);
        // The detail screen loads the car's violations and lists two of them.
        await("violations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }
}
