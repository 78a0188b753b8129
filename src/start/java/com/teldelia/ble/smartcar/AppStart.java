package com.teldelia.ble.smartcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The start command: runs the app with Robolectric as its host. Robolectric creates the
 * Application from the manifest; this starts the launcher activity, follows every activity that
 * gets started (results go back to the activity that asked for them), and after each step saves
 * a PNG of the screen under target/screens/ and prints the activity and its visible texts.
 *
 * Steps come from the system property "steps", separated by ';':
 * tap:ID taps the view with that id name (in a dialog, the activity or a popup window; where
 * no id has that name, the view that shows it as its text), type:ID=TEXT types into it,
 * swipe:ID swipes it to the left, back presses back. An intent for another app (the dialer) is
 * printed.
 * In TEXT, {sms} stands for the last verification code the stand-in backend sent. The system
 * property "activity" starts that declared activity instead of the launcher, as "am start" would.
 * wait:S lets S seconds pass; start:ACTIVITY starts that declared activity anew. The system
 * property "ad" puts up a launch ad that opens that page.
 * A tap goes to the view on the screen first (pages of a pager share ids). Services the app
 * starts run. Devices of the tyre-pressure part (TpmsDevices): the phone has BLE and plays sounds;
 * sensors:ID/T/P,... hands one ranging round of sensor frames to the app (tyre ID, °C, kPa);
 * stick:NAME lets a voice stick of that name answer the app's scan; freego2:UUID lets a FreeGo2
 * transmitter with that beacon UUID (32 hex digits) answer it; Bluetooth is off until the app asks
 * the system to turn it on, which the user allows. The system property
 * "freego1" (four sensor IDs, LF,RF,LR,RR) signs a user in whose FreeGo1 was added earlier.
 * The G1/C530 receiver (TpmsReceiver): the system property "receiver" (MAC,TYPE,LF,RF,LR,RR)
 * puts one near the phone, holding those four sensor IDs, and signs a user in who added it
 * earlier; it shows up in the app's scans. tyres:ID/T/P,... lets it relay one round of sensor
 * frames, learn:ID lets the wheel in learn mode learn that sensor, drop drops its link.
 * tab:N selects tab N of the tab host on the screen (its tabs show no text);
 * start:ACTIVITY?KEY=VALUE&... gives the activity those text extras.
 * The phone has a camera (Robolectric's), a memory card and a media store (PhoneMedia); the
 * system property "pictures" puts that many camera pictures on it, one a day back from today.
 * fragment:CLASS=ARGS puts the fragment that CLASS.create(ARGS) makes over the screen, as its
 * host activity would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStart.FrameworkViewAnimator.class, AppStart.FrameworkTabHost.class, AppStart.FrameworkTabSpec.class})
public class AppStart {
    /**
     * Lets Android's own ViewAnimator run. Robolectric's ShadowViewAnimator keeps the shown child
     * in a field of its own and starts no in/out animation, while ViewSwitcher.getNextView reads
     * the framework's field, which then stays 0: ImageSwitcher.setImageResource filled the page on
     * show and then showed the other, empty one (the guide's pages two and four were black).
     */
    @Implements(ViewAnimator.class)
    public static class FrameworkViewAnimator extends ShadowViewGroup {
    }

    /**
     * Lets Android's own TabHost run: Robolectric's ShadowTabHost tells the listener of every
     * setCurrentTabByTag, also of the tab already shown, and TyHomeActivity's listener sets that
     * tab again, without end.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    /** Android's own tabs, for its own TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // Started activities, bottom first. requestCodes holds, at the same index, the code each was
    // started with (-1 when no result is wanted), so the two lists must change together.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final File screens = new File("target/screens");
    // Keyed by class name, so a second start reaches the same instance.
    private final Map<String, Service> services = new HashMap<>();
    private Backend backend;
    private TpmsReceiver receiver;
    // Counts saved screens, giving file names their order. For example, the fourth shot of
    // MainActivity is 03-MainActivity.png.
    private int shot;

    @Test
    public void run() throws Exception {
        backend = Backend.startAsProxy();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager reports neither feature unless it is set here.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Set before any activity runs, so every player the app creates gets the 0.3 s duration.
        TpmsDevices.speaker();
        // Created before the first activity, so the app's classes know their authority when they
        // are first used.
        startProviders(app);
        if (System.getProperty("freego1") != null) {
            TpmsDevices.freeGoAdded(backend, TpmsDevices.signedIn(app, backend), "F0:12:34:56:78:90",
                    System.getProperty("freego1").split(","));
        }
        if (System.getProperty("receiver") != null) {
            String[] r = System.getProperty("receiver").split(",");
            // Needs six comma-separated fields (MAC,TYPE,LF,RF,LR,RR). Fewer throw
            // ArrayIndexOutOfBoundsException.
            receiver = new TpmsReceiver(r[0], r[1], r[2], r[3], r[4], r[5]);
            receiver.added(backend, TpmsDevices.signedIn(app, backend));
        }
        if (System.getProperty("ad") != null) {
            backend.me.addAd(System.getProperty("ad"));
        }
        PhoneMedia.install();
        // Picture i is i days old, and its colour steps by 0x203000. For example, picture 1 is
        // 0x3366CC + 0x203000 = 0x5396CC.
        for (int i = 0; i < Integer.getInteger("pictures", 0); i++) {
            PhoneMedia.addPicture("DCIM/Camera", i, 0x3366CC + i * 0x203000);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String activity = System.getProperty("activity");
        // -1 means the bottom activity waits for no result.
        start(activity != null ? named(activity) : launch, -1);
        settle();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            // Blank steps are skipped, so a trailing ';' or spaces do no harm.
            if (!step.trim().isEmpty()) {
                act(step.trim());
                // Settling before show makes the saved screen show what the step caused.
                settle();
                show(step.trim());
            }
        }
        backend.stop();
    }

    /**
     * Creates the app's content providers as Android does before the application starts (each
     * tells its classes the authority it builds); Robolectric makes one only when first asked for
     * its authority.
     */
    public static void startProviders(Application app) throws Exception {
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.startsWith(app.getPackageName())) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        }
    }

    private void act(String step) throws Exception {
        // Checked before top(), so start: still works after the app has closed and the stack is
        // empty.
        if (step.startsWith("start:")) {
            start(named(step.substring(6)), -1);
            return;
        }
        Activity top = top();
        if (step.equals("back")) {
            // A showing dialog takes back first and is dismissed. Otherwise the activity gets a
            // down and an up event.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("tap:")) {
            tap(find(step.substring(4)));
        } else if (step.startsWith("sensors:")) {
            List<Beacon> frames = new ArrayList<>();
            for (String frame : step.substring(8).split(",")) {
                frames.add(TpmsDevices.sensor(frame));
            }
            TpmsDevices.range(top, frames.toArray(new Beacon[0]));
        } else if (step.startsWith("tab:")) {
            // N is a zero-based index, since the tabs show no text to find them by.
            View tabs = top.findViewById(android.R.id.tabs);
            ((android.widget.TabWidget) tabs).getChildTabViewAt(Integer.parseInt(step.substring(4))).performClick();
        } else if (step.startsWith("tyres:")) {
            receiver.tyres(step.substring(6).split(","));
        } else if (step.startsWith("learn:")) {
            receiver.learn(step.substring(6));
        } else if (step.equals("drop")) {
            receiver.drop();
        } else if (step.startsWith("stick:")) {
            TpmsDevices.voiceStick(top, step.substring(6));
        } else if (step.startsWith("freego2:")) {
            TpmsDevices.freeGo2(step.substring(8));
        } else if (step.startsWith("swipe:")) {
            // Swipes from 80% to 20% of the width at y=10, with only a down and an up 100 ms
            // apart. On a 1080 px wide view that is x=864 to x=216.
            View view = find(step.substring(6));
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.8f, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() * 0.2f, 10, 0));
        } else if (step.startsWith("type:")) {
            // Splitting with limit 2 keeps any '=' inside TEXT. A step without '=' throws.
            String[] kv = step.substring(5).split("=", 2);
            // {sms} takes the backend's last code at the time of this step.
            String text = kv[1].replace("{sms}", String.valueOf(backend.lastCode()));
            TextView field = (TextView) find(kv[0]);
            field.requestFocus();
            // The activity's current focus is set too, for code that asks the activity rather than
            // the view.
            shadowOf(top).setCurrentFocus(field);
            field.setText(text);
        } else if (step.startsWith("fragment:")) {
            // puts the fragment that CLASS.create(ARGS) makes over the screen, as its host would
            String[] kv = step.substring(9).split("=", 2);
            // Without '=', only a create() with no parameters matches.
            String[] args = kv.length > 1 ? kv[1].split(",") : new String[0];
            // A leading '.' is relative to the app's package.
            Class<?> type = Class.forName(kv[0].startsWith(".") ? top.getPackageName() + kv[0] : kv[0]);
            // Every public create with that many parameters is used, each adding a fragment. int
            // parameters parse their argument and all others get the string.
            for (Method create : type.getMethods()) {
                if (create.getName().equals("create") && create.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = create.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
                    }
                    ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, (Fragment) create.invoke(null, values)).commit();
                }
            }
        } else if (step.startsWith("wait:")) {
            // Advances the main looper's clock by S seconds, running what falls due. No real time
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** A tap reaches the view, or the first of its parents that takes clicks, or the list row it is in. */
    private static void tap(View view) {
        // Walks up from the view to the first clickable ancestor.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            // A list row is usually not clickable itself. Its tap goes through the list's item
            // click, with the row's position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // With no clickable ancestor and no list row, the view itself gets the click.
        view.performClick();
    }

    private static Intent named(String activity) {
        Application app = RuntimeEnvironment.getApplication();
        // '?' splits off the extras. Each extra must be KEY=VALUE or it throws, and values are
        // always strings.
        String[] nameAndExtras = activity.split("\\?", 2);
        Intent intent = new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + nameAndExtras[0] : nameAndExtras[0]);
        for (String extra : nameAndExtras.length > 1 ? nameAndExtras[1].split("&") : new String[0]) {
            intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
        }
        return intent;
    }

    private View find(String idName) {
        Activity top = top();
        // 0 when no id has that name, and findShown then matches by text.
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, without the on-screen check.
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        // Pass 0 takes only views on the screen, since pages of a pager share ids. Pass 1 takes
        // any shown view.
        for (int pass = 0; view == null && pass < 2; pass++) {
            view = findShown(top.getWindow().getDecorView(), id, idName, pass == 0);
        }
        // Other windows such as popups come last, newest first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = findShown(windows.get(i), id, idName, false);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        }
        return view;
    }

    /**
     * The shown view with that id (on the screen, with onScreen), or where no such id name exists,
     * the one showing that text.
     */
    static View findShown(View view, int id, String text, boolean onScreen) {
        // Text is matched only when the id name does not exist, so an existing id never falls back
        // to text.
        boolean byText = id == 0 && view instanceof TextView && text.equals(((TextView) view).getText().toString());
        // getGlobalVisibleRect is false for a view paged or scrolled off the screen. The search is
        // depth first, and the first match in child order wins.
        if ((view.getId() == id || byText) && view.isShown() && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id, text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity top() {
        // Throws when the stack is empty, i.e. after the app has closed.
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        // Answered at once with RESULT_OK to the top activity. No activity is pushed.
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            System.out.println("---- the system asks to turn Bluetooth on; the user allows it");
            return;
        }
        // An intent without a component is for another app, such as the dialer, and is only
        // printed.
        if (intent.getComponent() == null) {
            System.out.println("---- opens another app: " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        // An activity class the manifest does not declare is skipped instead of failing the run.
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("---- not in the build: " + intent.getComponent().getClassName());
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The one below is paused before the new one is set up, as Android orders it.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        show("started " + type.getSimpleName());
    }

    /** Creates the service the first time it is started and hands it each start. */
    private void run(Intent intent) throws Exception {
        // Needs an explicit intent; getComponent() is null otherwise.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            services.put(name, Robolectric.buildService(type, intent).create().get());
        }
        // Each start is handed over with flags 0 and startId 1.
        services.get(name).onStartCommand(intent, 0, 1);
    }

    /** Idles the main looper, also while background requests run, and follows started and finished activities. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ends after 10 quiet rounds in a row, and any change restarts the count. The real 50 ms
        // sleep lets background threads finish requests, which looper time alone would not.
        for (int quiet = 0; quiet < 10; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                run(service);
                changed = true;
            }
            if (receiver != null) {
                // Advertised every round, so a scan started at any point sees the receiver.
                receiver.advertise();
            }
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                // Takes the same start off the application's list as well.
                shadowOf(app).getNextStartedActivity();
                start(next.intent, next.requestCode);
                changed = true;
            }
            // Walks top down, so indices still to visit stay valid after a removal.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            // The last activity has finished and the app is closed, so there is nothing left to
            // idle.
            if (stack.isEmpty()) {
                return;
            }
            if (changed) {
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);
            }
        }
    }

    private void finish(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity done = controller.get();
        // Only the top activity hands back a result and resumes the one below. One finishing under
        // another is just torn down.
        if (i > 0 && i == stack.size()) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            // A request code of -1 means no result was asked for.
            if (requestCode >= 0) {
                shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            }
            below.resume();
        }
        // Torn down after the one below has resumed.
        controller.pause().stop().destroy();
    }

    private void show(String step) throws Exception {
        System.out.println("---- " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        // Lets running animations finish, as the screen a user sees settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity top = top();
        System.out.println("activity: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(top.getWindow().getDecorView(), texts);
        System.out.println("texts: " + texts);
        String name = String.format("%02d-%s", shot++, top.getClass().getSimpleName());
        save(top.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("dialog: " + dialogTexts);
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(View view, String name) throws Exception {
        // A view not yet laid out has no size, and createBitmap rejects a zero width or height.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getPath());
    }
}
