/*
 * Checks the alternate sign-in buttons and the sign-in deep link. A subclass of the login screen
 * reports both provider flags as on, so its two buttons appear and each starts a browser view of
 * one of the server's OpenID pages carrying the redirect address, device type and app version; the
 * provider tapped last is placed first on the next screen. A deep link with a token signs in and
 * opens main, and one with an error shows its message.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

public class SingleSignOnTest extends SessionAppTest {

    /** The login screen of a build with adp_login_enabled and bamboo_hr_login_enabled on. */
    public static class BothProvidersLoginActivity extends LoginActivity {
        private Resources mResources;

        @Override
        public Resources getResources() {
            // The wrapper is created once and cached, so every call returns the same instance.
            if (mResources == null) {
                Resources base = super.getResources();
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Any other id falls back to the real value, so only the two provider
                        // flags change.
                        return id == R.bool.adp_login_enabled || id == R.bool.bamboo_hr_login_enabled || super.getBoolean(id);
                    }
                };
            }
            return mResources;
        }
    }

    /**
     * Taps the button, checks that a view intent was started, and returns its address.
     */
    private Uri openIdPageOf(LoginActivity login, int button) {
        login.findViewById(button).performClick();
        Intent browser = lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getData();
    }

    @Test
    public void buttonsFollowTheSettingsAndOpenTheServersOpenIdPages() {
        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the build's own flags both providers are off, so the header and the first button
        // are hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.alternate_login_header).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.alternate_login_one_button).getVisibility());

        LoginActivity login = Robolectric.buildActivity(BothProvidersLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.alternate_login_one_button).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.alternate_login_two_button).getVisibility());
        Map<String, Uri> pages = new HashMap<>();
        for (Uri page : new Uri[]{openIdPageOf(login, R.id.alternate_login_one_button),
                openIdPageOf(login, R.id.alternate_login_two_button)}) {
            // Pages are keyed by path, so the two providers must open different paths to both be
            // found.
            pages.put(page.getPath(), page);
            // Scheme and authority must match the test server's address, so the pages point at the
            // API in use.
            assertEquals(server.url(), page.getScheme() + "://" + page.getEncodedAuthority());
            assertEquals("makeshiftlive://signin", page.getQueryParameter("redirect_uri"));
            assertEquals("android", page.getQueryParameter("device_type"));
            assertEquals(app.getAppVersion(), page.getQueryParameter("app_version"));
        }
        assertTrue(pages.containsKey("/api/live/v3/auth/openid/adp"));
        // The second provider uses the generic OpenID path and names itself in the provider query
        // parameter.
        assertEquals("bamboohr", pages.get("/api/live/v3/auth/openid").getQueryParameter("provider"));

        // The provider used last comes first on the next login screen.
        Uri last = openIdPageOf(login, R.id.alternate_login_two_button);
        LoginActivity next = Robolectric.buildActivity(BothProvidersLoginActivity.class).setup().get();
        // After the second button was used, the first button of a new screen opens that same page,
        // so the order follows the last provider used.
        assertEquals(last.getPath(), openIdPageOf(next, R.id.alternate_login_one_button).getPath());
    }

    @Test
    public void deepLinkWithTokenSignsIn() {
        String token = serverToken(MANAGER);
        // The token is sent back as a query parameter on the address the OpenID pages redirect to.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("makeshiftlive://signin?token=" + token));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        waitFor(login::isFinishing);
        settle();

        assertEquals(token, AuthTokenStore.retrieveAuthToken());
        assertEquals(MANAGER, User.getAuthenticatedUser().getEmail());
        assertEquals(1, timesStarted(MainActivity.class));
        // Main is started once and asked to show the profile through its boolean extra.
        assertTrue(started(MainActivity.class).getBooleanExtra("MainActivity.INTENT_KEY_PROFILE_REQUESTED", false));
    }

    @Test
    public void deepLinkWithErrorShowsIt() {
        // The error parameter holds JSON and the status a separate code; uri building encodes both
        // values.
        Uri uri = Uri.parse("makeshiftlive://signin").buildUpon()
                .appendQueryParameter("error", "{\"error_message\":\"No account is linked to this login.\"}")
                .appendQueryParameter("status", "401")
                .build();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();

        // The snackbar shows only the error_message field taken from the JSON, and main is not
        // started.
        assertEquals("No account is linked to this login.", snackbar(login));
        assertEquals(0, timesStarted(MainActivity.class));
    }
}
