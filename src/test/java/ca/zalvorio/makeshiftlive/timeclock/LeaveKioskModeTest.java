/*
 * Covers leaving kiosk mode. While the mode is on, a newly opened main screen finishes at once.
 * The admin page asks for the signed-in manager's password: the right one clears timeclock mode,
 * finishes the kiosk and starts login, while a wrong one shows a toast and keeps the mode and the
 * token.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

public class LeaveKioskModeTest extends Kiosk {

    /**
     * Types the password on the admin page and taps Continue, returning the button so a test can
     * check its state.
     */
    private MSLButton continueWith(String password) {
        ((EditText) view(R.id.admin_password)).setText(password);
        MSLButton button = (MSLButton) view(R.id.admin_continue_button);
        button.performClick();
        return button;
    }

    @Test
    public void adminPasswordLeavesKioskModeForTheLoginScreen() {
        openKiosk();
        assertTrue(PreferencesUtil.isInTimeclockMode());
        // Meanwhile every other screen opens the kiosk instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new main screen finishes as soon as it is set up.
        assertTrue(main.isFinishing());
        assertNotNull(started(TimeclockActivity.class));

        // The admin button opens the password page, whose prompt names the manager signed in.
        view(R.id.admin_button).performClick();
        assertSame(view(R.id.admin_container), page());
        assertEquals("Alex Manager, enter your password to continue.",
                ((TextView) view(R.id.admin_prompt_text)).getText().toString());
        continueWith(PASSWORD);
        // Login is started only once the password check has finished, so the test waits for it.
        waitFor(() -> started(LoginActivity.class) != null);

        assertNotNull(started(LoginActivity.class));
        assertTrue(kiosk.get().isFinishing());
        assertFalse(PreferencesUtil.isInTimeclockMode());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        openKiosk();
        view(R.id.admin_button).performClick();
        page();

        MSLButton button = continueWith("guess");
        // The toast is the only sign that the refused check has finished.
        waitFor(() -> toast() != null);

        assertEquals("Incorrect password.", toast());
        assertTrue(button.isEnabled());
        assertSame(view(R.id.admin_container), page());
        assertFalse(kiosk.get().isFinishing());
        assertTrue(PreferencesUtil.isInTimeclockMode());
        // With the token kept and no login started, a wrong password signs nobody out.
        assertNotNull(AuthTokenStore.retrieveAuthToken());
        assertNull(started(LoginActivity.class));
    }
}
