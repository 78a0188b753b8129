/*
 * Checks the saved-accounts screen: listing and picking accounts, adding one through login, and
 * logging out. Each login goes through the real login screen, which is awaited until it finishes,
 * so the accounts saved by it are the ones the list shows. Results go back to the caller as result
 * codes 20003, 20004 and 20005 and, for a pick, the chosen account in the result intent.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.AccountManagerAdapter;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.utils.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest extends AppTestSupport {

    /**
     * Both accounts exist on the backend before each test; the password is stored there as its MD5
     * hash.
     */
    @Before
    public void twoAccounts() {
        backend.addAccount("driver1", MD5Utils.MD5("secret1"), "13800138000", null);
        backend.addAccount("driver2", MD5Utils.MD5("secret2"), "13900139000", null);
    }

    /**
     * Waiting until the login screen finishes ensures the account is saved before the next step.
     */
    private void loggedIn(String user, String password) throws Exception {
        LoginActivity login = logIn(new Intent(app, LoginActivity.class), user, password);
        await("login " + user, login::isFinishing);
    }

    /**
     * Idling lets the list adapter be filled before the caller reads it.
     */
    private static ListView accounts(AccountManageActivity manage) {
        ListView list = (ListView) manage.findViewById(R.id.account_lv);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void savedAccountsAreListedAndThePickedOneGoesBack() throws Exception {
        loggedIn("13800138000", "secret1");
        loggedIn("13900139000", "secret2");
        AccountManageActivity manage = launch(AccountManageActivity.class);
        ListView list = accounts(manage);
        AccountManagerAdapter adapter = (AccountManagerAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        // The account logged in last is the selected one, here driver2.
        assertEquals("driver2", adapter.getSelectUserInfo().getUserId());

        // Clicking row 1 picks driver1, the earlier login, which the next line checks by the name
        // shown in that row.
        list.getChildAt(1).performClick();
        assertEquals("driver1", text(list.getChildAt(1), R.id.account_username_tv));
        // Back finishes the screen with result 20004 and the picked account's mobile number and
        // user info as extras.
        manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(manage.isFinishing());
        assertEquals(20004, shadowOf(manage).getResultCode());
        Intent picked = shadowOf(manage).getResultIntent();
        assertEquals("13800138000", picked.getStringExtra("account"));
        assertEquals("driver1", ((UserInfoBean) picked.getSerializableExtra("userinfo")).getUserId());
    }

    @Test
    public void accountAddedThroughLoginJoinsTheList() throws Exception {
        loggedIn("13800138000", "secret1");
        AccountManageActivity manage = launch(AccountManageActivity.class);
        tap(manage, R.id.tv_account_add);
        Intent add = started(LoginActivity.class);
        // The login screen for adding an account is told to answer with 20005.
        assertEquals(20005, add.getIntExtra("returncode", -1));

        LoginActivity login = logIn(add, "driver2", "secret2");
        await("login", login::isFinishing);
        // The login result is handed back to the manage screen, which then reloads the list with
        // the new account selected.
        shadowOf(manage).receiveResult(add, shadowOf(login).getResultCode(), null);
        AccountManagerAdapter adapter = (AccountManagerAdapter) accounts(manage).getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("driver2", adapter.getSelectUserInfo().getUserId());
    }

    @Test
    public void exitLogsOutAndTheNextLoginOpensTheMainScreen() throws Exception {
        loggedIn("13800138000", "secret1");
        AccountManageActivity manage = launch(AccountManageActivity.class);
        tap(manage, R.id.tv_account_exit);
        // Exit asks for confirmation first; the positive button clears the user info and ID and
        // sets result 20003.
        tapDialog(R.id.btn_pos);
        assertNull(app.getmUserInfo());
        assertNull(app.getUserid());
        assertEquals(20003, shadowOf(manage).getResultCode());
        Intent skip = started(LoginActivity.class);
        // The login screen opened after exit is marked to skip back, so a login from it opens the
        // leader screen instead of returning.
        assertTrue(skip.getBooleanExtra("isSkip", false));

        LoginActivity login = logIn(skip, "driver1", "secret1");
        await("login", login::isFinishing);
        started(LeaderActivity.class);
    }
}
