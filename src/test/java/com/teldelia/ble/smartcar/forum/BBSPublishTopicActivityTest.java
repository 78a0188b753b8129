/*
 * Publishes forum topics from a board's list screen against the test backend. openPublish opens
 * the list for a board id, taps publish and builds the publish screen from the intent the list
 * started for result. It keeps the list, that request and the controller in fields for later
 * steps. The tests cover a topic with a picture and the list's reload, faces written as codes
 * shown as images after a recreate, and refusals.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.PhoneMedia;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSPublishTopicActivity;
import com.teldelia.ble.smartcar.activity.BGBBSListActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Publishing a topic from a board's list: title, body, faces and pictures. */
@RunWith(RobolectricTestRunner.class)
public class BBSPublishTopicActivityTest extends ForumTestSupport {

    private BGBBSListActivity list;
    /**
     * The request the list made is kept so its result can be handed back to the list after
     * publishing.
     */
    private ShadowActivity.IntentForResult asked;
    /**
     * The controller is kept so a test can recreate the publish screen.
     */
    private ActivityController<BBSPublishTopicActivity> screen;

    /** Signs in, opens the board with fid 4 and taps its publish icon. */
    private BBSPublishTopicActivity openPublish(String fid) throws Exception {
        signIn("driver1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGBBSListActivity.class);
        intent.putExtra(BGBBSListActivity.GET_FORUM_LIST_ID, fid);
        list = launch(BGBBSListActivity.class, intent);
        tap(list, R.id.bbs_head_publishartial);
        asked = shadowOf(list).getNextStartedActivityForResult();
        // Building the screen from the list's own intent gives it whatever extras the list put
        // there.
        screen = Robolectric.buildActivity(BBSPublishTopicActivity.class, asked.intent).setup();
        return screen.get();
    }

    private static void write(BBSPublishTopicActivity publish, String title, String body) {
        type(publish, R.id.publishface_title_et, title);
        type(publish, R.id.publishface_maintext_et, body);
    }

    @Test
    public void topicWithAPictureIsAddedAndTheListReloads() throws Exception {
        PhoneMedia.install();
        // The picture's path is turned into a file URL, the form the picker's answer carries.
        String picture = "file://" + PhoneMedia.addPicture("DCIM/Camera", 0, 0x3366CC).getPath();
        BBSPublishTopicActivity publish = openPublish("4");
        // the picker's answer, as its "done" gives it
        tap(publish, R.id.publishpho_iv);
        await("picture tiles", () -> publish.findViewById(R.id.publishchooseimage_iv) != null);
        tap(publish, R.id.publishchooseimage_iv);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 20011,
                new Intent().putStringArrayListExtra("imagePathList", new ArrayList<>(Arrays.asList(picture))));
        write(publish, "新胎压传感器", "装好了");
        tap(publish, R.id.account_publish_tv);
        await("published", publish::isFinishing);
        assertEquals("发表成功", toast());
        // Publishing finishes with result code 20010, which is then passed to the list unchanged
        // with no data.
        assertEquals(20010, shadowOf(publish).getResultCode());

        shadowOf(list).receiveResult(asked.intent, 20010, null);
        ListView topics = (ListView) list.findViewById(R.id.bbs_special_plist);
        await("reloaded", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        ArticlesBean.ArticleBean topic = (ArticlesBean.ArticleBean) topics.getAdapter().getItem(0);
        assertEquals("新胎压传感器", topic.getTitle());
        // The stored picture must now be a single http address ending in .jpg, not the local file
        // URL that was picked.
        assertTrue(topic.getMessage_imgs(), topic.getMessage_imgs().matches("http://[^,]+\\.jpg"));
    }

    /** Taps the face icon while writing the body, whose field it returns. */
    private static EditText openFaces(BBSPublishTopicActivity publish) throws InterruptedException {
        EditText body = (EditText) publish.findViewById(R.id.publishface_maintext_et);
        body.requestFocus();
        // Focus is set both on the view and in the shadow activity, so the face tap finds the body
        // as the focused field.
        shadowOf(publish).setCurrentFocus(body);
        tap(publish, R.id.publishface_iv);
        await("face panel", () -> publish.findViewById(R.id.publishface_rl).getVisibility() == View.VISIBLE);
        return body;
    }

    @Test
    public void tappingAFaceWritesItsCodeShownAsItsPicture() throws Exception {
        BBSPublishTopicActivity first = openPublish("4");
        openFaces(first);
        // FragmentPagerAdapter tags each page android:switcher: followed by the pager id and page
        // index, so this finds the first face group's page.
        await("face pages", () -> first.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.publishface_vp + ":0") != null);
        // the screen built again (the system's settings changed) keeps its face pages working
        BBSPublishTopicActivity publish = screen.recreate().get();
        EditText body = openFaces(publish);
        ((GridView) publish.findViewById(R.id.publishface_gv)).performItemClick(null, 1, 1);
        String second = "android:switcher:" + R.id.publishface_vp + ":1";
        await("second group", () -> publish.getSupportFragmentManager().findFragmentByTag(second) != null);
        View group = publish.getSupportFragmentManager().findFragmentByTag(second).getView();
        // The first grid of that group's inner pager holds its faces, and item 1 is tapped.
        GridView faces = (GridView) ((ViewPager) group.findViewById(R.id.face_vp)).getChildAt(0);
        faces.performItemClick(null, 1, 1);

        Editable text = body.getText();
        // The Java literal is a backslash, 0 and 6, three characters in all, and the one image
        // span must cover them to the end.
        assertEquals("\\06", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanEnd(spans[0]));
    }

    @Test
    public void emptyTitleIsRefusedAndARefusedTopicKeepsTheScreen() throws Exception {
        // The backend does not have this board id, so a well-formed topic is refused.
        BBSPublishTopicActivity publish = openPublish("99");
        write(publish, "", "正文");
        tap(publish, R.id.account_publish_tv);
        // The empty title is refused at once, before any reply from the backend, so no wait is
        // needed.
        assertEquals("请输入标题", toast());

        write(publish, "标题", "正文");
        tap(publish, R.id.account_publish_tv);
        await("refused", () -> "版块不存在".equals(toast()));
        assertFalse(publish.isFinishing());
        assertNull(shadowOf(publish).getResultIntent());
    }
}
