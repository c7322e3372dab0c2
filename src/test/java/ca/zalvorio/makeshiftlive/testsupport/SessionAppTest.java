package ca.zalvorio.makeshiftlive.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;

/**
 * AppTest with what the sign-in and session tests look at: the screens the app started, the
 * snackbar and texts it shows, the main screen it opens, and the stand-in server as another client
 * sees it.
 */
public abstract class SessionAppTest extends AppTest {
    private final List<Intent> started = new ArrayList<>();

    /** Every activity the app has started in this test, oldest first. */
    protected List<Intent> started() {
        ShadowApplication shadow = shadowOf(app);
        List<Intent> latest = new ArrayList<>();
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            latest.add(0, i);
        }
        started.addAll(latest);
        return started;
    }

    private List<Intent> startedOf(Class<? extends Activity> screen) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : started()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found.add(i);
            }
        }
        return found;
    }

    /** The last activity of that class the app started, or null. */
    protected Intent started(Class<? extends Activity> screen) {
        List<Intent> found = startedOf(screen);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    protected int timesStarted(Class<? extends Activity> screen) {
        return startedOf(screen).size();
    }

    /** The last activity started, whatever it is (e.g. the browser's ACTION_VIEW). */
    protected Intent lastStarted() {
        List<Intent> all = started();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The text of the snackbar the screen shows, or null. */
    protected String snackbar(Activity activity) {
        waitFor(() -> true);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the view with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Signs in through the login screen and opens the main screen it starts; the finished login
     * screen then stops, as the system would do. before runs first, on the main screen's intent
     * (extras, preferences).
     */
    protected ActivityController<MainActivity> signInToMain(String email, Consumer<Intent> before) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), email, PASSWORD);
        waitFor(() -> started(MainActivity.class) != null);
        assertNotNull("signed in", started(MainActivity.class));
        login.pause();
        before.accept(started(MainActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        login.stop().destroy();
        return main;
    }

    protected ActivityController<MainActivity> signInToMain(String email) {
        return signInToMain(email, intent -> { });
    }

    /** A call to the stand-in server as another client: {"status": code, "body": answer}. */
    protected JSONObject serverCall(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", "Token token=\"" + token + "\"");
            }
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return new JSONObject().put("status", status).put("body", new JSONObject(body));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in at the stand-in server as another client would, and returns the token. */
    protected String serverToken(String email) {
        try {
            return serverCall("POST", "/api/live/v3/auth/sign_in", null,
                    new JSONObject().put("email", email).put("password", PASSWORD).toString())
                    .getJSONObject("body").getString("authentication_token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
