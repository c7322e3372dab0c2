/*
 * Tests the main screen's slide menu: the signed-in user's name and email, the screen each item
 * puts in the content frame, the approvals badge, and sign-out. tap clicks an item and runs
 * pending fragment transactions at once, so the content frame can be read straight after without
 * waiting. The badge test builds the main activity by hand from the intent the login screen
 * started, so it can stop the server between creation and resume.
 */
package ca.zalvorio.makeshiftlive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.announcements.AnnouncementsFragment;
import ca.zalvorio.makeshiftlive.approvals.ApprovalsFragment;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.EmployeesFragment;
import ca.zalvorio.makeshiftlive.employees.all.EmployeesAllFragment;
import ca.zalvorio.makeshiftlive.settings.SettingsFragment;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;

public class SlideMenuTest extends MainScreenSupport {

    private Fragment tap(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        // Without this the replace requested by the click would still be queued and the old
        // fragment would be returned.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
    }

    @Test
    public void menuShowsUserAndSwitchesScreens() {
        MainActivity main = signInToMain(MANAGER).get();

        assertEquals("Alex Manager", ((TextView) main.findViewById(R.id.slide_menu_name)).getText().toString());
        assertEquals(MANAGER, ((TextView) main.findViewById(R.id.slide_menu_email)).getText().toString());
        // The seeded profile allows the chat bot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slide_menu_chatbot).getVisibility());

        assertTrue(tap(main, R.id.slide_menu_directory) instanceof EmployeesAllFragment);
        assertTrue(tap(main, R.id.slide_menu_approvals_group) instanceof ApprovalsFragment);
        assertTrue(tap(main, R.id.slide_menu_announcements) instanceof AnnouncementsFragment);
        assertTrue(tap(main, R.id.slide_menu_settings) instanceof SettingsFragment);
        assertTrue(tap(main, R.id.slide_menu_employees) instanceof EmployeesFragment);
        // The chat bot opens over the current screen as a dialog.
        assertTrue(tap(main, R.id.slide_menu_chatbot) instanceof EmployeesFragment);
        // The chat sits under its tag rather than in the content frame.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHATBOT"));
    }

    @Test
    public void badgeShowsPendingApprovalsFromTheFirstRequest() {
        LoginActivity login = signIn();
        // Waits until login has started its next activity, the main screen, whose intent is used
        // below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Read from the server so the expected text matches whatever count the seeded data gives.
        String count = String.valueOf(serverGet("approval_requests").optInt("count"));
        // Only created for now; start and resume follow after the server is stopped.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).create();
        // The settings call is queued after the badge request made while the screen is created.
        waitFor(() -> Settings.getSettings() != null);
        // The server goes away, so the menu's own refresh when it comes into view gets nothing.
        server.stop();

        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        TextView badge = main.findViewById(R.id.slide_menu_approvals_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Matching the server's count proves the badge kept the value fetched during creation.
        assertEquals(count, badge.getText().toString());
    }

    @Test
    public void signOutEndsSessionAndOpensLogin() {
        MainActivity main = signInToMain(MANAGER).get();
        // Read before sign-out so the old token can be tried against the server afterwards.
        String token = AuthTokenStore.retrieveAuthToken();

        main.findViewById(R.id.slide_menu_sign_out).performClick();
        waitFor(main::isFinishing);

        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The local signed-in user is cleared.
        assertNull(User.getAuthenticatedUser());
        // A 401 for the old token shows the session ended on the server as well as locally.
        assertEquals(401, serverCall("GET", "/api/live/v3/user", token, null).optInt("status"));
    }
}
