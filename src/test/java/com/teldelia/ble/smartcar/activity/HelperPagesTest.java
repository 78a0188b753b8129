/*
 * Checks smaller helper screens with Robolectric: the ring chooser on a bare host fragment, the
 * brand list filtered by pinyin, the purchase and shop web pages, the service application form
 * against the test backend, and the report's character counter. Answers are read from toasts,
 * started intents and the backend's recorded data.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.CarBandChooseActivity;
import com.teldelia.ble.smartcar.HelperTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShopCenterActivity;
import com.teldelia.ble.smartcar.view.CallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperPagesTest extends HelperTestSupport {

    @Test
    public void ringChooserAddsAPickedSoundAndKeepsTheChoice() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "rings").commit();
        // The transaction is executed at once, so the fragment is attached before CallView is
        // given it.
        host.getSupportFragmentManager().executePendingTransactions();
        // Every media source reports a 1000 ms duration with no delay, so a picked sound can be
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.setRingName("Bugoo speed");
        // The stored choice starts as this name with the URI string 0, which the last taps must
        // bring back.
        app.setRingUri("0");
        List<String> shown = new ArrayList<String>();
        CallView rings = new CallView(host, shown::add, fragment);
        host.setContentView(rings.getView());
        ListView list = (ListView) rings.getView();
        // Rows exist only after populateItems, so getChildAt and item clicks need it after every
        // change of the list.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The picked sound is handed back as if the picker had answered request code 20014.
        rings.onActivityResult(20014, Activity.RESULT_OK, new Intent().setData(sound));
        shadowOf(list).populateItems();
        // There is one row beyond the two sounds, which are the stored sound and the picked one.
        assertEquals(2, list.getAdapter().getCount() - 1);
        shadowOf(list).performItemClick(1);
        assertEquals("content://media/internal/audio/media/7", app.getRingUri());
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        assertEquals("0", app.getRingUri());
        assertEquals("Bugoo speed", shown.get(shown.size() - 1));
        rings.onDestroy();
    }

    @Test
    public void brandIsFoundByPinyinAndReturned() {
        CarBandChooseActivity brands = launch(CarBandChooseActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
        assertEquals("奥迪", ((com.teldelia.ble.smartcar.indexguide.SortModel) list.getAdapter().getItem(0)).getName());
        // Typing the letters bao leaves a single brand, so matching works on the names' pinyin and
        // not only on their characters.
        type(brands, R.id.filter_edit, "bao");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        assertEquals("宝马", shadowOf(brands).getResultIntent().getStringExtra("brand"));
    }

    @Test
    public void purchasePageComesFromTheServer() throws Exception {
        BuyActivity buy = launch(BuyActivity.class);
        WebView page = (WebView) buy.findViewById(R.id.webView1);
        await("page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The page arrives as data with a base URL, so the product name is looked for in that
        // data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("胎压监测套装"));
    }

    @Test
    public void serviceApplicationNeedsEveryFieldAndASignedInUser() throws Exception {
        MoreServiceActivity service = launch(MoreServiceActivity.class);
        tap(service, R.id.ms_submit);
        assertEquals("请输入设备编码", toast());
        int[] fields = {R.id.ms_c4_t1, R.id.ms_c4_t2, R.id.ms_c4_t3, R.id.ms_c4_t4, R.id.ms_c5};
        for (int id : fields) {
            type(service, id, "1" + id);
        }
        tap(service, R.id.ms_submit);
        await("refused", () -> "登录已过期，请重新登录".equals(toast()));
        // The same filled form is refused until a token from a signed-in user is stored, then
        // accepted.
        app.setToken(signedIn("driver1").token);
        tap(service, R.id.ms_submit);
        await("sent", () -> "申请提交成功".equals(toast()));
        assertEquals(1, backend.helper.applications.size());
        // Each field holds 1 followed by its own id, so the stored mobile value shows which field
        // fed it.
        assertEquals("the phone", "1" + R.id.ms_c4_t2, backend.helper.applications.get(0).getString("mobile"));
    }

    @Test
    public void shopPageCallsAndClosesThroughItsBridge() throws Exception {
        ShopCenterActivity shop = launch(ShopCenterActivity.class);
        WebView page = (WebView) shop.findViewById(R.id.shopecenter_wv);
        assertEquals("http://www.vendor.example/m/index.aspx", shadowOf(page).getLastLoadedUrl());
        // A tel: link is not loaded in the page but started as an activity with that link as its
        // data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008000000");
        assertEquals("tel:4008000000", shadowOf(app).getNextStartedActivity().getDataString());
        Object bridge = shadowOf(page).getJavascriptInterface("shopcenter");
        // The bridge registered as shopcenter is called by reflection, as page script would call
        // it.
        Method finish = bridge.getClass().getMethod("finishShopCenter");
        finish.invoke(bridge);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void reportCountsTheCharactersLeft() {
        BGHelperCLRReportActivity report = launch(BGHelperCLRReportActivity.class);
        type(report, R.id.helper_report_tv, "限行时间有误");
        // Six characters typed with four still needed means the report wants at least ten.
        assertEquals("至少还需要输入4个字", ((android.widget.TextView) report.findViewById(R.id.helper_report_toast)).getText().toString());
    }
}
