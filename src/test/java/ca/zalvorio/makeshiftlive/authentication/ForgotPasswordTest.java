/*
 * Checks the forgot-password flow on the login screen: the helper types an email, opens the reset
 * panel and submits it, and the tests expect the check-your-email dialog for a known account and
 * the server's error in a snackbar for an unknown one, never both.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

public class ForgotPasswordTest extends SessionAppTest {

    private LoginActivity requestReset(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_username_edit)).setText(email);
        login.findViewById(R.id.login_activity_text_forgotpassword).performClick();
        // The forgot-password link must reveal the reset panel before its submit button can be
        // tapped.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_activity_forgotpassword_container).getVisibility());
        login.findViewById(R.id.login_activity_forgotpassword_submit).performClick();
        return login;
    }

    @Test
    public void knownEmailGetsTheCheckYourEmailDialog() {
        LoginActivity login = requestReset(MANAGER);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(login.getString(R.string.request_reset_password_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // On success the result is shown only in the dialog, with no snackbar.
        assertNull(snackbar(login));
    }

    @Test
    public void unknownEmailShowsTheError() {
        LoginActivity login = requestReset("nobody@example.com");
        waitFor(() -> snackbar(login) != null);

        assertEquals("No account uses that email address.", snackbar(login));
        // On failure only the snackbar appears and no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
