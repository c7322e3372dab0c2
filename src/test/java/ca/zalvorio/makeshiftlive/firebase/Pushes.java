package ca.zalvorio.makeshiftlive.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/**
 * What the host does for pushes: WorkManager (its test setup, running work at once), FCM's delivery
 * of a data message to the app's messaging service, and the notifications the system shows.
 */
abstract class Pushes extends SessionAppTest {

    @Before
    public void workManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        NotificationsPosted.ALL.clear();
    }

    /** A data message as FCM hands it to the service: its RECEIVE intent with the data keys. */
    protected void push(String message, JSONObject attributes) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("google.message_id", "m-" + System.nanoTime());
        intent.putExtra("from", "sender");
        intent.putExtra("message", message);
        intent.putExtra("other_attributes", attributes.toString());
        deliver(intent);
        waitFor(() -> true);
        // Pushes come one after another, not in the same millisecond.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Hands an intent to the app's messaging service, as FCM does, which then stops. */
    protected static void deliver(Intent intent) {
        ServiceController<MakeshiftFirebaseMessageService> service = Robolectric.buildService(MakeshiftFirebaseMessageService.class).create();
        service.get().handleIntent(intent);
        service.destroy();
    }

    protected static JSONObject attributes(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return o;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    protected List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A device where Google Play services is installed and up to date. */
    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The system's notification manager, keeping every notification posted in the test, in order. */
    @Implements(NotificationManager.class)
    public static class NotificationsPosted extends ShadowNotificationManager {
        static final List<Notification> ALL = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            ALL.add(notification);
            super.notify(tag, id, notification);
        }
    }
}
