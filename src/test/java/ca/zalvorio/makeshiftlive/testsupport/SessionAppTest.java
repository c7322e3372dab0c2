package ca.zalvorio.makeshiftlive.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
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

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;

/**
 * AppTest with what the sign-in and session tests look at: the screens the app started, the
 * snackbar it shows, and the stand-in server as another client sees it.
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

    /** Fills the login form and taps the login button. */
    protected void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_activity_username_edit)).setText(email);
        ((EditText) login.findViewById(R.id.login_activity_password_edit)).setText(password);
        login.findViewById(R.id.login_activity_button).performClick();
    }

    /**
     * Signs in through the login screen and opens the main screen it starts; the finished login
     * screen then stops, as the system would do.
     */
    protected ActivityController<MainActivity> signInToMain(String email) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        submit(login.get(), email, PASSWORD);
        waitFor(() -> started(MainActivity.class) != null);
        login.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        login.stop().destroy();
        return main;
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
