/*
 * Covers the about screen, its hidden engineering mode and the feedback screen. The engineering
 * password dialog is reached by tapping the logo, and the feedback tests read the result both from
 * the toast and from the opinions the backend stored.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.MeTestSupport;
import com.teldelia.ble.smartcar.activity.me.ProjectActivity;
import com.teldelia.ble.smartcar.view.UserAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutInfoActivityTest extends MeTestSupport {

    /**
     * Six logo taps open a dialog whose view is the password field; the positive button submits
     * the typed password.
     */
    private AboutInfoActivity engineeringPassword(String password) {
        AboutInfoActivity about = launch(AboutInfoActivity.class);
        for (int i = 0; i < 6; i++) {
            tap(about, R.id.iv_logo);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the screen that the accepted password starts, or the toast for a refused
        // one, be posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    @Test
    public void aboutShowsTheVersionTheAgreementAndTheLinks() {
        AboutInfoActivity about = launch(AboutInfoActivity.class);
        assertEquals("V1.0", text(about, R.id.version));
        tap(about, R.id.accept_tv);
        // The agreement must be a UserAgreementDialog that is already showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreementDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(about, R.id.guanwang_tv);
        // The site link is opened through an intent whose data is the site address.
        assertEquals("http://www.vendor.example", shadowOf(app).getNextStartedActivity().getDataString());
        tap(about, R.id.helpandback_rl);
        started(FeedbackActivity.class);
    }

    @Test
    public void engineeringModeShowsTheStoredTyreIds() {
        // Only the left-front and right-rear IDs are set, and only those two fields are checked on
        // the project screen.
        app.setTyreIDLeftFront("0A1B2");
        app.setTyreIDRightRear("1C3D4");
        engineeringPassword("ENGINEERING_PASSWORD");
        // The accepted password starts the project screen; it is built from the intent that
        // started it.
        ProjectActivity project = launch(ProjectActivity.class, started(ProjectActivity.class));
        assertEquals("0A1B2", text(project, R.id.tv_lf));
        assertEquals("1C3D4", text(project, R.id.tv_rr));
    }

    @Test
    public void wrongEngineeringPasswordIsRefused() {
        engineeringPassword("guess");
        assertEquals("请输入正确的工程密码", toast());
        // A refused password starts no screen at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentAndTheFieldCleared() throws Exception {
        signIn("13800138000");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        type(feedback, R.id.content, "The alarm could be louder.");
        tap(feedback, R.id.submit);
        // Sending goes through the backend, so the test waits for the thanks toast before reading
        // the field.
        await("sent", () -> "感谢您的反馈".equals(toast()));
        assertEquals("", text(feedback, R.id.content));
        // The backend stores each opinion as the user ID, a colon and the text, so driver1 sent
        // the one shown.
        assertEquals("driver1: The alarm could be louder.", backend.me.opinions.get(0));
    }

    @Test
    public void tooShortFeedbackIsRefusedAndASignedOutUserIsSentToLogin() {
        // Nobody is signed in here, so the length check runs before the sign-in check.
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Nine characters are refused with the input hint; the 27-character text below passes the
        // length check.
        type(feedback, R.id.content, "Too short");
        tap(feedback, R.id.submit);
        assertEquals(feedback.getString(R.string.fd_input), toast());
        type(feedback, R.id.content, "Long enough but signed out.");
        tap(feedback, R.id.submit);
        started(LoginActivity.class);
        // Neither attempt reaches the backend, so no opinion is stored.
        assertTrue(backend.me.opinions.isEmpty());
    }
}
