/*
 * Helpers for the profile tests. signIn creates a fake backend account and logs in through
 * LoginActivity, waiting until the login screen finishes. myBugoo opens My Bugoo and waits until
 * the fetched nickname shows, so later steps start with a signed-in user and a loaded profile.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.utils.MD5Utils;

import backend.Account;

/** Signs a user in through the login screen. */
public abstract class MeTestSupport extends AppTestSupport {

    protected Account signIn(String mobile) throws InterruptedException {
        // The mobile may be null, giving an account without a phone; the nickname driver1 is what
        // myBugoo waits for.
        Account account = backend.addAccount("driver1", MD5Utils.MD5("secret1"), mobile, "driver1@mail.example");
        LoginActivity login = logIn(new Intent(app, LoginActivity.class), "driver1", "secret1");
        await("login", login::isFinishing);
        return account;
    }

    /** Opens My Bugoo, which checks in and fetches the profile. */
    protected MyBugooActivity myBugoo() throws InterruptedException {
        MyBugooActivity bugoo = launch(MyBugooActivity.class);
        await("profile", () -> "driver1".equals(text(bugoo, R.id.tv_nick_name)));
        return bugoo;
    }
}
