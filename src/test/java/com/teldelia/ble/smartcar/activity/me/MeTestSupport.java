package com.teldelia.ble.smartcar.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.utils.MD5Utils;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Account;

/** Signs a user in through the login screen, and taps dialog rows by their text. */
public abstract class MeTestSupport extends AppTestSupport {

    protected Account signIn(String mobile) throws InterruptedException {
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

    /** Taps the view showing the text in the topmost open dialog that has one. */
    protected static void tapText(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = withText(dialogs.get(i).getWindow().getDecorView(), text);
            if (dialogs.get(i).isShowing() && view != null) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
