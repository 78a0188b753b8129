/*
 * Checks the first-run path through the splash, guide and leader screens, and that a later splash
 * goes straight to the leader screen. The test reads each started intent from the application
 * shadow and then builds that screen from it, so every hop uses the intent the app actually sent.
 * Both helpers only drive the main looper and touch events.
 */
package com.teldelia.ble.smartcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldelia.ble.smartcar.activity.LeaderActivity;
import com.teldelia.ble.smartcar.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Idles the main looper first, so starts posted by the screen are recorded before the next one
     * is taken.
     */
    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Down at x=300 and up at x=100 on the same row, 100 ms apart, gives a 200 px move toward the
     * left.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void firstRunShowsGuideThenLeaderAndLaterRunsGoStraightToLeader() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        View pages = guide.findViewById(R.id.imageSwitcher_is);
        View enter = guide.findViewById(R.id.linearlayout_ll);
        // The enter button must still be hidden before each of the three swipes and only appear
        // after the third.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, enter.getVisibility());
            swipeLeft(pages);
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent leader = nextStarted();
        assertEquals(LeaderActivity.class.getName(), leader.getComponent().getClassName());
        Robolectric.buildActivity(LeaderActivity.class, leader).setup();

        // A second splash in the same test sees that the guide was already passed, so it opens the
        // leader screen without the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LeaderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
