/*
 * Tests the favourites screen reached from the forum home. favour() favourites topics through the
 * detail's menu of board 1 and waits for the success toast, so the server already holds them
 * before the screen opens. The main test deletes one in edit mode and confirms the deletion on the
 * server by reloading. It then favourites the deleted topic again.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSDetailActivity;
import com.teldelia.ble.smartcar.activity.BGBBSMyFavActivity;
import com.teldelia.ble.smartcar.activity.BuGooBBSActivity;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BGBBSMyFavActivityTest extends ForumTestSupport {

    /** Adds favourites the way the topic detail does. */
    private void favour(String tid) throws Exception {
        // The detail must load its topic before the favourite counts, so the toast is awaited.
        menu(openTopic(tid), R.id.mybbssdetail_fav_ll);
        await("favourite " + tid, () -> "收藏成功".equals(toast()));
    }

    @Test
    public void favouritesFromTheHomeThenDeleteOneInEditMode() throws Exception {
        signIn("driver1");
        favour("1");
        favour("2");
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        tap(home, R.id.bbs_head_myfav);
        BGBBSMyFavActivity favs = launch(BGBBSMyFavActivity.class, started(BGBBSMyFavActivity.class));
        await("favourites", () -> rows(favs, R.id.bbs_special_favlist) == 2);
        ListView list = (ListView) favs.findViewById(R.id.bbs_special_favlist);
        // Row 0 is topic 2, the later favourite; topic 1 is what remains once row 0 is deleted.
        assertEquals("冬季胎压多少合适", ((ArticlesBean.ArticleBean) list.getAdapter().getItem(0)).getTitle());

        // Edit mode shows the "complete" button and each row's delete button.
        tap(favs, R.id.bbs_myfav_manager_edit);
        assertEquals(View.VISIBLE, favs.findViewById(R.id.bbs_myfav_manager_complete).getVisibility());
        // The delete button is clicked on a freshly built view of row 0, which runs the adapter's
        // own listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.temp_bbs_special_item_delete).performClick();
        await("row deleted", () -> rows(favs, R.id.bbs_special_favlist) == 1);
        tap(favs, R.id.bbs_myfav_manager_complete);
        // Pulling down reloads from the server, so one row here means the deletion reached it.
        pull(favs, R.id.bbs_special_favlist, 300);
        await("server list", () -> rows(favs, R.id.bbs_special_favlist) == 1);
        assertEquals("欢迎来到论坛", ((ArticlesBean.ArticleBean) list.getAdapter().getItem(0)).getTitle());
        // The remaining row opens topic 1.
        tapRow(favs, R.id.bbs_special_favlist, 0);
        assertEquals("1", started(BBSDetailActivity.class).getStringExtra("tid"));

        // A deleted favourite can be added again, and the next refresh shows two rows.
        favour("2");
        pull(favs, R.id.bbs_special_favlist, 300);
        await("the list refreshed again", () -> rows(favs, R.id.bbs_special_favlist) == 2);
    }

    @Test
    public void nobodySignedInGoesToTheLoginScreen() {
        BuGooBBSActivity home = launch(BuGooBBSActivity.class);
        tap(home, R.id.bbs_head_myfav);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
