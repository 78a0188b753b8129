/*
 * Covers sign-in through a third-party platform, with the test setting the platform's user id in
 * the sharesdk.userid system property. An id with no account takes LoginActivity to
 * LoginBind_Activity. The bind screen's result is passed back, and login then finishes with its
 * own result code. A later sign-in with the same id goes straight in. Binding with mismatched or
 * wrong passwords is refused, and with no id set the sign-in ends as cancelled.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.LoginBind_Activity;
import com.teldelia.ble.smartcar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AppTestSupport {

    @After
    public void signOutOfThePlatform() {
        // The property is cleared after each test so one test's id cannot leak into the next;
        // cancelledSignInSaysSo depends on it being unset.
        System.clearProperty("sharesdk.userid");
    }

    private LoginActivity weChat() {
        // The returncode extra is the result code the login screen is expected to finish with,
        // which the first test checks as 20008.
        LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("returncode", 20008));
        tap(login, R.id.login_weixin_iv);
        // The platform button raises a confirm dialog, and its positive button starts the platform
        // sign-in.
        tapDialog(R.id.btn_pos);
        return login;
    }

    @Test
    public void unboundIdIsBoundToAnAccountAndThenSignsStraightIn() throws Exception {
        System.setProperty("sharesdk.userid", "wx-0001");
        LoginActivity login = weChat();
        await("bind screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bind = started(LoginBind_Activity.class);
        assertEquals("wx-0001", bind.getStringExtra("openid"));
        // This button's platform is sent as type 3; the refusal test builds its own bind intent
        // with type 1.
        assertEquals(3, bind.getIntExtra("type", -1));

        LoginBind_Activity binding = launch(LoginBind_Activity.class, bind);
        type(binding, R.id.register_username_et, "driver2");
        type(binding, R.id.register_password_et, "secret2");
        type(binding, R.id.register_surepassword_et, "secret2");
        tap(binding, R.id.register_finish_btn);
        await("bound", binding::isFinishing);
        assertEquals(20016, shadowOf(binding).getResultCode());
        // Robolectric does not pass results between activities on its own, so the bind screen's
        // result is handed to the login screen here.
        shadowOf(login).receiveResult(bind, 20016, null);
        assertEquals(20008, shadowOf(login).getResultCode());
        assertEquals("driver2", app.getmUserInfo().getUserId());

        // The user info is cleared so the second sign-in must set it again rather than keep the
        // first session.
        app.setmUserInfo(null);
        LoginActivity again = weChat();
        await("signed in", again::isFinishing);
        assertEquals("driver2", app.getmUserInfo().getUserId());
        assertEquals("driver2", app.getUserid());
    }

    @Test
    public void bindingToAnAccountWithAnotherPasswordIsRefused() throws Exception {
        backend.addAccount("driver1", "0123", null, null);
        Intent bind = new Intent(app, LoginBind_Activity.class).putExtra("openid", "qq-1").putExtra("type", 1);
        LoginBind_Activity binding = launch(LoginBind_Activity.class, bind);
        type(binding, R.id.register_username_et, "driver1");
        type(binding, R.id.register_password_et, "other");
        type(binding, R.id.register_surepassword_et, "another");
        tap(binding, R.id.register_finish_btn);
        // A confirmation that differs from the password is refused on the screen with a string
        // resource, before any request is made.
        assertEquals(binding.getString(R.string.Password_cannot_be_empty4), toast());

        type(binding, R.id.register_surepassword_et, "other");
        tap(binding, R.id.register_finish_btn);
        // With matching entries the request reaches the backend, which refuses it because the
        // password differs from the account's. The screen stays open and no user is stored.
        await("refusal", () -> "密码错误".equals(toast()));
        assertFalse(binding.isFinishing());
        assertNull(app.getmUserInfo());
    }

    @Test
    public void cancelledSignInSaysSo() throws Exception {
        LoginActivity login = weChat();
        await("cancel", () -> login.getString(R.string.auth_cancel).equals(toast()));
        assertFalse(login.isFinishing());
    }
}
