/*
 * Tests a board's topic list: pages of twenty, loading more until a short last page, and a pull
 * down that starts over. It also covers the empty board and the sign-in checks behind the
 * favourites and publish buttons. openBoard builds the list from a board id and a fixed title;
 * addTopics adds numbered topics to board 4, each later one newest. Rows are read back through the
 * adapter, so assertions do not depend on layout.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSDetailActivity;
import com.teldelia.ble.smartcar.activity.BGBBSListActivity;
import com.teldelia.ble.smartcar.activity.BGBBSMyFavActivity;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BGBBSListActivityTest extends ForumTestSupport {

    /**
     * The title is fixed, since only the board id changes what loads.
     */
    private static BGBBSListActivity openBoard(String fid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGBBSListActivity.class);
        intent.putExtra(BGBBSListActivity.GET_FORUM_LIST_ID, fid);
        intent.putExtra(BGBBSListActivity.GET_FORUM_LIST_TITLE, "爱车专区");
        return launch(BGBBSListActivity.class, intent);
    }

    private static String title(BGBBSListActivity list, int row) {
        ListView view = (ListView) list.findViewById(R.id.bbs_special_plist);
        return ((ArticlesBean.ArticleBean) view.getAdapter().getItem(row)).getTitle();
    }

    private void addTopics(int from, int to) {
        for (int i = from; i <= to; i++) {
            // Each topic added later is newer and lists above those added before.
            backend.forum.addTopic("4", "admin", "话题" + i, "<p>内容" + i + "</p>", "");
        }
    }

    @Test
    public void pagesOfTwentyLoadMoreUpToTheLastPageAndPullingDownStartsAgain() throws Exception {
        // Twenty-five topics make a full page of 20 and a last page of 5.
        addTopics(1, 25);
        // No banners are cached before the board opens.
        assertNull(app.getBanners());
        BGBBSListActivity list = openBoard("4");
        await("first page", () -> rows(list, R.id.bbs_special_plist) == 20);
        // The newest topic, 25, heads the first page, and the oldest ends the second.
        assertEquals("话题25", title(list, 0));
        pull(list, R.id.bbs_special_plist, -300);
        await("second page", () -> rows(list, R.id.bbs_special_plist) == 25);
        assertEquals("话题1", title(list, 24));

        // the last page is shown: more topics on the server, yet pulling up asks for nothing
        addTopics(26, 45);
        pull(list, R.id.bbs_special_plist, -300);
        // The sleep and the always-true wait give any stray request time to return before the
        // count is checked.
        Thread.sleep(300);
        await("nothing more", () -> true);
        assertEquals(25, rows(list, R.id.bbs_special_plist));

        // Pulling down reloads page one, now headed by topic 45.
        pull(list, R.id.bbs_special_plist, 300);
        await("page one again", () -> rows(list, R.id.bbs_special_plist) == 20 && title(list, 0).equals("话题45"));
        tapRow(list, R.id.bbs_special_plist, 0);
        Intent detail = started(BBSDetailActivity.class);
        // The detail gets the row's bean as "info" and the board id as "fid".
        assertEquals("话题45", ((ArticlesBean.ArticleBean) detail.getSerializableExtra("info")).getTitle());
        assertEquals("4", detail.getStringExtra("fid"));
    }

    @Test
    public void emptyBoardShowsTheEmptyText() throws Exception {
        BGBBSListActivity list = openBoard("4");
        // With no topics the empty text shows and the topic header is hidden.
        await("empty view", () -> list.findViewById(R.id.emptyview_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.tiezi_rl).getVisibility());
    }

    @Test
    public void favouritesAndPublishAskWhoIsSignedIn() throws Exception {
        BGBBSListActivity list = openBoard("1");
        tap(list, R.id.bbs_head_myfav);
        // With nobody signed in, favourites opens the login screen for a result carrying return
        // code 20006; publish uses 20009.
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(20006, login.intent.getIntExtra("returncode", 0));
        tap(list, R.id.bbs_head_publishartial);
        assertEquals(20009, shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra("returncode", 0));
    }

    @Test
    public void storedUserIdIsLookedUpBeforeTheFavourites() throws Exception {
        // Only a user id is stored. The first tap fetches the user info and shows its nickname,
        // and only the second tap opens the favourites.
        backend.addAccount("driver1", "0123", null, null);
        app.setUserId("driver1");
        BGBBSListActivity list = openBoard("1");
        tap(list, R.id.bbs_head_myfav);
        await("user info", () -> app.getmUserInfo() != null
                && "driver1".equals(text(list, R.id.temp_icon_nick)));
        tap(list, R.id.bbs_head_myfav);
        assertEquals(BGBBSMyFavActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
