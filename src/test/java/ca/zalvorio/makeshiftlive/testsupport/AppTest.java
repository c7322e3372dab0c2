package ca.zalvorio.makeshiftlive.testsupport;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import stubserver.StubServer;

/**
 * Starts a fresh stand-in server for each test and points the running app at it, as the README's
 * start does.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /** The seeded manager of the stand-in server (stubs/server/src/main/resources/seed.json). */
    protected static final String MANAGER = "manager@example.com";
    protected static final String PASSWORD = "secret";

    protected StubServer server;
    protected MakeShiftLiveApp app;

    /**
     * Robolectric gives each test a new app but keeps static state, which one process would not
     * carry over: the event bus still holds the screens of earlier tests, the terms helper the
     * earlier app's preferences.
     */
    @Before
    public void freshProcess() throws Exception {
        Bus bus = BusProvider.getInstance();
        for (String name : new String[]{"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(bus)).clear();
        }
        Field terms = MakeShiftLiveApp.class.getDeclaredField("termsUtil");
        terms.setAccessible(true);
        terms.set(null, null);
        // Material's snackbar queue is process-wide too: an earlier test's snackbar would hold back
        // this test's.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @Before
    public void startServer() {
        server = StubServer.start(0);
        app = MakeShiftLiveApp.getApp();
        DebugUtil.setApiEndpoint(app, server.url());
        // The host has no Play services; the main screen's one-time notice about it is taken as
        // already seen, so that it does not stand over the dialogs the tests look at.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(MainActivity.PLAY_SERVICES_REQUESTED_KEY, true).commit();
    }

    /** The server calls still under way come back while this test's server runs, not in the next test. */
    @After
    public void stopServer() {
        settle();
        server.stop();
    }

    /** Waits until the server calls made so far have come back (they run one after another). */
    protected void settle() {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    /** Signs in through the login screen, as a person would, and waits for the profile. */
    protected LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, email, password);
        waitFor(() -> User.getAuthenticatedUser() != null);
        return login;
    }

    /** Fills the login form and taps the login button. */
    protected void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_activity_username_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_activity_password_edit)).setText(password);
        login.findViewById(R.id.login_activity_button).performClick();
    }

    protected LoginActivity signIn() {
        LoginActivity login = signIn(MANAGER, PASSWORD);
        assertTrue("signed in", User.getAuthenticatedUser() != null);
        return login;
    }

    /** Runs the main looper until the app's server calls have come back, or the time is up. */
    protected void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
