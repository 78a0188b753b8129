package com.teldelia.ble.smartcar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.utils.DBHandler;
import com.teldelia.ble.smartcar.utils.DBHelper;
import com.teldelia.common.utils.ServicesPoolUtils;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;
import com.teldelia.volley.RequestQueueManage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs each test against a fresh stand-in backend, reached through the proxy settings, and with
 * the app's singletons cleared, since Robolectric keeps app classes loaded from test to test.
 */
public abstract class AppTestSupport {
    protected Backend backend;
    protected ExampleApplication app;

    @Before
    public void startBackend() throws Exception {
        // Each pair names a class and one of its fields holding a singleton or cached handle. They
        // are cleared so the app builds them again against this test's backend.
        for (Object[] f : new Object[][]{{DBHandler.class, "mInstance"}, {DBHandler.class, "db"},
                {DBHelper.class, "mInstance"}, {RequestQueueManage.class, "instance"},
                {GreenDaoUtils.class, "mDaoMaster"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // Static fields are cleared through a null target. mDaoMaster is an instance field, so
            // it is cleared on the GreenDaoUtils instance.
            field.set(f[0] == GreenDaoUtils.class ? GreenDaoUtils.getInstance() : null, null);
        }
        backend = Backend.startAsProxy();
        app = (ExampleApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // the app's background work (the shared thread's queued reads, threads of its own) ends before
        // the test's database closes, or a late query's crash would end the whole run
        ServicesPoolUtils.getExecutorService().submit(() -> { }).get(30, TimeUnit.SECONDS);
        // Polls for up to 30 seconds, then carries on without failing.
        for (long end = System.currentTimeMillis() + 30_000; appCodeRunsElsewhere() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /** Whether another live thread is running the app's code. */
    private static boolean appCodeRunsElsewhere() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The test thread is skipped: its own stack holds this class, which is in the
            // com.teldelia. package, so it would always match.
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // Any app frame counts, so a thread blocked inside app code also keeps the wait
                // going.
                if (frame.getClassName().startsWith("com.teldelia.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper and the app's background requests run until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            // Each round runs 50 ms of main-looper time before checking, so the condition is never
            // checked before the first idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Real time for background threads to make progress, since idling the looper does not
            // run them.
            Thread.sleep(20);
        }
        // Reached after 600 rounds: 30 s of looper time and at least 12 s of real sleep.
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Types a name and a password into the login screen and taps login. */
    protected static LoginActivity logIn(Intent intent, String user, String password) {
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        tap(login, R.id.getLogin);
        return login;
    }

    /** The activity the app started last, with the class expected. */
    protected static Intent started(Class<? extends Activity> type) {
        // Runs pending main-looper work so that startActivity calls queued there are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent off the queue, so the next call sees the one started after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** The activity the app starts next, once it does, with the class expected. */
    protected static Intent awaitStarted(Class<? extends Activity> type) throws InterruptedException {
        // Peeks rather than takes, so started can consume the intent and check it.
        await(type.getSimpleName() + " started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(type);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps a button of the dialog on top. */
    protected static void tapDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** The text of the view with this id on the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it has no view with that id.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps the item or button showing this text on the topmost open dialog that has it, and lets the screen answer. */
    protected static void pressText(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes from the most recently shown dialog back, skipping dialogs already dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? AppStart.findShown(dialogs.get(i).getWindow().getDecorView(), 0, text, false) : null;
            if (view != null) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
