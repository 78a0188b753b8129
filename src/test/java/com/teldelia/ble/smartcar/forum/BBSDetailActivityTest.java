/*
 * Covers the topic detail screen for topic 1 of board 1: its counts, the pictures opened from its
 * page, and each item of its "more" menu. Those items are favourite, share, jump to the floors and
 * report. Each menu action runs after awaitTopic, because the header it checks is added only once
 * the topic has loaded. Results show up as toasts, dialogs, started intents, or rows the fake
 * backend records.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.teldelia.ble.smartcar.BBSReplyActivity;
import com.teldelia.ble.smartcar.ImageShowActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSDetailActivity;
import com.teldelia.ble.smartcar.activity.BBSDetailReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BBSDetailActivityTest extends ForumTestSupport {

    /** Waits for the topic's header, which the detail adds only once the topic has come. */
    private static void awaitTopic(BBSDetailActivity detail) throws InterruptedException {
        // The null check comes first because the header does not exist until the topic arrives,
        // and text() would fail on a missing view.
        await("topic", () -> detail.findViewById(R.id.bbsdetail_name_tv) != null && text(detail, R.id.bbsdetail_name_tv).equals("admin"));
    }

    @Test
    public void showsTheTopicAndItsPicturesOpenFullScreen() throws Exception {
        BBSDetailActivity detail = openTopic("1");
        // The counts arrive with the topic, so this waits on the view count before reading the
        // others.
        await("topic", () -> text(detail, R.id.bbs_detail_clicknum_tv).equals("浏览 1"));
        assertEquals("admin", text(detail, R.id.bbsdetail_name_tv));
        assertEquals("评论 0", text(detail, R.id.bbs_detail_commentnum_tv));
        // Calls the page's script bridge directly with a comma-separated list and the tapped
        // address; the second of two pictures gives "2/2".
        detail.new JavascriptInterface1(detail).openImage("http://img.example/a.jpg,http://img.example/b.jpg", "http://img.example/b.jpg");
        ImageShowActivity images = launch(ImageShowActivity.class, started(ImageShowActivity.class));
        assertEquals("2/2", text(images, R.id.page_number));
        // The title bar's back button finishes the full-screen viewer.
        tap(images, R.id.zzq_title_goback_iv);
        assertTrue(images.isFinishing());
    }

    @Test
    public void favouriteIsKeptOnce() throws Exception {
        signIn("driver1");
        BBSDetailActivity detail = openTopic("1");
        // The first favourite needs no loaded topic and succeeds on its own.
        menu(detail, R.id.mybbssdetail_fav_ll);
        await("favourite", () -> "收藏成功".equals(toast()));
        // Waiting for the topic here keeps the second tap apart from the first one's request.
        awaitTopic(detail);
        menu(detail, R.id.mybbssdetail_fav_ll);
        // The second favourite of the same topic is refused with its own toast, so the server
        // keeps it once.
        await("second favourite", () -> "已经收藏过了".equals(toast()));
    }

    @Test
    public void shareAndJumpToTheFloors() throws Exception {
        BBSDetailActivity detail = openTopic("1");
        awaitTopic(detail);
        menu(detail, R.id.mybbssdetail_share_ll);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog's message carries the topic's page address with its tid.
        assertTrue(((TextView) share.findViewById(android.R.id.message)).getText().toString()
                .contains("showtopic-1.aspx"));
        share.dismiss();
        menu(detail, R.id.mybbssdetail_jump_ll);
        // Confirming the jump dialog opens the floors screen for the same tid.
        tapDialog(R.id.jump_ok);
        Intent floors = started(BBSReplyActivity.class);
        assertEquals("1", floors.getStringExtra("tid"));
    }

    @Test
    public void reportNeedsATextAndReachesTheForum() throws Exception {
        signIn("driver1");
        BBSDetailActivity detail = openTopic("1");
        awaitTopic(detail);
        menu(detail, R.id.mybbssdetail_report_ll);
        BBSDetailReportActivity report = launch(BBSDetailReportActivity.class, started(BBSDetailReportActivity.class));
        tap(report, R.id.mybbsdetailreport_ll1);
        // Submitting with no text shows a toast at once and sends nothing.
        tap(report, R.id.submit_tv);
        assertEquals("请填写举报内容", toast());
        type(report, R.id.helper_report_et, "广告帖");
        tap(report, R.id.submit_tv);
        await("report sent", report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", toast());
        // Each report is stored as an array whose element 3 is the text and element 0 the
        // reporting user.
        assertEquals("广告帖", backend.forum.reports.get(0)[3]);
        assertEquals("driver1", backend.forum.reports.get(0)[0]);
    }
}
