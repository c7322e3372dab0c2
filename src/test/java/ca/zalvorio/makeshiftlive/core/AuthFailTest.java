/*
 * Tests that a session ended on the server sends the app back to sign-in. The token is revoked by
 * a direct server call, then a screen whose request answers 401 finishes itself. The main activity
 * is stopped beforehand, so its restart and resume are what must notice the ended session, finish
 * and start LoginActivity.
 */
package ca.zalvorio.makeshiftlive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarActivity;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;

public class AuthFailTest extends MainScreenSupport {

    @Test
    public void sessionEndedOnServerReturnsToLogin() {
        ActivityController<MainActivity> main = signInToMain(MANAGER);
        // The session ends on the server while the app still holds its token.
        serverCall("DELETE", "/api/live/v3/auth/sign_out?keep_user_device=true", AuthTokenStore.retrieveAuthToken(), null);

        // An employee's calendar is opened over the main screen; its schedule call answers 401.
        main.pause().stop();
        Intent toCalendar = new Intent(main.get(), EmployeeCalendarActivity.class)
                .putExtra("user id intent key", User.getAuthenticatedUser().getId());
        EmployeeCalendarActivity calendar = Robolectric.buildActivity(EmployeeCalendarActivity.class, toCalendar).setup().get();
        // Polls until the 401 has been handled and the calendar closes itself.
        waitFor(calendar::isFinishing);
        assertTrue(calendar.isFinishing());

        main.restart().resume();
        // Checked straight after resume with no wait, so the finish happens during the resume
        // itself.
        assertTrue(main.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
