/*
 * Covers the user's own screens against the test backend. MeActivity shows the user, opens its
 * rows, switches accounts and signs out. MyInfoSetActivity sends sex, birthday, address, avatar
 * and mood, and each change must reach the backend Account, while a refused change keeps the old
 * value. The about page is cached, and the change-email screen shows the fields of its mode.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.MeTestSupport;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.city.CityPicker;
import com.teldelia.ble.smartcar.date.WheelView;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.ble.smartcar.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest extends MeTestSupport {

    /**
     * Gson reads this lenient JSON with unquoted names and single quotes, giving a user with the
     * given id and every other field an empty string.
     */
    private static UserInfoBean user(String name) {
        return new Gson().fromJson("{UserId:'" + name + "',sex:'',BirthDay:'',Address:'',Meto:'',Pic:'',Email:''}", UserInfoBean.class);
    }

    @Test
    public void meShowsTheUserOpensItsRowsAndFetchesASwitchedAccount() throws Exception {
        signIn("13800138000");
        // This is a second backend account whose mood text is Second car, with its password stored
        // as the MD5 of secret2.
        backend.addAccount("driver2", MD5Utils.MD5("secret2"), null, null).meto = "Second car";
        MeActivity me = launch(MeActivity.class);
        assertEquals("driver1", text(me, R.id.meName_tv));
        tap(me, R.id.me_mm3);
        started(MyInfoSetActivity.class);
        tap(me, R.id.me_mm4);
        started(AboutInfoActivity.class);

        Intent switched = new Intent().putExtra("userinfo", user("driver2")).putExtra("account", "driver2");
        // Request code 20001 with result code 20004, plus the user and account extras, makes the
        // screen fetch driver2 and show its mood.
        me.onActivityResult(20001, 20004, switched);
        await("switched", () -> "Second car".equals(text(me, R.id.sign_tv)));
        assertEquals("driver2", app.getmUserInfo().getUserId());

        tap(me, R.id.me_loginout_btn);
        assertTrue(started(LoginActivity.class).getBooleanExtra("isSkip", false));
        assertEquals(20003, shadowOf(me).getResultCode());
        assertNull(app.getmUserInfo());
    }

    @Test
    public void sexBirthdayAndAddressAreEachSentFromTheirDialogs() throws Exception {
        Account account = signIn("13800138000");
        MyInfoSetActivity set = launch(MyInfoSetActivity.class);
        tap(set, R.id.me_mm2);
        tapDialog(R.id.female_rb);
        await("sex", () -> "女".equals(text(set, R.id.sex_tv)));
        tap(set, R.id.me_mm3);
        tapDialog(R.id.confirmchoose_iv);
        // Confirming the date dialog without turning a wheel gives 2015-03-29.
        await("birthday", () -> "2015-03-29".equals(text(set, R.id.age_tv)));
        tap(set, R.id.me_mm4);
        CityPicker picker = (CityPicker) ShadowDialog.getLatestDialog().findViewById(R.id.citypicker_cp);
        WheelView province = (WheelView) picker.getChildAt(0);
        province.setCurrentItem(4);
        // The picker is told of the change by hand, old item 0 and new item 4, so its city and
        // district wheels follow the fifth province.
        picker.onChanged(province, 0, 4);
        tapDialog(R.id.confirmchoose_iv);
        await("address", () -> "广东省-广州市-天河区".equals(text(set, R.id.address_tv)));

        assertEquals("女", account.sex);
        assertEquals("2015-03-29", account.birthDay);
        // The backend keeps the dashed address followed by its parts in brackets, while the info
        // line shows only sex, birthday and province.
        assertEquals("广东省-广州市-天河区[广东省 广州市 天河区]", account.address);
        assertEquals("女 2015-03-29 广东省", text(set, R.id.info_tv));
    }

    @Test
    public void moodAndAvatarAreSent() throws Exception {
        Account account = signIn("13800138000");
        MyInfoSetActivity set = launch(MyInfoSetActivity.class);
        tap(set, R.id.myinfo_head_iv);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.room_setting_choose_tv).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        // The gallery pick answers with a content URI, which leads to a crop request. The crop
        // answers with a 250 by 250 bitmap under data, and the confirm dialog sends it.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        tapDialog(R.id.surechoose_iv);
        await("avatar", () -> !account.pic.isEmpty() && account.pic.equals(app.getmUserInfo().getPic()));
        assertTrue(account.pic.startsWith("http://server.example:8888/icon/"));

        type(set, R.id.myinfoset_et, "New mood");
        // The focus listener is called directly, with a null view and focus gained, as if the mood
        // field had been entered.
        set.findViewById(R.id.myinfoset_et).getOnFocusChangeListener().onFocusChange(null, true);
        tap(set, R.id.finish_btn);
        await("mood", set::isFinishing);
        assertEquals("New mood", account.meto);
        assertEquals(20007, shadowOf(set).getResultCode());
    }

    @Test
    public void aChangeTheServerRefusesLeavesTheValue() throws Exception {
        // The backend does not know this user, so every change is refused.
        app.setmUserInfo(user("ghost"));
        MyInfoSetActivity set = launch(MyInfoSetActivity.class);
        tap(set, R.id.me_mm2);
        tapDialog(R.id.male_rb);
        await("refusal", () -> "用户不存在".equals(toast()));
        assertEquals("", text(set, R.id.sex_tv));
    }

    @Test
    public void aboutFetchesThePageOnceAndKeepsIt() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        // The fetched page must land in the app's about cache and be the same data shown in the
        // web view.
        await("page", () -> backend.me.about.equals(Utils.getCacheAbout(app)));
        assertEquals(backend.me.about, shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void changeEmailShowsTheFieldsOfItsMode() {
        ChangeEmailActivity change = launch(ChangeEmailActivity.class,
                new Intent(app, ChangeEmailActivity.class).putExtra("type", ChangeEmailActivity.CHANGEPWD).putExtra("content", "修改密码"));
        assertEquals("修改密码", text(change, R.id.title));
        assertEquals(View.VISIBLE, change.findViewById(R.id.editText2).getVisibility());
    }
}
