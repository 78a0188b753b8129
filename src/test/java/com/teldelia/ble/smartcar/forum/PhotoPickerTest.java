/*
 * Tests the picture picker that the publish screen opens for a result. The test signs in, opens
 * the publish screen's picture tiles and keeps the picker's intent. Each test launches the picker
 * from that intent, ticks pictures through the grid adapters, and hands results back with
 * answer(). The album screen sits between the picker and publish. The publish screen's count shows
 * what arrived.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.PhoneMedia;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSImagePreviewActivity;
import com.teldelia.ble.smartcar.activity.BBSPublishTopicActivity;
import com.teldelia.ble.smartcar.activity.BBSSelfPhotoChooseActivity;
import com.teldelia.ble.smartcar.activity.BBSelfPhotoAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/** The picture picker the publish screen opens: newest pictures, albums, preview, the chosen paths back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends ForumTestSupport {
    /**
     * Built fresh for each test by openPicker.
     */
    private BBSPublishTopicActivity publish;
    /**
     * The request the publish screen made; answer() needs it to route the picker's result back.
     */
    private ShadowActivity.IntentForResult picker;

    /** The publish screen with its picture tiles open, after its "add" tile was tapped. */
    @Before
    public void openPicker() throws Exception {
        // Pictures can be added only after the media are installed, so each test adds its own
        // after this.
        PhoneMedia.install();
        signIn("driver1");
        publish = launch(BBSPublishTopicActivity.class);
        tap(publish, R.id.publishpho_iv);
        // The add tile exists only after the picture button was tapped.
        await("picture tiles", () -> publish.findViewById(R.id.publishchooseimage_iv) != null);
        tap(publish, R.id.publishchooseimage_iv);
        picker = shadowOf(publish).getNextStartedActivityForResult();
    }

    /** Ticks the picture at that position of a picture grid. */
    private static void tick(GridView grid, int position) {
        // The box is clicked on a freshly built view, which runs the adapter's own listener;
        // clicking again unticks it.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.latest_image_cb).performClick();
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void answer(Activity below, ShadowActivity.IntentForResult asked, Activity done) {
        // A result is delivered only from a screen that has finished, with the code and intent it
        // set.
        assertTrue(done.isFinishing());
        shadowOf(below).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private String publishedCount() {
        return text(publish, R.id.choose_count_tv);
    }

    @Test
    public void newestPicturesArePreviewedAndTheChosenGoBack() throws Exception {
        File old = PhoneMedia.addPicture("DCIM/Camera", 2, 0xCC3333);
        File yesterday = PhoneMedia.addPicture("DCIM/Camera", 1, 0x33CC33);
        File today = PhoneMedia.addPicture("DCIM/Camera", 0, 0x3333CC);
        BBSSelfPhotoChooseActivity choose = launch(BBSSelfPhotoChooseActivity.class, picker.intent);
        GridView wall = (GridView) choose.findViewById(R.id.photo_wall_gv);
        assertEquals(3, wall.getAdapter().getCount());
        assertEquals("file://" + today.getPath(), wall.getAdapter().getItem(0));
        assertEquals("file://" + old.getPath(), wall.getAdapter().getItem(2));
        tick(wall, 0);
        tick(wall, 1);
        // The finish button counts the ticked pictures.
        assertEquals("完成(2)", text(choose, R.id.choose_count_tv));

        tap(choose, R.id.preview_tv);
        BBSImagePreviewActivity preview = launch(BBSImagePreviewActivity.class, started(BBSImagePreviewActivity.class));
        // The preview starts at the first of the two ticked pictures.
        assertEquals("1/2", text(preview, R.id.page_number));

        tap(choose, R.id.choose_count_tv);
        // Finishing returns code 20011 and the paths in the order they were ticked.
        assertEquals(20011, shadowOf(choose).getResultCode());
        assertEquals(Arrays.asList("file://" + today.getPath(), "file://" + yesterday.getPath()),
                shadowOf(choose).getResultIntent().getStringArrayListExtra("imagePathList"));
        answer(publish, picker, choose);
        // The publish screen counts the two paths it received.
        assertEquals("已选 2 张", publishedCount());
    }

    @Test
    public void picturesChosenInTwoAlbumsComeBackThroughThePicker() throws Exception {
        File camera = PhoneMedia.addPicture("DCIM/Camera", 1, 0xCC3333);
        File screenshot = PhoneMedia.addPicture("Pictures/Screenshots", 0, 0x3333CC);
        BBSSelfPhotoChooseActivity choose = launch(BBSSelfPhotoChooseActivity.class, picker.intent);
        // Back from the newest pictures opens the album list for a result instead of finishing.
        choose.back(null);
        ShadowActivity.IntentForResult albums = shadowOf(choose).getNextStartedActivityForResult();
        assertFalse(choose.isFinishing());
        BBSelfPhotoAlbumActivity album = launch(BBSelfPhotoAlbumActivity.class, albums.intent);
        ListView folders = (ListView) album.findViewById(R.id.select_img_lv);
        // Each folder holding pictures is one album row: the camera and the screenshots.
        assertEquals(2, folders.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            int r = row;
            folders.getChildAt(row).findViewById(R.id.album_ll).performClick();
            // Opening an album puts its picture grid into the row, so the wait is on that grid
            // being there.
            await("album open", () -> ((ViewGroup) folders.getChildAt(r).findViewById(R.id.album_grid_ll)).getChildCount() == 1);
            tick((GridView) ((ViewGroup) folders.getChildAt(row).findViewById(R.id.album_grid_ll)).getChildAt(0), 0);
        }
        tap(album, R.id.choose_count_tv);
        answer(choose, albums, album);
        // containsAll is used because the order across albums is not checked.
        assertTrue(shadowOf(choose).getResultIntent().getStringArrayListExtra("imagePathList").containsAll(
                Arrays.asList("file://" + camera.getPath(), "file://" + screenshot.getPath())));
        // The album's choice passes through the picker on its way to publishing.
        answer(publish, picker, choose);
        assertEquals("已选 2 张", publishedCount());
    }

    @Test
    public void tenPicturesAreTooMany() throws Exception {
        // Ten pictures, one more than the picker allows.
        for (int i = 0; i < 10; i++) {
            PhoneMedia.addPicture("DCIM/Camera", i, 0x808080);
        }
        BBSSelfPhotoChooseActivity choose = launch(BBSSelfPhotoChooseActivity.class, picker.intent);
        GridView wall = (GridView) choose.findViewById(R.id.photo_wall_gv);
        for (int i = 0; i < 10; i++) {
            tick(wall, i);
        }
        tap(choose, R.id.choose_count_tv);
        // Ten ticked pictures are refused with a toast, and the picker stays open.
        assertEquals("最多选择 9 张图片", toast());
        assertFalse(choose.isFinishing());
        // Ticking row 9 again unticks it, leaving the allowed nine.
        tick(wall, 9);
        tap(choose, R.id.choose_count_tv);
        answer(publish, picker, choose);
        assertEquals("已选 9 张", publishedCount());
    }
}
