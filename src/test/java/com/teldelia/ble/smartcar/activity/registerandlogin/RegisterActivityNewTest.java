/*
 * Covers registration by phone or e-mail. The user asks for a code, types the code the fake
 * backend last sent into the password field, accepts the terms and moves on to set a password.
 * When the screen is started for a third-party sign-in, the third-party ID is instead bound to the
 * verified phone. askForCode runs first in every test, since each path needs the code-sent dialog
 * before it can continue.
 */
package com.teldelia.ble.smartcar.activity.registerandlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityNewTest extends AppTestSupport {

    private RegisterActivityNew askForCode(Intent intent, String id) throws Exception {
        RegisterActivityNew register = launch(RegisterActivityNew.class, intent);
        type(register, R.id.et_id, id);
        tap(register, R.id.tv_get_ver_code);
        await("code sent", () -> "验证码发送成功，请查收".equals(dialogText(R.id.txt_msg)));
        return register;
    }

    @Test
    public void phoneRegistrationEndsWithThePasswordSet() throws Exception {
        RegisterActivityNew register = askForCode(new Intent(app, RegisterActivityNew.class), "13700137000");
        // The verification code goes into et_password, which this screen uses for the code.
        type(register, R.id.et_password, backend.lastCode());
        tap(register, R.id.cb_user_protocl);
        tap(register, R.id.tv_next_step);
        await("password screen", register::isFinishing);
        Intent next = started(ConfirmPasswordActivity.class);
        // The password screen receives the new account's bugooid, which must be positive.
        assertTrue(next.getIntExtra("bugooid", 0) > 0);

        ConfirmPasswordActivity confirm = launch(ConfirmPasswordActivity.class, next);
        type(confirm, R.id.et_password, "secret4");
        type(confirm, R.id.et_password_confirm, "secret5");
        tap(confirm, R.id.tv_finish);
        // Mismatched entries are refused with a dialog, and the screen stays open until they
        // match.
        assertEquals("两次输入的密码不一致", dialogText(R.id.txt_msg));
        type(confirm, R.id.et_password_confirm, "secret4");
        tap(confirm, R.id.tv_finish);
        await("password set", confirm::isFinishing);
        assertEquals("密码设置成功", toast());
    }

    @Test
    public void thirdPartySignInIsBoundToTheVerifiedPhone() throws Exception {
        Intent intent = new Intent(app, RegisterActivityNew.class).putExtra("Jump_Tag", "login_third")
                .putExtra("third_type", 1).putExtra("third_id", "qq-77");
        RegisterActivityNew register = askForCode(intent, "13700137001");
        type(register, R.id.et_password, backend.lastCode());
        // On the third-party path no terms box is ticked before moving on.
        tap(register, R.id.tv_next_step);
        await("bound", () -> backend.restAccount("13700137001") != null
                && "qq-77".equals(backend.restAccount("13700137001").thirdId));
        // The third-party type passed as 1 is stored on the account.
        assertEquals(1, backend.restAccount("13700137001").thirdType);
    }

    @Test
    public void wrongCodeOrTermsNotAcceptedStopsRegistration() throws Exception {
        RegisterActivityNew register = askForCode(new Intent(app, RegisterActivityNew.class), "someone@mail.example");
        type(register, R.id.et_password, backend.lastCode());
        tap(register, R.id.tv_next_step);
        // With a correct code but the terms not accepted, a dialog stops the step.
        assertEquals("请同意使用条款和隐私政策", dialogText(R.id.txt_msg));

        tap(register, R.id.cb_user_protocl);
        type(register, R.id.et_password, "000000");
        // A wrong code is refused asynchronously; the screen stays open and nothing new is
        // started.
        tap(register, R.id.tv_next_step);
        await("refusal", () -> "验证码有误，请核对".equals(dialogText(R.id.txt_msg)));
        assertFalse(register.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
