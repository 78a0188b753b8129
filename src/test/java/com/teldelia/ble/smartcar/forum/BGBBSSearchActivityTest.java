/*
 * Tests the forum search, which runs as the text changes. It is opened from board 2's search box
 * by a signed-in user, and a result opens the matching topic. Clearing the text empties the
 * results, while a guest gets only a toast.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSDetailActivity;
import com.teldelia.ble.smartcar.activity.BGBBSListActivity;
import com.teldelia.ble.smartcar.activity.BGBBSSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BGBBSSearchActivityTest extends ForumTestSupport {

    @Test
    public void searchAsTheUserTypesThenOpenAResult() throws Exception {
        signIn("driver1");
        Intent intent = new Intent(app, BGBBSListActivity.class);
        intent.putExtra(BGBBSListActivity.GET_FORUM_LIST_ID, "2");
        // Tapping the board's search box starts the search screen.
        tap(launch(BGBBSListActivity.class, intent), R.id.bbs_serach_et);
        BGBBSSearchActivity search = launch(BGBBSSearchActivity.class, started(BGBBSSearchActivity.class));
        // No search button is tapped; typing alone brings the results.
        type(search, R.id.etSearch, "胎压");
        await("results", () -> rows(search, R.id.bbs_search_list) == 1);
        // The clear button shows once there is text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ivDeleteText).getVisibility());
        tapRow(search, R.id.bbs_search_list, 0);
        Intent detail = started(BBSDetailActivity.class);
        // The one match for the word is topic 2.
        assertEquals("2", detail.getStringExtra("tid"));
        // Clearing the text leaves no results.
        tap(search, R.id.ivDeleteText);
        await("no results for no text", () -> rows(search, R.id.bbs_search_list) == 0);
    }

    @Test
    public void nobodySignedInIsAskedToLogIn() {
        BGBBSSearchActivity search = launch(BGBBSSearchActivity.class);
        type(search, R.id.etSearch, "胎压");
        // The sign-in check toasts at once, before any search.
        assertEquals("请先登录账号", toast());
        assertEquals(0, rows(search, R.id.bbs_search_list));
    }
}
