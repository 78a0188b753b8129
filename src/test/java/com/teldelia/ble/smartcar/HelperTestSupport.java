package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.common.utils.SPUtils;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Account;

/** What the driver helper's tests share: a signed-in driver, popups and pickers. */
public abstract class HelperTestSupport extends AppTestSupport {

    /** Puts the phone somewhere: the location stand-ins then report a fix there. */
    protected static void locatedAt(String province, String city, double latitude, double longitude) {
        // These are JVM-wide system properties that outlive the test, so noFix clears them after
        // each one.
        System.setProperty("location.province", province);
        System.setProperty("location.city", city);
        System.setProperty("location.latitude", String.valueOf(latitude));
        System.setProperty("location.longitude", String.valueOf(longitude));
    }

    @After
    public void noFix() {
        for (String key : new String[]{"province", "city", "latitude", "longitude"}) {
            System.clearProperty("location." + key);
        }
    }

    /** A user signed in to the app, with the REST ids that "My Bugoo" fetches saved. */
    protected Account signedIn(String user) {
        Account account = backend.addAccount(user, "hash", "13800138000", null);
        account.bugooid = 1234;
        account.token = "token-" + user;
        SPUtils.putString(app, "user_bugooid_detial", "{\"bugooid\":1234,\"token\":\"token-" + user + "\"}");
        UserInfoBean info = new UserInfoBean();
        info.setUserId(user);
        app.setmUserInfo(info);
        app.setUserId(user);
        return account;
    }

    /** Adds a car through the add-car screen; the plate's province comes from the chooser. */
    protected void addCar(AddUserCarActivity add, int province, String plate, String vin, String engine) throws Exception {
        tap(add, R.id.tv_plate_province);
        GridView grid = (GridView) topWindow().findViewById(R.id.helper_addcar_pjc_gv);
        // The cell's view is made by the adapter instead of taken from the grid's children, so the
        // click does not depend on the grid's layout.
        grid.performItemClick(grid.getAdapter().getView(province, null, grid), province, province);
        tapDialog(R.id.helper_addcar_ok);
        type(add, R.id.et_car_plate, plate);
        type(add, R.id.et_carcode, vin);
        type(add, R.id.et_enginecode, engine);
        tap(add, R.id.btn_save_car);
        await("car saved", add::isFinishing);
    }

    /** The window on top (a popup or a dialog), as the user sees it. */
    protected static View topWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are listed in the order they were added, so the last one is on top.
        return views.get(views.size() - 1);
    }

    /** Turns the picker to a value, as a swipe would. */
    protected static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        // setValue does not call the change listener, so it is called by hand with the old and new
        // values.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** The pickers shown in the latest dialog, left to right. */
    protected static List<NumberPicker> dialogPickers() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        collect(dialog.getWindow().getDecorView(), pickers);
        return pickers;
    }

    /** Confirms the picker dialog on top ("确定"). */
    protected static void confirmPicker() {
        // The confirm button is found by position, as the first child of the content's first
        // child, so a layout change moves it.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
    }

    private static void collect(View view, List<NumberPicker> out) {
        // The walk does not search inside pickers and leaves out hidden ones. Being depth-first,
        // it keeps layout order.
        if (view instanceof NumberPicker && view.isShown()) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
