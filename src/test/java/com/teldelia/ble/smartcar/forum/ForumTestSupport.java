package com.teldelia.ble.smartcar.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BBSDetailActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Forum tests: a signed-in forum user, list rows and the pull gestures of the forum's lists. */
public abstract class ForumTestSupport extends AppTestSupport {

    /** Signs in as an account of the user service, as the login screen leaves the app. */
    protected void signIn(String user) {
        // The account exists on the backend, and the user info is set on the app directly, as if
        // the login screen had run.
        backend.addAccount(user, "0123", null, null);
        app.setmUserInfo(new UserInfoBean(user, "", "", "", "", "", "0", "", ""));
    }

    /** The detail of that topic of the first area, opened as the search opens it: fid and tid only. */
    protected static BBSDetailActivity openTopic(String tid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSDetailActivity.class);
        // Always area `fid` 1, whatever the topic.
        intent.putExtra("fid", "1");
        intent.putExtra("tid", tid);
        return launch(BBSDetailActivity.class, intent);
    }

    /** Taps an item of the detail's "more" menu. */
    protected static void menu(BBSDetailActivity detail, int item) {
        tap(detail, R.id.mybbs_commentmore_ll);
        // The "more" menu is the latest popup window the app has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    protected static int rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        // A list with no adapter yet, because nothing has loaded, counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static void tapRow(Activity activity, int listId, int row) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // No row view is passed, so the list's item listener must not need one.
        list.performItemClick(null, row, row);
    }

    /** Drags the list in refresh_view down (dy > 0, refresh) or, at its end, up (dy < 0, load more). */
    protected static void pull(Activity activity, int listId, int dy) throws InterruptedException {
        pull((ListView) activity.findViewById(listId), activity.findViewById(R.id.refresh_view), dy);
    }

    /** Drags the list in that pull-to-refresh layout down or, at its end, up. */
    protected static void pull(ListView list, View layout, int dy) throws InterruptedException {
        // as a user's next pull comes once the last one's result has been shown and put away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The list is scrolled to the end the drag starts from, and the test waits for the layout
        // to settle there.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        await("list at its end", () -> dy < 0 ? list.getLastVisiblePosition() == list.getCount() - 1
                : list.getFirstVisiblePosition() == 0);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the layout, at the top to pull down and at the bottom to
        // pull up.
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Four moves of a quarter of `dy`, 20 ms apart. For dy = -300 the moves go to y-75, y-150,
        // y-225 and y-300.
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4f, 0));
        }
        // The release is 100 ms after the press, at the full distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
