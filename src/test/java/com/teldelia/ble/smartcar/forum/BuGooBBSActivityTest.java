/*
 * Robolectric tests drive the forum home screen against the in-memory forum backend from
 * ForumTestSupport, either opening it from the leader screen or launching it directly. They check
 * the banner carousel, the board tiles, the guest and signed-in headers, the login round trip and
 * the failure path. Each test waits with await for results that arrive asynchronously, and checks
 * them only after that wait.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BGBBSListActivity;
import com.teldelia.ble.smartcar.activity.BuGooBBSActivity;
import com.teldelia.ble.smartcar.activity.LeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BuGooBBSActivityTest extends ForumTestSupport {

    @Test
    public void leaderOpensTheHomeWithBannersTilesAndTheSignedInHeader() throws Exception {
        backend.addAccount("driver1", "0123", null, null);
        app.setUserId("driver1");
        tap(launch(LeaderActivity.class), R.id.leader_forum);
        // Launches exactly the intent the leader tap started, so the test also checks that the tap
        // really targets this activity.
        BuGooBBSActivity home = launch(BuGooBBSActivity.class, started(BuGooBBSActivity.class));
        await("tiles and header", () -> !text(home, R.id.bbs_image_right_bottom_name).isEmpty()
                && text(home, R.id.bbs_head_guli).equals("0") && app.getmUserInfo() != null
                && "1".equals(app.getmUserInfo().getLevel()));
        assertEquals("产品专区", text(home, R.id.bbs_image_left_top_name));
        // Board 1 holds only the welcome topic, which has one post, so the tile shows 1 whichever
        // of the two counts it reads.
        assertEquals("1", text(home, R.id.bbs_image_left_top_zuancount));
        assertEquals("区域专区", text(home, R.id.bbs_image_right_bottom_name));
        String banner = text(home, R.id.bbs_head_title);
        // Advancing the main looper's clock by three seconds runs the carousel's delayed messages,
        // so the banner title must differ afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("the carousel moves on", banner, text(home, R.id.bbs_head_title));
        assertEquals(3, app.getBanners().size());
        assertEquals("driver1", text(home, R.id.temp_icon_nick));
        assertEquals("LV.1", text(home, R.id.temp_icon_level));
        assertEquals(View.VISIBLE, home.findViewById(R.id.helper_lt_logined).getVisibility());
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        tap(home, R.id.bbs_image_left_bottom_rl);
        Intent list = started(BGBBSListActivity.class);
        assertEquals("2", list.getStringExtra(BGBBSListActivity.GET_FORUM_LIST_ID));
        assertEquals("综合专区", list.getStringExtra(BGBBSListActivity.GET_FORUM_LIST_TITLE));
    }

    @Test
    public void aSingleBannerShowsOnEachPageTheCarouselTurnsTo() throws Exception {
        // Removing every banner after the first before launch means the app only ever receives one
        // banner.
        backend.forum.banners.subList(1, backend.forum.banners.size()).clear();
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.bbs_head_phos);
        await("banner", () -> pager.getAdapter() != null && pager.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(0, pager.getCurrentItem());
        await("a picture where the page shown lies", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // A child whose left edge equals currentItem × width sits on the page being shown,
                // so this wait proves that a picture is laid out there.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void loginFromTheHeaderSwapsTheGuestHeaderForTheUsers() throws Exception {
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.helper_lt_nologin).getVisibility());
        tap(home, R.id.bbs_login_btn);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // The request code travels as the returncode extra, and the result below is replayed with
        // that same code and no data.
        assertEquals(20008, login.intent.getIntExtra("returncode", 0));
        // The user must be signed in before the result arrives, or the header would not switch.
        signIn("driver1");
        shadowOf(home).receiveResult(login.intent, 20008, null);
        await("forum level", () -> "LV.1".equals(text(home, R.id.temp_icon_level)));
        assertEquals(View.GONE, home.findViewById(R.id.helper_lt_nologin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.helper_lt_logined).getVisibility());
    }

    @Test
    public void failedRequestClosesTheWaitAndTellsTheUser() throws Exception {
        // Stopping the backend before launch makes the activity's first requests fail.
        backend.stop();
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        await("network error", () -> "网络错误，请稍后再试".equals(toast()));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        // After a failed request no banner list has been stored.
        assertNull(app.getBanners());
        assertEquals(View.VISIBLE, home.findViewById(R.id.helper_lt_nologin).getVisibility());
    }
}
