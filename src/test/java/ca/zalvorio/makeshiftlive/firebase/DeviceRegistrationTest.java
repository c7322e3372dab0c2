/*
 * Checks that the app registers the device's messaging token with the server through WorkManager
 * work tagged with FirebaseRegistrationWorker's class name. A main-screen sign-in or a new token
 * enqueues that work, and it waits on its constraints. registerOnline() releases it through the
 * test driver and waits for it to finish. Each test then reads the server's user_devices rows.
 * Work must be enqueued before registration() or registerOnline() is called, since registration()
 * returns null when none exists.
 */
package ca.zalvorio.makeshiftlive.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class DeviceRegistrationTest extends Pushes {

    private WorkInfo registration() {
        try {
            // Takes the last entry listed for the tag. With nothing enqueued it returns null, and
            // registerOnline() then fails on getId().
            List<WorkInfo> all = WorkManager.getInstance(app).getWorkInfosByTag(FirebaseRegistrationWorker.class.getName()).get();
            return all.isEmpty() ? null : all.get(all.size() - 1);
        } catch (Exception e) {
            // Turns the future's checked exceptions into a test failure, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** The device is online, so WorkManager runs the registration; waits until it has finished. */
    private WorkInfo.State registerOnline() {
        // Enqueued work stays ENQUEUED in the test WorkManager until the driver reports its
        // constraints met.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(registration().getId());
        // waitFor idles the main looper for up to ten seconds, because the worker's server call
        // may come back after this line.
        waitFor(() -> registration().getState().isFinished());
        return registration().getState();
    }

    private void newToken(String token) {
        // This is the action FCM uses to hand the service a refreshed token, which is read from
        // the "token" extra.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        deliver(intent);
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void mainScreenRegistersTheDeviceWithTheServer() {
        // Opening the main screen after sign-in is what enqueues the registration here.
        signInToMain(MANAGER);

        assertEquals(WorkInfo.State.SUCCEEDED, registerOnline());
        List<JsonObject> devices = server.rows("user_devices");
        assertEquals(1, devices.size());
        JsonObject device = devices.get(0);
        // User 1 is the signed-in manager, so the row belongs to the account that registered.
        assertEquals(1, device.get("user_id").getAsLong());
        assertEquals("android", device.get("device_type").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), device.get("device_token").getAsString());
        assertEquals("2.15.2", device.get("app_version").getAsString());

        // The next start of the main screen sends the registered token no more.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A newly enqueued run would be the last entry and, with constraints unmet, would not read
        // SUCCEEDED. So this shows that no second registration was queued.
        assertEquals(WorkInfo.State.SUCCEEDED, registration().getState());
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void aNewTokenIsRegisteredWhileSignedIn() {
        // The plain sign-in stops at the login screen, so the work here comes from the token
        // below.
        signIn();

        newToken("fresh-token");

        assertEquals(WorkInfo.State.SUCCEEDED, registerOnline());
        assertEquals("fresh-token", server.rows("user_devices").get(0).get("device_token").getAsString());
    }

    @Test
    public void registrationEndsWithoutPlayServices() {
        signIn();
        newToken("fresh-token");

        assertEquals(WorkInfo.State.FAILED, registerOnline());
        assertTrue(server.rows("user_devices").isEmpty());
    }

    @Test
    @Config(shadows = PlayServicesInstalled.class)
    public void registrationEndsWhenSignedOutBeforeItRuns() {
        ActivityController<MainActivity> main = signInToMain(MANAGER);
        // Offline still, the manager signs out.
        main.get().findViewById(R.id.slide_menu_sign_out).performClick();
        waitFor(() -> !app.getApiManager().isLoggedIn());

        // Once released, the work finds no signed-in user and fails without writing a device row.
        assertEquals(WorkInfo.State.FAILED, registerOnline());
        assertTrue(server.rows("user_devices").isEmpty());
    }
}
