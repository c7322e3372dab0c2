/*
 * Checks how the messaging service turns a data push into a notification: its channel, title,
 * buttons, and the screens a tap opens. It also checks that the referenced record is fetched into
 * the local DAO session and that an event is posted on the Otto bus. Heard is registered after
 * sign-in, once Settings and the slide menu are ready, and collects those events in order. The
 * last two tests cover pushes that show nothing: kinds turned off in settings, unknown kinds, and
 * pushes in kiosk mode.
 */
package ca.zalvorio.makeshiftlive.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.DetailsAvailableShiftActivity;
import ca.zalvorio.makeshiftlive.approvals.exchanges.DetailsExchangeActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockActivity;

public class PushNotificationTest extends Pushes {

    /** What the screens listening on the bus hear. */
    public static class Heard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Events.PNShiftRequest e) { events.add(e); }

        @Subscribe
        public void on(Events.PNExchangeRequest e) { events.add(e); }

        @Subscribe
        public void on(Events.PNTimeOffRequest e) { events.add(e); }

        @Subscribe
        public void on(Events.PNClockedIn e) { events.add(e); }

        @Subscribe
        public void on(Events.PNLateEmployee e) { events.add(e); }
    }

    private final Heard heard = new Heard();
    private ActivityController<MainActivity> main;
    /** Today where the seeded departments are (Toronto), whose days the seed's rows fall on. */
    private final String today = new LocalDate(org.joda.time.DateTimeZone.forID("America/Toronto")).toString();

    @Before
    public void signedInWithSettings() {
        main = signInToMain(MANAGER);
        waitFor(() -> Settings.getSettings() != null && main.get().getSlideMenu().isResumed());
        // Registered last, so the list holds only what is heard after setup.
        BusProvider.getInstance().register(heard);
    }

    private Notification onlyOneShown() {
        // The check fails unless exactly one notification is visible.
        assertEquals(1, shown().size());
        return shown().get(0);
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The screens a tap opens, the last one on top. */
    private static Intent[] opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntents();
    }

    private static List<String> buttons(Notification n) {
        List<String> labels = new ArrayList<>();
        for (Notification.Action a : n.actions) labels.add(a.title.toString());
        return labels;
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // Compares only the target class name, not extras or flags.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void availableShiftReplyOpensTheShiftOverTheApprovals() {
        push("Sam asked for the catering shift", attributes("category", "APPROVAL", "type", "AVAILABLE_SHIFT_REPLY", "id", 400, "user_id", 2));

        Notification n = onlyOneShown();
        assertEquals("approvals", n.getChannelId());
        assertEquals("Shift request", title(n));
        assertEquals("Sam asked for the catering shift", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(List.of("DISMISS", "APPROVE"), buttons(n));
        Intent[] stack = opens(n);
        // Two intents mean the details screen opens on top of the main screen.
        assertEquals(2, stack.length);
        assertScreen(MainActivity.class, stack[0]);
        // The -1 default separates a missing extra from tab 0, the shift-request tab.
        assertEquals(0, stack[0].getIntExtra("FCM_APPROVALS_SELECTION", -1));
        assertScreen(DetailsAvailableShiftActivity.class, stack[1]);
        // The details screen gets the available shift's id from the push's "id".
        assertEquals(400, stack[1].getLongExtra("available shift id intent key", 0));
        // The shift was fetched before the notification went up, and the screens were told.
        assertNotNull(app.getDAOSession().getAvailableShiftDao().load(400L));
        assertTrue(heard.events.get(0) instanceof Events.PNShiftRequest);
    }

    @Test
    public void exchangeOpensTheExchangeOverTheApprovals() {
        push("Jamie accepted Sam's swap", attributes("category", "APPROVAL", "type", "EXCHANGE", "id", 700, "user_id", 8));

        Notification n = onlyOneShown();
        assertEquals("approvals", n.getChannelId());
        assertEquals("Exchange request", title(n));
        assertEquals(List.of("DECLINE", "APPROVE"), buttons(n));
        Intent[] stack = opens(n);
        assertScreen(MainActivity.class, stack[0]);
        // Exchanges select approvals tab 1.
        assertEquals(1, stack[0].getIntExtra("FCM_APPROVALS_SELECTION", -1));
        assertScreen(DetailsExchangeActivity.class, stack[1]);
        assertEquals(700, stack[1].getLongExtra("exchange id intent key", 0));
        assertNotNull(app.getDAOSession().getExchangeDao().load(700L));
        assertTrue(heard.events.get(0) instanceof Events.PNExchangeRequest);
    }

    @Test
    public void timeOffRequestOpensTheTimeOffTab() {
        push("Sam asked for time off", attributes("category", "APPROVAL", "type", "UNAVAILABLE_REQUEST", "id", 800, "user_id", 2));

        Notification n = onlyOneShown();
        assertEquals("approvals", n.getChannelId());
        assertEquals("Time-off request", title(n));
        assertEquals(List.of("DECLINE", "APPROVE"), buttons(n));
        Intent[] stack = opens(n);
        // Time off opens no details screen; the tab selection and the request id ride on the one
        // main-screen intent.
        assertEquals(1, stack.length);
        assertScreen(MainActivity.class, stack[0]);
        // The selection index here is 2, the same number the view pager reports after a tap below.
        assertEquals(2, stack[0].getIntExtra("FCM_APPROVALS_SELECTION", -1));
        assertEquals(800, stack[0].getLongExtra("timeoff id intent key", 0));
        assertNotNull(app.getDAOSession().getUnavailableRequestDao().load(800L));
        assertTrue(heard.events.get(0) instanceof Events.PNTimeOffRequest);

        // A tap opens the approvals on the time-off tab.
        main.pause().stop();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, stack[0]).setup().get();
        waitFor(() -> opened.findViewById(R.id.viewpager_layout_viewpager) != null);
        // The pager lands on index 2, matching the FCM_APPROVALS_SELECTION extra above.
        assertEquals(2, ((ViewPager) opened.findViewById(R.id.viewpager_layout_viewpager)).getCurrentItem());
    }

    @Test
    public void punchAndLatenessOpenTheDepartmentsDay() {
        // The punch carries department 20 and punch id 2034. The lateness push below carries
        // department 21 and shift id 1036.
        push("Sam clocked in", attributes("category", "PUNCH", "type", "IN", "date", today, "department_id", 20, "user_id", 2, "id", 2034));
        push("Rae is late", attributes("category", "EXCEPTION", "type", "LATE", "date", today, "department_id", 21, "user_id", 3, "id", 1036));

        List<Notification> all = shown();
        assertEquals(2, all.size());
        // The order from getAllNotifications is not relied on; the two are told apart by title.
        Notification in = title(all.get(0)).equals("Clocked in") ? all.get(0) : all.get(1);
        Notification late = in == all.get(0) ? all.get(1) : all.get(0);
        assertEquals("clock", in.getChannelId());
        assertEquals("late", late.getChannelId());
        assertEquals("Late employee", title(late));
        // Punch notifications have no action buttons, so actions is null.
        assertEquals(null, in.actions);
        Bundle punch = opens(in)[0].getExtras();
        assertScreen(MainActivity.class, opens(in)[0]);
        assertEquals(20, punch.getLong("FCM_EMPLOYEES_DEPARTMENT"));
        assertEquals(2034, punch.getLong("FCM_EMPLOYEES_PUNCH"));
        // FCM_DATE holds the pushed date as a calendar day, at midnight UTC in milliseconds, not
        // at Toronto midnight.
        assertEquals(new LocalDate(today).toDateTimeAtStartOfDay(org.joda.time.DateTimeZone.UTC).getMillis(), punch.getLong("FCM_DATE"));
        // For lateness, the push's "id" travels as a shift id rather than a punch id.
        assertEquals(1036, opens(late)[0].getLongExtra("FCM_EMPLOYEES_SHIFT", 0));
        assertEquals(21, opens(late)[0].getLongExtra("FCM_EMPLOYEES_DEPARTMENT", 0));
        // The day was fetched first: Sam's punch is stored.
        assertNotNull(app.getDAOSession().getPunchDao().load(2034L));
        // The punch was pushed first, so its event comes first. It carries the department and the
        // pushed day.
        Events.PNClockedIn clockedIn = (Events.PNClockedIn) heard.events.get(0);
        assertEquals(Long.valueOf(20), clockedIn.getDepartmentId());
        assertEquals(new LocalDate(today), clockedIn.getDate());
    }

    @Test
    public void kindsTurnedOffInSettingsAndUnknownKindsShowNothing() {
        // The manager has regular punches off.
        push("Lee clocked in", attributes("category", "CLOCK", "type", "IN", "date", today, "department_id", 20, "user_id", 4, "id", 2035));
        push("Something new", attributes("category", "SOMETHING", "type", "NEW", "id", 1));

        assertTrue(shown().isEmpty());
        // Neither push posts a bus event either.
        assertTrue(heard.events.isEmpty());
    }

    @Test
    public void kioskModeDropsPushes() {
        // This follows the settings path to the timeclock entry. SettingsTest shows that entry
        // sets the timeclock-mode preference and starts TimeclockActivity.
        main.get().findViewById(R.id.slide_menu_settings).performClick();
        waitFor(() -> main.get().findViewById(R.id.settings_fragment_timeclock_container) != null);
        main.get().findViewById(R.id.settings_fragment_timeclock_container).performClick();
        assertNotNull(started(TimeclockActivity.class));

        push("Jamie accepted Sam's swap", attributes("category", "APPROVAL", "type", "EXCHANGE", "id", 700, "user_id", 8));

        // An exchange push that shows a notification when signed in shows nothing here.
        assertTrue(shown().isEmpty());
        assertTrue(heard.events.isEmpty());
    }
}
