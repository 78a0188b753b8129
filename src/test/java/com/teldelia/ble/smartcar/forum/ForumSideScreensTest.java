/*
 * Tests two screens reached from the forum home's header. The photos screen lists camera pictures
 * grouped by the eight-character day in their file names and folds a day's grid on a tap. The
 * "@me" screen opens with its title and no rows. openFromHome taps a header button and launches
 * the screen that tap started.
 */
package com.teldelia.ble.smartcar.forum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.teldelia.ble.smartcar.PhoneMedia;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BGBBSAtMeActivity;
import com.teldelia.ble.smartcar.activity.BGBBSPhotoGralleryActivity;
import com.teldelia.ble.smartcar.activity.BuGooBBSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The forum home's 相册 (the camera's pictures by day) and @我 screens. */
@RunWith(RobolectricTestRunner.class)
public class ForumSideScreensTest extends ForumTestSupport {

    /**
     * The eight characters of the file name from index 4; the photos list uses these as its day
     * keys.
     */
    private static String day(File picture) {
        return picture.getName().substring(4, 12);
    }

    /** Taps that header button of the forum home and opens the screen it starts. */
    private static <T extends Activity> T openFromHome(int button, Class<T> screen) {
        tap(launch(BuGooBBSActivity.class), button);
        return launch(screen, started(screen));
    }

    @Test
    public void cameraPicturesAreGroupedByDayAndADayFolds() throws Exception {
        // The phone's media must be installed before any picture is added.
        PhoneMedia.install();
        File earlier = PhoneMedia.addPicture("DCIM/Camera", 3, 0xCC3333);
        File today = PhoneMedia.addPicture("DCIM/Camera", 0, 0x33CC33);
        PhoneMedia.addPicture("DCIM/Camera", 0, 0x3333CC);
        // A picture outside DCIM/Camera is not listed.
        PhoneMedia.addPicture("Pictures", 0, 0x808080);
        // a picture another app saved there under a short name of its own belongs to no day
        java.nio.file.Files.copy(today.toPath(), new File(today.getParentFile(), "car.jpg").toPath());
        BGBBSPhotoGralleryActivity photos = openFromHome(R.id.bbs_head_photos_garelly, BGBBSPhotoGralleryActivity.class);
        ListView days = (ListView) photos.findViewById(R.id.bbs_photo_list);
        // Only two days show, the earlier one first; the other folder and the copy add none.
        assertEquals(2, days.getAdapter().getCount());
        assertEquals(day(earlier), days.getAdapter().getItem(0));
        assertEquals(day(today), days.getAdapter().getItem(1));

        View row = days.getChildAt(1);
        GridView pictures = (GridView) row.findViewById(R.id.bbs_photo_item_gv);
        // Today's grid holds its two camera pictures, without the copy.
        assertEquals(2, pictures.getAdapter().getCount());
        // Tapping a day's header hides its grid.
        row.findViewById(R.id.bbs_photo_item_time).performClick();
        assertEquals(View.GONE, pictures.getVisibility());
    }

    @Test
    public void atMeShowsItsEmptyList() {
        BGBBSAtMeActivity atMe = openFromHome(R.id.bbs_head_atme, BGBBSAtMeActivity.class);
        assertEquals("与我相关", text(atMe, R.id.titlename));
        // The list is empty.
        assertEquals(0, rows(atMe, R.id.bbs_special_list));
    }
}
