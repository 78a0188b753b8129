/*
 * Tests the My Bugoo profile area against the fake backend. Signing in stores a token, and opening
 * My Bugoo checks in and shows the fetched profile. The detail screen edits fields, uploads a
 * cropped avatar and binds a phone, and each change must reach both the backend account and the
 * profile cached on the application. Sub-editors return values as activity results, which the
 * tests pass back by hand with receiveResult. A server refusal, a missing login and an empty
 * signature are also covered.
 */
package com.teldelia.ble.smartcar.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.AboutInfoActivity;
import com.teldelia.ble.smartcar.activity.LeaderActivity;
import com.teldelia.ble.smartcar.activity.LoginActivity;
import com.teldelia.ble.smartcar.activity.registerandlogin.BindPhoneActivity;
import com.teldelia.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Account;

@RunWith(RobolectricTestRunner.class)
public class MyBugooActivityTest extends MeTestSupport {

    @Test
    public void leaderOpensMyBugooWhichChecksInAndShowsTheProfile() throws Exception {
        // The signature is set on the backend account before My Bugoo opens, so it can only appear
        // if it was fetched.
        signIn("13800138000").meto = "Drive safe";
        tap(launch(LeaderActivity.class), R.id.leader_me);
        MyBugooActivity bugoo = launch(MyBugooActivity.class, started(MyBugooActivity.class));
        await("profile", () -> "Drive safe".equals(text(bugoo, R.id.tv_use_signature)));
        assertEquals("driver1", text(bugoo, R.id.tv_nick_name));
        // A successful sign-in leaves a token in the stored user JSON.
        assertTrue(SPUtils.getString(app, "user_bugooid_detial").contains("token"));

        tap(bugoo, R.id.rl_user_detial);
        started(UserDetialActivity.class);
        tap(bugoo, R.id.rl_about_us);
        started(AboutInfoActivity.class);
    }

    @Test
    public void aUserWhoLogsInMeanwhileIsCheckedInOnReturn() throws Exception {
        // My Bugoo is already open before anyone signs in; pausing and resuming it must pick up
        // the new login.
        ActivityController<MyBugooActivity> bugoo = Robolectric.buildActivity(MyBugooActivity.class).setup();
        signIn("13800138000");
        bugoo.pause().resume();
        await("profile", () -> "driver1".equals(text(bugoo.get(), R.id.tv_nick_name)));
    }

    @Test
    public void aProfileTheServerRefusesLeavesTheSignedInUserShown() throws Exception {
        signIn("13800138000");
        // Replacing the token makes the profile request fail, yet the nickname still shows and no
        // profile is cached on the application.
        SPUtils.putString(app, "user_bugooid_detial", "{\"bugooid\":1000,\"token\":\"stale\"}");
        MyBugooActivity bugoo = launch(MyBugooActivity.class);
        await("fallback", () -> "driver1".equals(text(bugoo, R.id.tv_nick_name)));
        assertNull(app.getUserDetialBugoo());
    }

    @Test
    public void editedProfileIsSavedAndThePhoneOfTheAccountFilledIn() throws Exception {
        Account account = signIn("13800138000");
        myBugoo();
        UserDetialActivity detial = launch(UserDetialActivity.class);
        await("phone filled in", () -> "13800138000".equals(account.phonenumber));
        tap(detial, R.id.tv_edit_detial);
        tap(detial, R.id.rl_use_sex);
        pressText("女");
        tap(detial, R.id.rl_use_address);
        // The address and birthday pickers are confirmed unchanged, so the checks below expect
        // their preset values: the address shown and today's date.
        pressText("确定");
        tap(detial, R.id.rl_use_birthday);
        pressText("确定");
        tap(detial, R.id.rl_use_signature);
        Intent edit = started(EditUserSignatureActivity.class);
        EditUserSignatureActivity signature = launch(EditUserSignatureActivity.class, edit);
        type(signature, R.id.et_user_signature, "Drive safe");
        tap(signature, R.id.tv_save_signature);
        // The signature editor was launched on its own, so its result code and intent are handed
        // to the detail screen by hand.
        shadowOf(detial).receiveResult(edit, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        type(detial, R.id.et_use_email, "new@mail.example");
        tap(detial, R.id.tv_edit_detial);

        // The edit button's label switches back once saving has completed.
        await("saved", () -> "编辑".equals(text(detial, R.id.tv_edit_detial)));
        assertEquals("Drive safe", account.meto);
        assertEquals("女", account.sex);
        assertEquals("北京市 东城区", account.address);
        // The birthday picker was confirmed unchanged, so today's date is expected in yyyy-MM-dd
        // form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), account.birthDay);
        assertEquals("new@mail.example", account.email);
        assertEquals("Drive safe", app.getUserDetialBugoo().getMeto());
    }

    @Test
    public void croppedAvatarIsUploadedSavedAndServed() throws Exception {
        Account account = signIn("13800138000");
        myBugoo();
        UserDetialActivity detial = launch(UserDetialActivity.class);
        tap(detial, R.id.tv_edit_detial);
        tap(detial, R.id.rl_user_head);
        pressText("本地照片");
        Intent gallery = shadowOf(detial).getNextStartedActivityForResult().intent;
        // A gallery pick with a content URI leads straight to a crop request, which is answered
        // with a 250 by 250 bitmap in the data extra.
        shadowOf(detial).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(detial).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(detial).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload result is visible only in the activity's private field, which is read by
        // reflection.
        await("upload", () -> ReflectionHelpers.getField(detial, "mUserImageUrl") != null);
        tap(detial, R.id.tv_edit_detial);

        await("saved", () -> "编辑".equals(text(detial, R.id.tv_edit_detial)));
        assertTrue(account.pic.startsWith("http://server.example:8888/icon/"));
        assertEquals(account.pic, app.getUserDetialBugoo().getIconurl());
        // The avatar URL must be fetchable from the fake server and must return bytes.
        assertTrue(new URL(account.pic).openStream().readAllBytes().length > 0);
    }

    @Test
    public void phoneIsBoundToTheProfile() throws Exception {
        Account account = signIn(null);
        myBugoo();
        UserDetialActivity detial = launch(UserDetialActivity.class);
        // An account created without a mobile shows the unbound label.
        assertEquals("未绑定", text(detial, R.id.tv_use_phone));
        tap(detial, R.id.rl_use_phone);
        BindPhoneActivity bind = launch(BindPhoneActivity.class, started(BindPhoneActivity.class));
        type(bind, R.id.et_phone, "13900139000");
        tap(bind, R.id.tv_bind);
        await("bound", bind::isFinishing);
        assertEquals("13900139000", account.phonenumber);
        assertEquals("13900139000", app.getUserDetialBugoo().getPhonenumber());
    }

    @Test
    public void profileWithoutASignedInUserOpensTheLoginScreen() {
        UserDetialActivity detial = launch(UserDetialActivity.class);
        // Without a signed-in user, the detail screen finishes and opens the login screen with a
        // return code extra.
        assertEquals(20006, started(LoginActivity.class).getIntExtra("returncode", 0));
        assertTrue(detial.isFinishing());
    }

    @Test
    public void emailEditorReturnsTheNewAddress() {
        EditUserEmailActivity email = launch(EditUserEmailActivity.class);
        type(email, R.id.et_user_email, "new@mail.example");
        tap(email, R.id.tv_save_email);
        assertEquals("new@mail.example", shadowOf(email).getResultIntent().getStringExtra("user_email"));
    }

    @Test
    public void emptySignatureIsNotTakenOver() {
        EditUserSignatureActivity signature = launch(EditUserSignatureActivity.class,
                new Intent(app, EditUserSignatureActivity.class).putExtra("Signature", "old"));
        type(signature, R.id.et_user_signature, "");
        tap(signature, R.id.tv_save_signature);
        assertTrue(signature.isFinishing());
        // An empty signature finishes the editor with RESULT_CANCELED, so no new signature is
        // returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signature).getResultCode());
    }
}
