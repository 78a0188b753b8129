/*
 * Tests the floors screen of a topic: paging, replying to a chosen floor, a refused guest and
 * refreshes. floors() adds a topic to board 2 and builds the intent for it, and it must run before
 * replies are added, because they need its tid. Row 0 of the list is the topic itself, and each
 * reply after it is one floor. Reply counts are chosen around a page size of twenty rows.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.BBSReplyActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.bean.ForumDetailBean;
import com.teldelia.ble.smartcar.common.refreshlistview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BBSReplyActivityTest extends ForumTestSupport {
    /**
     * Set only by floors(), so a test must call it before using the tid.
     */
    private String tid;

    private Intent floors() {
        tid = backend.forum.addTopic("2", "driver2", "胎压灯亮了", "<p>怎么办</p>", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSReplyActivity.class);
        intent.putExtra("fid", "2");
        intent.putExtra("tid", tid);
        intent.putExtra("nickname", "driver2");
        return intent;
    }

    /**
     * Reads the bean behind a row; row 0 is the topic's own floor.
     */
    private static ForumDetailBean.ForumDetail floor(BBSReplyActivity replies, int row) {
        return (ForumDetailBean.ForumDetail) ((ListView) replies.findViewById(R.id.mybbs_comment_pl)).getAdapter().getItem(row);
    }

    @Test
    public void floorsByPageThenAReplyToAChosenFloor() throws Exception {
        signIn("driver1");
        Intent intent = floors();
        // Twenty-four replies plus the topic give 25 floors: a page of 20, then 5. Odd replies are
        // by driver3, so reply 1 is driver3's.
        for (int i = 1; i <= 24; i++) {
            backend.forum.addReply(tid, i % 2 == 0 ? "driver2" : "driver3", "回复" + i);
        }
        BBSReplyActivity replies = launch(BBSReplyActivity.class, intent);
        await("first page", () -> rows(replies, R.id.mybbs_comment_pl) == 20);
        assertEquals("胎压灯亮了", floor(replies, 0).getTitle());
        pull(replies, R.id.mybbs_comment_pl, -300);
        await("second page", () -> rows(replies, R.id.mybbs_comment_pl) == 25);

        ListView list = (ListView) replies.findViewById(R.id.mybbs_comment_pl);
        // Row 1 is reply 1, by driver3, and clicking it aims the reply box at that floor, as the
        // hint shows.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("回复 driver3", ((TextView) replies.findViewById(R.id.mybbs_comment_et)).getHint().toString());
        type(replies, R.id.mybbs_comment_et, "先查气门嘴");
        tap(replies, R.id.mybbs_comment_iv);
        await("reply sent", () -> "回复成功".equals(toast()));
        // After a reply the list starts again at page one, and the box is emptied.
        await("page one again", () -> rows(replies, R.id.mybbs_comment_pl) == 20);
        assertEquals("", text(replies, R.id.mybbs_comment_et));
        pull(replies, R.id.mybbs_comment_pl, -300);
        await("the new floor", () -> rows(replies, R.id.mybbs_comment_pl) == 26);
        // The new floor lands at row 25 with a "floor 2" prefix, the floor of row 1 with the topic
        // counted as floor 1.
        assertEquals("回复2楼：先查气门嘴", floor(replies, 25).getMessage());
        assertEquals("driver1", floor(replies, 25).getPoster());
    }

    @Test
    public void emptyReplyIsNotSentAndAGuestIsTurnedAway() throws Exception {
        BBSReplyActivity replies = launch(BBSReplyActivity.class, floors());
        await("topic floor", () -> rows(replies, R.id.mybbs_comment_pl) == 1);
        // The empty check answers at once; the guest check is awaited because it comes later.
        tap(replies, R.id.mybbs_comment_iv);
        assertEquals("回复内容不能为空", toast());
        type(replies, R.id.mybbs_comment_et, "路过");
        tap(replies, R.id.mybbs_comment_iv);
        await("guest refused", () -> "请先登录".equals(toast()));
        // A refused reply adds no floor.
        assertEquals(1, rows(replies, R.id.mybbs_comment_pl));
    }

    @Test
    public void refreshWhileTheFirstPageLoadsKeepsEachReplyApart() throws Exception {
        // The screen is only created, not resumed, so the refresh lands while the first load is
        // still pending.
        BBSReplyActivity replies = Robolectric.buildActivity(BBSReplyActivity.class, floors()).create().get();
        replies.onRefresh((PullToRefreshLayout) replies.findViewById(R.id.refresh_view));
        // Exactly one row shows the topic is not listed twice when both loads return.
        await("floors", () -> rows(replies, R.id.mybbs_comment_pl) == 1);
        assertEquals("胎压灯亮了", floor(replies, 0).getTitle());
    }

    @Test
    public void aTopicNotThereAtFirstShowsOnRefresh() throws Exception {
        Intent intent = floors();
        // The tid is one past the newest topic, so the first load finds nothing. The topic added
        // next gets that id, as the refresh then shows.
        intent.putExtra("tid", String.valueOf(Integer.parseInt(tid) + 1));
        BBSReplyActivity replies = launch(BBSReplyActivity.class, intent);
        // Waits for the loading dialog to close after the empty answer.
        await("no such topic yet", () -> !ShadowDialog.getLatestDialog().isShowing());
        backend.forum.addTopic("2", "driver3", "又亮了", "<p>还是右后</p>", "");
        replies.onRefresh((PullToRefreshLayout) replies.findViewById(R.id.refresh_view));
        await("topic floor", () -> rows(replies, R.id.mybbs_comment_pl) == 1);
        assertEquals("又亮了", floor(replies, 0).getTitle());
    }
}
