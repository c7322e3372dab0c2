/*
 * Checks that a session that stayed in the background past the configured threshold ends on
 * return: pausing and stopping main records the time of entering the background, the test moves
 * that stored time back, and starting main again must open login, finish main, clear the token and
 * get the old token refused by the server.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

public class AutoLogoutTest extends SessionAppTest {

    @Test
    public void longTimeInTheBackgroundSignsOutToTheLoginScreen() throws Exception {
        ActivityController<MainActivity> main = signInToMain(MANAGER);
        String token = app.getApiManager().getAuthToken();

        main.pause().stop();
        long left = PreferencesUtil.getTimestampOfLastEntryIntoBackground();
        assertTrue(left > 0);
        // The app stays away a little longer than the threshold.
        int threshold = app.getResources().getInteger(R.integer.auto_logout_background_threshold_in_milliseconds);
        // The stored time is moved back by threshold + 1 ms, so a threshold of 1000 ms gives a
        // time 1001 ms earlier, just past the limit; commit() writes it synchronously, before the
        // restart reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("TIMESTAMP_OF_LAST_ENTRY_INTO_BACKGROUND_KEY", left - threshold - 1).commit();

        main.start().resume();
        waitFor(() -> started(LoginActivity.class) != null);

        assertTrue(main.get().isFinishing());
        assertNull(app.getApiManager().getAuthToken());
        // A 401 for the old token shows that the sign-out also ended the session on the server.
        assertEquals(401, serverCall("GET", "/api/live/v3/user", token, null).getInt("status"));
    }
}
