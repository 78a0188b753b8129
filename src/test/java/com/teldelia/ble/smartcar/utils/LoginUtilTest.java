/*
 * Robolectric tests of LoginUtil.isLogin as a gate on an activity: it passes when user info is
 * held, fetches the info when only a user id is stored, and otherwise sends the user to
 * LoginActivity for a result.
 */
package com.teldelia.ble.smartcar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.activity.LeaderActivity;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest extends AppTestSupport {
    private final List<RequestResponeBean> replies = new ArrayList<>();

    /**
     * Each gate reports server replies into replies, which the fetch test reads.
     */
    private LoginUtil gate(Activity host) {
        return new LoginUtil(host, replies::add);
    }

    @Test
    public void loggedInUserPasses() {
        app.setmUserInfo(new UserInfoBean("driver1", "", "", "", "", "", "", "", ""));
        assertTrue(gate(launch(LeaderActivity.class)).isLogin(20006));
    }

    @Test
    public void storedUserIdFetchesTheUserInfo() throws Exception {
        backend.addAccount("driver1", "0123", "13800138000", null);
        app.setUserId("driver1");
        // With only an id stored the gate answers false and the info arrives later as a reply.
        assertFalse(gate(launch(LeaderActivity.class)).isLogin(20006));
        await("user info", () -> !replies.isEmpty());
        // State 10001 and type 104 are what the fetch reply is expected to carry; its content is
        // the account's user info as JSON.
        assertEquals(10001, replies.get(0).getResponeState());
        assertEquals(104, replies.get(0).getResponeType());
        UserInfoBean info = new Gson().fromJson(replies.get(0).getResponeContent(), UserInfoBean.class);
        assertEquals("13800138000", info.getMobile());
    }

    @Test
    public void nobodyGoesToTheLoginScreenForAResult() {
        Activity host = launch(LeaderActivity.class);
        assertFalse(gate(host).isLogin(20006));
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started with request code 20001 and gets the caller's code, 20006,
        // as its returncode extra.
        assertEquals(20001, login.requestCode);
        assertEquals(20006, login.intent.getIntExtra("returncode", -1));
    }
}
