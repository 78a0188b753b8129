/*
 * Drives the accident camera screen through Robolectric with native graphics, in three tests. One
 * shoots twice and checks the saved files, the gallery toggle and the accident-type templates. One
 * checks that the camera is released when the screen stops and still shoots after it returns. One
 * checks the message shown when external storage is removed. Each test calls PhoneMedia.install
 * before the screen is launched.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.PhoneMedia;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The accident camera of the driver helper; Robolectric's camera answers for the phone's. Its
 * shots are empty, which Android's own image decoder (native graphics) refuses as a phone's would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccidentCameraTest extends AppTestSupport {

    @Test
    public void shotIsSavedUnderPicturesAndTheAccidentTemplatesShow() throws Exception {
        PhoneMedia.install();
        BGHelperCameraActivity camera = launch(BGHelperCameraActivity.class);
        View gallery = camera.findViewById(R.id.helper_camera_pho_gallery);
        View capture = camera.findViewById(R.id.helper_camera_capture);
        tap(camera, R.id.helper_camera_clospan);
        // The first tap on this control hides the gallery, and the same tap after both shots shows
        // it again.
        assertEquals(View.GONE, gallery.getVisibility());

        tap(camera, R.id.helper_camera_capture);
        // The capture button stays disabled from the tap until the preview runs again, so the next
        // shot has to wait for it to be enabled.
        assertFalse(capture.isEnabled());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        // Files go to a MyPictures folder under the public Pictures directory, named IMG_ then
        // eight digits, six digits and three digits, ending in .jpg.
        await("saved", () -> dir.list() != null && dir.list().length == 1 && dir.list()[0].matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        await("preview again", capture::isEnabled);
        // a second shot within the same second keeps the first
        tap(camera, R.id.helper_camera_capture);
        await("both saved", () -> dir.list().length == 2);
        await("preview again", capture::isEnabled);
        tap(camera, R.id.helper_camera_clospan);
        assertEquals(View.VISIBLE, gallery.getVisibility());

        tap(camera, R.id.helper_camera_acctype);
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.zhuiweiButton).performClick();
        // Picking a type from the popup must also close it.
        assertFalse(types.isShowing());
        ViewPager templates = (ViewPager) camera.findViewById(R.id.helper_camera_viewpager);
        // That type gives exactly two template pages, and the first page shown must have its third
        // text view visible.
        assertEquals(2, templates.getAdapter().getCount());
        await("templates", () -> templates.getChildCount() > 0
                && templates.getChildAt(0).findViewById(R.id.temp_helper_camera_tv3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCameraIsGivenBackWhileHiddenAndShootsAgainOnReturn() throws Exception {
        PhoneMedia.install();
        ActivityController<BGHelperCameraActivity> screen = Robolectric.buildActivity(BGHelperCameraActivity.class).setup();
        // The private field named camera is read by reflection, so renaming it in the activity
        // breaks this test.
        Camera held = ReflectionHelpers.getField(screen.get(), "camera");
        screen.pause().stop();
        assertTrue(shadowOf(held).isReleased());
        screen.restart().resume();
        FrameLayout preview = (FrameLayout) screen.get().findViewById(R.id.camera_preview);
        // After restart and resume the preview frame must hold exactly one child, not one per
        // resume.
        assertEquals(1, preview.getChildCount());
        tap(screen.get(), R.id.helper_camera_capture);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        await("saved", () -> dir.list() != null && dir.list().length == 1);
    }

    @Test
    public void aShotWithoutAMemoryCardSaysSo() throws Exception {
        PhoneMedia.install();
        // With external storage marked removed, the shot must end in the storage error toast
        // instead of a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BGHelperCameraActivity camera = launch(BGHelperCameraActivity.class);
        tap(camera, R.id.helper_camera_capture);
        await("the answer", () -> "文件创建失败,请检查SD卡读写权限".equals(toast()));
    }
}
