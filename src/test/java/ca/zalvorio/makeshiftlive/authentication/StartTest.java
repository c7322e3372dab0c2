/*
 * Checks that the app starts with its own application class and a database session, and that the
 * login screen comes up showing the username field, the password field and the login button.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.testsupport.AppTest;

public class StartTest extends AppTest {

    @Test
    public void startShowsLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MakeShiftLiveApp);
        assertNotNull(app.getDAOSession());

        // setup() takes the activity through create, start and resume, so its layout is inflated
        // and shown before the views are read.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_activity_username_edit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_activity_password_edit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_activity_button).getVisibility());
    }
}
