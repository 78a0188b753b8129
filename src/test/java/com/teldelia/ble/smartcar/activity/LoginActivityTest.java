/*
 * Checks logging in by mobile number, e-mail or user name, and the refusals for a wrong or empty
 * password or name. Each login is started with return code 20006, so a success must finish the
 * screen with that code.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.DBHandler;
import com.teldelia.ble.smartcar.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * The screen passes the caller's code back as its result when the login succeeds.
     */
    private LoginActivity login(String user, String password) {
        return logIn(new Intent(app, LoginActivity.class).putExtra("returncode", 20006), user, password);
    }

    @Test
    public void loginByMobileKeepsTheUserAndReturnsTheCallersCode() throws Exception {
        backend.addAccount("driver1", MD5Utils.MD5("secret1"), "13800138000", "driver1@mail.example");
        final LoginActivity login = login("13800138000", "secret1");
        await("login", login::isFinishing);

        assertEquals(20006, shadowOf(login).getResultCode());
        assertEquals("driver1", app.getmUserInfo().getUserId());
        assertEquals("driver1", app.getUserid());
        assertEquals("13800138000", app.getAccount());
        // The password is kept as its MD5 hash, the same form the backend stores.
        assertEquals(MD5Utils.MD5("secret1"), app.getPwd());
        // A successful login also saves the user to the local users table, which then has one row.
        Cursor users = DBHandler.getInstance(app).queryData("users", null, null, null, null, null, null, null);
        assertEquals(1, users.getCount());
        assertEquals("driver1", users.getString(users.getColumnIndex("users_id")));
    }

    @Test
    public void loginByEmailOrNameAsksForTheUserInfoTheSameWay() throws Exception {
        backend.addAccount("driver1", MD5Utils.MD5("secret1"), "13800138000", "driver1@mail.example");
        LoginActivity byMail = login("driver1@mail.example", "secret1");
        await("login by e-mail", byMail::isFinishing);
        assertEquals("13800138000", app.getmUserInfo().getMobile());

        // Clearing the user info means the second assertion can only pass if the name login loads
        // it again.
        app.setmUserInfo(null);
        LoginActivity byName = login("driver1", "secret1");
        await("login by name", byName::isFinishing);
        assertEquals("driver1@mail.example", app.getmUserInfo().getEmail());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        backend.addAccount("driver1", MD5Utils.MD5("secret1"), "13800138000", null);
        LoginActivity login = login("driver1", "wrong");
        await("refusal", () -> "密码错误".equals(toast()));
        // A refused login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertNull(app.getmUserInfo());
    }

    @Test
    public void emptyNameOrPasswordSendsNothing() throws Exception {
        // An empty name is refused locally before anything is sent; then an empty password is
        // refused the same way.
        LoginActivity login = login("", "secret1");
        assertEquals(login.getString(R.string.user_name_cannot_be_empty), toast());
        type(login, R.id.username, "driver1");
        type(login, R.id.password, "");
        tap(login, R.id.getLogin);
        assertEquals(login.getString(R.string.Password_cannot_be_empty), toast());
        assertTrue(!login.isFinishing() && app.getmUserInfo() == null);
    }
}
