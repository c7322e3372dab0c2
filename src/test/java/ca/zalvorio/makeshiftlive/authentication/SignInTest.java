/*
 * Checks email sign-in against the test server: a good login stores the token, records the user
 * and opens main; a wrong password shows the server's message and stores nothing; the form's own
 * checks stop blank or malformed input before any request; a stored token signs in on the next
 * start; and an employee account is sent to the store page of the employee app.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

public class SignInTest extends SessionAppTest {

    @Test
    public void signInStoresTokenAndOpensMainScreen() {
        LoginActivity login = signIn();

        assertNotNull(AuthTokenStore.retrieveAuthToken());
        assertEquals(MANAGER, User.getAuthenticatedUser().getEmail());
        // peekNextStartedActivity leaves the intent in the queue, so the wait can look at it
        // repeatedly, while getNextStartedActivity below removes it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(
                        shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, MANAGER, "wrong");
        waitFor(() -> snackbar(login) != null);

        assertEquals("Invalid email or password.", snackbar(login));
        // The sign-in button is enabled again so the user can retry.
        assertTrue(login.findViewById(R.id.login_activity_button).isEnabled());
        assertNull(AuthTokenStore.retrieveAuthToken());
        assertNull(started(MainActivity.class));
    }

    @Test
    public void formRefusesEmptyPasswordAndBadEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.login_activity_username_edit);
        EditText password = login.findViewById(R.id.login_activity_password_edit);

        email.setText(MANAGER);
        // The GO editor action submits the form, so it runs the same checks as the sign-in button.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        // With the email present but the password blank, the error is set on the password field.
        assertEquals(login.getString(R.string.editText_error_blank), String.valueOf(password.getError()));

        email.setText("manager.example.com");
        password.setText(PASSWORD);
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        // With the password filled in, the malformed email gets the invalid-email error.
        assertEquals(login.getString(R.string.editText_error_email_invalid), String.valueOf(email.getError()));

        // Nothing went to the server.
        settle();
        // No snackbar and no stored token after settling means no sign-in request got a reply.
        assertNull(snackbar(login));
        assertNull(AuthTokenStore.retrieveAuthToken());
    }

    @Test
    public void storedSessionSignsInByItselfOnTheNextStart() {
        signIn();
        waitFor(() -> started(MainActivity.class) != null);
        String token = app.getApiManager().getAuthToken();

        // The next start: a new API manager takes the token from the encrypted store.
        DebugUtil.setApiEndpoint(app, server.url());
        assertEquals(token, app.getApiManager().getAuthToken());
        // Counts are taken before the new start so exactly one more main start and no extra
        // onboarding start can be checked.
        int before = timesStarted(MainActivity.class);
        int onboarding = timesStarted(OnboardingActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();

        // With the stored token the login screen finishes itself without showing the form.
        assertTrue(login.isFinishing());
        assertEquals(before + 1, timesStarted(MainActivity.class));
        assertEquals(onboarding, timesStarted(OnboardingActivity.class));
    }

    @Test
    public void employeeIsSentToTheEmployeeApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Valid credentials, but for an employee account, which this app refuses.
        submit(login, "sam@example.com", PASSWORD);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("This app is for managers. Please use the employee app.", shadowOf(dialog).getMessage());
        // The positive button is labelled with the app-name format filled with "Employee".
        assertEquals(login.getString(R.string.get_makeshift, "Employee"),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = lastStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.employee", store.getDataString());
        assertTrue(login.isFinishing());
        // The refused employee is not left signed in.
        assertFalse(app.getApiManager().isLoggedIn());
    }
}
