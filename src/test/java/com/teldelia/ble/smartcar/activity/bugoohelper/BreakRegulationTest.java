/*
 * Tests the traffic-violation query in the helper part: adding a car, choosing a province and
 * city, totalling the open violations, correcting a wrong engine number, and caching the city
 * list. HelperTestSupport supplies signedIn, addCar, the simulated helper backend and the picker
 * helpers. result() and chooseCity() chain the query screen, its one car and the result screen's
 * picker into the path each test takes. The city list is cached in SPUtils under
 * TRAFFIC_CITY_CODE, with its fetch time in TRAFFIC_CITY_TIME.
 */
package com.teldelia.ble.smartcar.activity.bugoohelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;
import com.teldelia.ble.smartcar.activity.me.CarDetialActivity;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.greendao.entity.UserCarDetial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BreakRegulationTest extends HelperTestSupport {

    /** Opens the car list, picks the only car and opens its result screen once the cities are in. */
    private BreakRegulationResultActivity result() throws Exception {
        BreakRegulationQueryActivity query = launch(BreakRegulationQueryActivity.class);
        ListView cars = (ListView) query.findViewById(R.id.lv_user_cars);
        // The adapter may still be null while the cars load, so the wait checks for null before
        // counting; exactly one car is expected.
        await("car list", () -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        shadowOf(cars).performItemClick(0);
        BreakRegulationResultActivity result = launch(BreakRegulationResultActivity.class, started(BreakRegulationResultActivity.class));
        // A TRAFFIC_CITY_TIME above zero shows the city list has been stored, and the picker needs
        // that list before chooseCity runs.
        await("cities", () -> SPUtils.getLong(app, "TRAFFIC_CITY_TIME") > 0);
        return result;
    }

    /** Chooses province and city in the result screen's picker. */
    private static void chooseCity(BreakRegulationResultActivity result, String province, int city) {
        tap(result, R.id.tv_select_city);
        NumberPicker provinces = dialogPickers().get(0);
        // The province is found by its displayed name, so its index follows the list's order; the
        // city is picked by position.
        pick(provinces, Arrays.asList(provinces.getDisplayedValues()).indexOf(province));
        pick(dialogPickers().get(1), city);
        confirmPicker();
    }

    @Test
    public void addedCarIsQueriedAndTheOpenViolationsAreTotalled() throws Exception {
        signedIn("driver1");
        BreakRegulationQueryActivity query = launch(BreakRegulationQueryActivity.class);
        // A signed-in user with no cars sees the no-car tip, and its add button leads to the add
        // screen.
        await("no car yet", () -> query.findViewById(R.id.tv_tips_no_car).isShown());
        tap(query, R.id.tv_user_add_car);
        addCar(launch(BreakRegulationAddCarActivity.class, started(BreakRegulationAddCarActivity.class)),
                0, "a12345", "LSVAB2BM5FN012345", "EA211886");
        assertEquals("京A12345", backend.helper.cars(1234).get(0).getString("plate"));

        BreakRegulationResultActivity result = result();
        chooseCity(result, "北京", 0);
        // Once the backend answers, the result totals are read: the fine, the count of open items
        // and the deducted marks.
        await("violations", () -> text(result, R.id.tv_total_fine).equals("300"));
        assertEquals("2", text(result, R.id.tv_total_no_attention));
        assertEquals("5", text(result, R.id.tv_total_deduct_marks));
    }

    @Test
    public void citySendsTheLastCharactersItAsksForAndProvincesKeepTheirCities() throws Exception {
        signedIn("driver1");
        backend.helper.addVehicle("粤B88888", "LGBH52E02HY123456", "HR16999001");
        // The violation is registered for this plate with 6 marks and a fine of 200, so the total
        // fine reads 200 once the city is chosen.
        backend.helper.addViolation("粤B88888", "GD_GZ", "2017-05-02 10:00:00", "天河路", "超速行驶", 6, 200, "0");
        addCar(launch(AddUserCarActivity.class), 25, "B88888", "LGBH52E02HY123456", "HR16999001");

        BreakRegulationResultActivity result = result();
        chooseCity(result, "广东", 0);
        await("violations", () -> text(result, R.id.tv_total_fine).equals("200"));
        // After choosing, the city label shows the chosen city's name.
        assertEquals("广州", text(result, R.id.tv_select_city));
    }

    @Test
    public void wrongEngineNumberLeadsToTheCarDetailToCheck() throws Exception {
        signedIn("driver1");
        // Engine code EA000000 differs from EA211886, which the first test's query accepts, so
        // this query is expected to fail with the vehicle-error dialog.
        addCar(launch(AddUserCarActivity.class), 0, "A12345", "LSVAB2BM5FN012345", "EA000000");
        BreakRegulationResultActivity result = result();
        chooseCity(result, "北京", 0);
        await("error dialog", () -> "车辆信息错误,请核对车辆信息".equals(dialogText(R.id.txt_msg)));
        tapDialog(R.id.btn_pos);
        Intent check = started(CarDetialActivity.class);
        // The dialog's button opens the car detail screen, tagged with the query error and
        // carrying the stored car, so the wrong engine code can be corrected.
        assertEquals("QUERY_TRAFFIC_RESULT_ERROR", check.getStringExtra("INTENT_TAG"));
        assertEquals("EA000000", ((UserCarDetial) check.getParcelableExtra("USER_CAR_DETIAL")).getEnginecode());

        CarDetialActivity detail = launch(CarDetialActivity.class, check);
        type(detail, R.id.et_enginecode, "EA211886");
        tap(detail, R.id.btn_save_car);
        await("saved", detail::isFinishing);
        // Saving writes the corrected engine code back to the backend's car record.
        assertEquals("EA211886", backend.helper.cars(1234).get(0).getString("enginecode"));
    }

    @Test
    public void cityListIsKeptFourHoursAndACityNoLongerServedIsRefused() throws Exception {
        signedIn("driver1");
        addCar(launch(AddUserCarActivity.class), 0, "A12345", "LSVAB2BM5FN012345", "EA211886");
        String cached = "{\"error_code\":0,\"result\":{\"HN\":{\"province\":\"海南\",\"province_code\":\"HN\","
                + "\"citys\":[{\"city_name\":\"三亚\",\"city_code\":\"HN_SY\",\"engineno\":\"0\",\"classno\":\"0\"}]}}}";
        SPUtils.putString(app, "TRAFFIC_CITY_CODE", cached);
        // A fetch time three hours old is still inside the four-hour limit, so the cached
        // one-province list is used as stored. Its only city is then refused.
        SPUtils.putLong(app, "TRAFFIC_CITY_TIME", System.currentTimeMillis() - 3 * 3600 * 1000L);
        BreakRegulationResultActivity result = result();
        chooseCity(result, "海南", 0);
        await("refused", () -> "暂不支持该地区违章查询...".equals(dialogText(R.id.txt_msg)));

        // Five hours is past the limit, so reopening the result screen fetches a new list and
        // replaces the cache. The picker then lists the provinces the backend serves.
        SPUtils.putLong(app, "TRAFFIC_CITY_TIME", System.currentTimeMillis() - 5 * 3600 * 1000L);
        BreakRegulationResultActivity again = launch(BreakRegulationResultActivity.class, result.getIntent());
        await("fetched again", () -> !SPUtils.getString(app, "TRAFFIC_CITY_CODE").equals(cached));
        tap(again, R.id.tv_select_city);
        assertTrue(Arrays.asList(dialogPickers().get(0).getDisplayedValues()).contains("北京"));
    }
}
