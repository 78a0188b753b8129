/*
 * Checks features reached only through the older fragments inside TyHomeActivity's pager: choosing
 * an alarm ring, the older wheel swap screen and the older Me tab's logout. Each test opens TyHome
 * through ReceiverTestSupport, switches to a tab index with showTab and finds the fragment with
 * page before tapping inside it.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ReceiverTestSupport;
import com.teldelia.ble.smartcar.fra.MeFragment;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag2;
import com.teldelia.ble.smartcar.fra.fra.ChildFrag4;
import com.teldelia.ble.smartcar.utils.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The jobs that live only in the older tabs, which TyHome hosts beside its own three. */
@RunWith(RobolectricTestRunner.class)
public class OlderTabsTest extends ReceiverTestSupport {

    @Test
    public void theRingChosenIsTheAlarmTheServiceRings() throws Exception {
        // The ring row goes into the warnring table before TyHome opens, so the ring list on tab 3
        // has it to show.
        String sound = "content://media/internal/audio/media/7";
        ContentValues ring = new ContentValues();
        ring.put("warnring_name", "Beep");
        ring.put("warnring_uri", sound);
        DBHandler.getInstance(app).insertData("warnring", null, ring);
        List<DataSource> played = new ArrayList<>();
        // ShadowMediaPlayer consults the media info provider for each data source a MediaPlayer is
        // given, so recording the source here reveals which sound was played. The values 300 and 0
        // are the reported duration and preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        TyHomeActivity home = openTyHome();
        showTab(home, 3);
        ListView rings = page(home, ChildFrag4.class).getView().findViewById(R.id.calltyset_lv);
        shadowOf(rings).populateItems();
        // Clicking the row must store that row's URI as the app's ring, which the next assertion
        // reads back.
        shadowOf(rings).performItemClick(1);
        assertEquals(sound, app.getRingUri());
        // The list is cleared first so that only sources played after the broadcast count; a sound
        // played while choosing the ring cannot satisfy the wait.
        played.clear();
        app.sendBroadcast(new Intent("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_START"));
        await("the alarm", () -> played.contains(DataSource.toDataSource(app, Uri.parse(sound))));
    }

    @Test
    public void theOlderSwapAsksAndTheReceiverAnswers() throws Exception {
        TyHomeActivity home = openTyHome();
        showTab(home, 3);
        ChildFrag2 exchange = page(home, ChildFrag2.class);
        // Tapping the top-left wheel and then the bottom-right wheel selects the pair to swap. The
        // confirmation screen that this starts names both wheels.
        tapOn(exchange, R.id.tytopleft_ll);
        tapOn(exchange, R.id.tybottomright_ll);
        SettingExChangeActivity ask = launch(SettingExChangeActivity.class, started(SettingExChangeActivity.class));
        assertEquals("将“左前轮”和“右后轮”调换位置", text(ask, R.id.tv_exchange_msg));
        tap(ask, R.id.tv_exchange_ok);
        await("the answer", ask::isFinishing);
        // The receiver's ids start as 1A001 1A002 0A003 0A004, so swapping positions 0 and 3
        // leaves 0A004 first and 1A001 last. This shows the swap reached the simulated receiver
        // and was answered.
        assertEquals("调换成功 0A004 1A001", toast() + " " + receiver.ids[0] + " " + receiver.ids[3]);
    }

    @Test
    public void theOlderMeTabLogsOut() throws Exception {
        TyHomeActivity home = openTyHome();
        showTab(home, 4);
        MeFragment me = page(home, MeFragment.class);
        // The bound-receiver status is checked first, so the logout below starts from a bound
        // state.
        assertEquals("已绑定接收器", text(me.getView(), R.id.me_bindstatus));
        tapOn(me, R.id.exit_login);
        awaitStarted(LoginActivity.class);
        // Logging out both starts LoginActivity and finishes the host, so TyHome does not stay
        // behind it.
        assertTrue(home.isFinishing());
    }
}
