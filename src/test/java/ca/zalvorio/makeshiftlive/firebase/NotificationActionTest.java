/*
 * Checks the action buttons on approval notifications. Each test pushes a data message, then taps
 * a button by running FCMNotificationActionService on the intent saved in that action's
 * PendingIntent. It then checks the server's rows and the texts the notification was reposted
 * with. NotificationsPosted keeps every post in order, so updates() reads the progress texts that
 * followed the first post, while shown() gives what is still visible. Each test starts with the
 * manager signed in on the main screen and waits for Settings to load.
 */
package ca.zalvorio.makeshiftlive.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.data.generated.Settings;

/**
 * Every notify() goes through this shadow into NotificationsPosted.ALL, which Pushes clears before
 * each test, so earlier tests leave no posts behind.
 */
@Config(shadows = Pushes.NotificationsPosted.class)
public class NotificationActionTest extends Pushes {

    @Before
    public void signedInWithSettings() {
        signInToMain(MANAGER);
        // Settings arrive through a server call after sign-in; the loop polls until they are
        // stored.
        waitFor(() -> Settings.getSettings() != null);
    }

    /** Taps the notification's button with that label, as the system starts its service. */
    private void tap(String label) {
        // Only the first visible notification is searched; the tests push one message each.
        Notification n = shown().get(0);
        for (Notification.Action action : n.actions) {
            if (action.title.toString().equals(label)) {
                // The intent service is created, run directly on the saved intent, then destroyed,
                // as the system would do for one tap.
                IntentServiceController<FCMNotificationActionService> service = Robolectric.buildIntentService(FCMNotificationActionService.class).create();
                service.get().onHandleIntent(shadowOf(action.actionIntent).getSavedIntent());
                service.destroy();
                return;
            }
        }
        // The test fails if no button carries the label, rather than passing silently.
        throw new AssertionError("no button " + label);
    }

    /** The texts the notification showed after the push, in order. */
    private static List<String> updates() {
        List<String> texts = new ArrayList<>();
        // Index 0 is the push's own notification; each later post is an update. For example,
        // [push, "Approving…", "Shift assigned"] yields those two texts.
        for (Notification n : NotificationsPosted.ALL.subList(1, NotificationsPosted.ALL.size())) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    private String showing() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shown()) texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Used as the assertion message, so a failure lists the texts still showing.
        return texts.toString();
    }

    private boolean stored(String table, Predicate<JsonObject> which) {
        return server.rows(table).stream().anyMatch(which);
    }

    private static long num(JsonObject row, String key) {
        // Missing keys and JSON nulls both read as 0, so predicates can run over rows lacking the
        // column.
        return row.get(key) == null || row.get(key).isJsonNull() ? 0 : row.get(key).getAsLong();
    }

    @Test
    public void approvingAShiftReplyAssignsTheEmployee() {
        // Sam's own shift that day is off the schedule, so the catering shift fits the daily limit.
        assertEquals(200, serverCall("DELETE", "/api/live/v3/shifts/1012", AuthTokenStore.retrieveAuthToken(), null).optInt("status"));
        // Id 400 is the available shift, and user_id 2 is the employee who asked for it.
        push("Sam asked for the catering shift", attributes("category", "APPROVAL", "type", "AVAILABLE_SHIFT_REPLY", "id", 400, "user_id", 2));

        tap("APPROVE");

        // The assignment shows as an assigned_users row joining shift 400 and user 2.
        assertTrue(stored("assigned_users", a -> num(a, "available_shift_id") == 400 && num(a, "user_id") == 2));
        assertEquals(List.of("Approving…", "Shift assigned"), updates());
        // After success the notification is removed, so nothing stays visible.
        assertTrue(showing(), shown().isEmpty());
    }

    @Test
    public void aShiftThatBreaksTheFatigueRuleIsNotAssigned() {
        push("Morgan asked for the brunch shift", attributes("category", "APPROVAL", "type", "AVAILABLE_SHIFT_REPLY", "id", 403, "user_id", 5));

        tap("APPROVE");

        // The server refuses the assignment, so no row is created. The second update passes on the
        // refusal text.
        assertTrue(server.rows("assigned_users").isEmpty());
        assertEquals(List.of("Approving…", "This shift would break fatigue rules. Open the app to review it."), updates());
    }

    @Test
    public void approvingAnExchangeSwapsTheShifts() {
        push("Jamie accepted Sam's swap", attributes("category", "APPROVAL", "type", "EXCHANGE", "id", 700, "user_id", 8));

        tap("APPROVE");

        // Approval removes exchange 700 and trades owners: shift 1014 goes to user 8 and shift
        // 1168 to user 2.
        assertTrue(server.rows("exchanges").stream().noneMatch(e -> num(e, "id") == 700));
        assertTrue(stored("shifts", s -> num(s, "id") == 1014 && num(s, "user_id") == 8));
        assertTrue(stored("shifts", s -> num(s, "id") == 1168 && num(s, "user_id") == 2));
        assertEquals(List.of("Approving…", "Exchange approved"), updates());
        assertTrue(showing(), shown().isEmpty());
    }

    @Test
    public void decliningATimeOffRequestRemovesIt() {
        push("Sam asked for time off", attributes("category", "APPROVAL", "type", "UNAVAILABLE_REQUEST", "id", 800, "user_id", 2));

        tap("DECLINE");

        // Declining deletes the request itself.
        assertTrue(server.rows("unavailable_requests").stream().noneMatch(r -> num(r, "id") == 800));
        // The unavailables table keeps its three rows, so declining creates no time off.
        assertEquals("no time off was made", 3, server.rows("unavailables").size());
        assertEquals(List.of("Declining…", "Time off declined"), updates());
        assertTrue(showing(), shown().isEmpty());
    }

    @Test
    public void approvingTimeOffWithoutATypeFails() {
        push("Pat asked for time off", attributes("category", "APPROVAL", "type", "UNAVAILABLE_REQUEST", "id", 802, "user_id", 6));

        tap("APPROVE");

        // The request stays stored, and the failure text replaces the progress text.
        assertTrue(stored("unavailable_requests", r -> num(r, "id") == 802));
        assertEquals(List.of("Approving…", "The time-off request could not be updated."), updates());
    }
}
