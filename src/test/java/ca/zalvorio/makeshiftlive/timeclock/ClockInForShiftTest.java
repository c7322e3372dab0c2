/*
 * Checks clocking in at the kiosk for a scheduled shift: employee 1003 enters an ID, lands on the
 * clock-in page and taps the punch button. tapUntil returns once the button shows a confirmation
 * or a toast appears, so each test then looks either at the punches the server stored or at the
 * toast. The second test makes the server refuse by posting the same punch from another client
 * before the tap.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public class ClockInForShiftTest extends Kiosk {

    @Test
    public void clockingInForTheShiftRecordsThePunchAndReturnsToTheStart() {
        openKiosk();
        enterId("1003");
        MSLButton clockIn = punchButton(R.id.clock_out_in_view);

        tapUntil(clockIn, "Clocked in at ");

        // Matching on user and shift ids and finding exactly one row means the tap created one
        // punch for that shift.
        List<JsonObject> punches = stored("punches", p -> num(p, "user_id") == 3 && num(p, "shift_id") == 1036);
        assertEquals(1, punches.size());
        assertEquals(21, num(punches.get(0), "department_id"));
        // num reads a missing or null field as 0, so this asserts the punch is still open.
        assertEquals(0, num(punches.get(0), "punched_out_at"));
        // The time is the department's (Front of House, at Main Street in Toronto).
        String at = DateTimeFormatter.ofPattern("h:mma", Locale.US)
                .format(Instant.ofEpochSecond(num(punches.get(0), "punched_in_at")).atZone(ZoneId.of("America/Toronto")));
        // The expected text is built from the stored punched_in_at seconds, formatted like 9:05AM
        // and lowercased to 9:05am, so the button must show the server's recorded time in the
        // department's zone.
        assertEquals("Clocked in at " + at.toLowerCase(Locale.US), text(clockIn));
        // After 1.5 seconds of main-looper time the kiosk has slid back to ID entry; page() idles
        // another 600 ms for the slide.
        idle(Duration.ofMillis(1500));
        assertSame(view(R.id.enter_user_key_container), page());
    }

    @Test
    public void aPunchTheServerRefusesShowsItsMessageAndCanBeTriedAgain() {
        openKiosk();
        enterId("1003");
        // Meanwhile Rae clocks in at another kiosk.
        assertEquals(200, serverCall("POST", "/api/live/v3/departments/21/kiosk_punches", AuthTokenStore.retrieveAuthToken(),
                "{\"user_id\":3,\"shift_id\":1036}").optInt("status"));
        // The page was loaded before the other client's punch, so its button still offers Clock
        // in.
        MSLButton clockIn = punchButton(R.id.clock_out_in_view);

        tapUntil(clockIn, "Clocked in at ");

        assertEquals("Rae Server is already clocked in.", toast());
        // A refused punch leaves the button enabled and labelled Clock in on the same page, so the
        // employee can tap again.
        assertTrue(clockIn.isEnabled());
        assertEquals("Clock in", text(clockIn));
        assertSame(view(R.id.clock_out_in_view), page());
    }
}
