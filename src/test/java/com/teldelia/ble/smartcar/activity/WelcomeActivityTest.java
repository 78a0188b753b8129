/*
 * Checks where WelcomeActivity sends the user: to the guide on first start, to the ad screen when
 * NOT_FIRST_USE is set and the backend holds an ad, and to LeaderActivity otherwise. The ad path
 * continues into ADActivity and the web page screen its tap opens.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.GuideActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        launch(WelcomeActivity.class);
        awaitStarted(GuideActivity.class);
    }

    @Test
    public void adIsShownAndATapOpensItsPage() throws Exception {
        // Setting NOT_FIRST_USE skips the guide branch, so the ad lookup runs.
        SPUtils.putBoolean(app, "NOT_FIRST_USE", true);
        backend.me.addAd("http://www.vendor.example/ad");
        launch(WelcomeActivity.class);
        Intent ad = awaitStarted(ADActivity.class);
        // The image address comes from the server, while the tap target carries the link the ad
        // was added with.
        assertTrue(ad.getStringExtra("AD_URL").startsWith("http://server.example:8888/icon/"));
        tap(launch(ADActivity.class, ad), R.id.iv_ad);
        assertEquals("http://www.vendor.example/ad", started(ShowADActivity.class).getStringExtra("AD_WEB_URL"));
    }

    @Test
    public void withoutAnAdTheMainScreenFollows() throws Exception {
        SPUtils.putBoolean(app, "NOT_FIRST_USE", true);
        launch(WelcomeActivity.class);
        awaitStarted(LeaderActivity.class);
    }
}
