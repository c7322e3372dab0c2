package ca.zalvorio.makeshiftlive.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;

/** Signs in and opens the main screen with the intent the login screen starts it with. */
public abstract class MainScreenSupport extends AppTest {

    protected ActivityController<MainActivity> openMain(String email, Bundle extras) {
        LoginActivity login = signIn(email, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    protected ActivityController<MainActivity> openMain() {
        return openMain(MANAGER, null);
    }

    /** What the stand-in server answers to the signed-in user for a call: status, then body. */
    protected String serverCall(String method, String path, String body) {
        return serverCall(method, path, body, AuthTokenStore.retrieveAuthToken());
    }

    /** The stand-in server's JSON answer to the signed-in user's GET. */
    protected JSONObject serverGet(String path) {
        String answer = serverCall("GET", path, null);
        try {
            return new JSONObject(answer.substring(answer.indexOf(' ') + 1));
        } catch (JSONException e) {
            throw new IllegalStateException(answer, e);
        }
    }

    protected String serverCall(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/live/v3/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token token=\"" + token + "\"");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(bytes);
            }
            return status + " " + bytes.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
