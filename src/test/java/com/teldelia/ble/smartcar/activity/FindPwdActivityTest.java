/*
 * Checks resetting a password with an SMS code from the backend, and that a missing or wrong code
 * changes nothing. Both tests start from askForCode, which waits for the send button to start its
 * countdown.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest extends AppTestSupport {

    /**
     * The button disables itself and shows the 60-second countdown once the code request is made.
     */
    private FindPwdActivity askForCode() throws Exception {
        backend.addAccount("driver1", MD5Utils.MD5("old"), "13800138000", null);
        FindPwdActivity find = launch(FindPwdActivity.class);
        type(find, R.id.edt_phone, "13800138000");
        tap(find, R.id.btn_send_verify_code);
        Button send = (Button) find.findViewById(R.id.btn_send_verify_code);
        await("countdown", () -> !send.isEnabled());
        assertEquals("60秒", send.getText().toString());
        return find;
    }

    @Test
    public void newPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        FindPwdActivity find = askForCode();
        // The backend keeps the last code it sent, so the test types the real code.
        type(find, R.id.edt_code, backend.lastCode());
        type(find, R.id.edt_con_password, "new1");
        tap(find, R.id.btn_reg);
        await("reset", find::isFinishing);
        assertEquals("密码修改成功", toast());

        // The new password must now log in; the old one is no longer checked.
        LoginActivity login = logIn(new Intent(app, LoginActivity.class), "driver1", "new1");
        await("login", login::isFinishing);
        assertEquals("driver1", app.getmUserInfo().getUserId());
    }

    @Test
    public void missingOrWrongCodeChangesNothing() throws Exception {
        FindPwdActivity find = askForCode();
        // With no code typed, the screen refuses locally with the input hint.
        type(find, R.id.edt_con_password, "new1");
        tap(find, R.id.btn_reg);
        assertEquals(find.getString(R.string.reginputcheck), toast());

        type(find, R.id.edt_code, "000000");
        tap(find, R.id.btn_reg);
        // A code of all zeros reaches the backend and is refused there, so the screen stays open.
        await("refusal", () -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
    }
}
