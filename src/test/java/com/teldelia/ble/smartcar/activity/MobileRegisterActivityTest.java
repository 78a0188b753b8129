/*
 * Checks registering by mobile number: terms, SMS code, new account, and the new account filled
 * into the login screen. The register helper walks every step, and the tests vary only the code
 * and where the screen is started from.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileRegisterActivityTest extends AppTestSupport {

    /** Agrees to the terms, asks for a code and types the code and the new account in. */
    private MobileRegisterActivity register(Intent intent, String code) throws Exception {
        MobileRegisterActivity register = launch(MobileRegisterActivity.class, intent);
        type(register, R.id.register_mobile_et, "13900139000");
        tap(register, R.id.accept_choose_tv);
        tap(register, R.id.register_next_btn1);
        // The code field appears only after the code request, so the helper waits for it.
        await("code screen", () -> register.findViewById(R.id.register_code_et) != null);
        // A null code means the one the backend last sent, so registration succeeds; any other
        // code is typed as given.
        type(register, R.id.register_code_et, code == null ? backend.lastCode() : code);
        tap(register, R.id.register_next_btn2);
        type(register, R.id.register_username_et, "driver3");
        type(register, R.id.register_password_et, "secret3");
        type(register, R.id.register_surepassword_et, "secret3");
        tap(register, R.id.register_finish_btn);
        return register;
    }

    @Test
    public void newAccountIsFilledInOnTheLoginScreenAndCanLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.register);
        Intent intent = started(MobileRegisterActivity.class);

        MobileRegisterActivity register = register(intent, null);
        await("registered", register::isFinishing);
        // Registration finishes with 20002, and its result intent carries the new mobile number
        // back to the login screen.
        assertEquals(20002, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(intent, 20002, shadowOf(register).getResultIntent());
        assertEquals("13900139000", text(login, R.id.username));

        // The new account logs in with the password chosen at registration.
        type(login, R.id.password, "secret3");
        tap(login, R.id.getLogin);
        await("login", login::isFinishing);
        assertEquals("driver3", app.getmUserInfo().getUserId());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The wrong code is refused by the backend, so the screen stays open.
        MobileRegisterActivity register = register(new Intent(app, MobileRegisterActivity.class), "000000");
        await("refusal", () -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void noCodeIsSentBeforeTheTermsAreAccepted() throws Exception {
        MobileRegisterActivity register = launch(MobileRegisterActivity.class);
        type(register, R.id.register_mobile_et, "13900139000");
        tap(register, R.id.register_next_btn1);
        // Without accepting the terms, no code is requested; after accepting, the seven-digit
        // number is refused as invalid.
        assertEquals(register.getString(R.string.accept_read), toast());
        type(register, R.id.register_mobile_et, "1390013");
        tap(register, R.id.accept_choose_tv);
        tap(register, R.id.register_next_btn1);
        assertEquals(register.getString(R.string.phone_illegal), toast());
        // Neither attempt makes the backend send a code.
        assertNull(backend.lastCode());
    }
}
