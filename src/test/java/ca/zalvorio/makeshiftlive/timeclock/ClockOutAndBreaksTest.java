/*
 * Checks the clock-out and break buttons of the clock-out page against the server's punches and
 * break_punches rows. Which buttons show depends on the employee's state and the location: where
 * breaks aren't punched the break button is GONE, and during a break the clock-out button is
 * hidden. After each successful punch the kiosk returns to ID entry, so a later step enters the ID
 * again.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public class ClockOutAndBreaksTest extends Kiosk {

    @Test
    public void clockingOutClosesTheOpenPunch() {
        openKiosk();
        enterId("1002");
        // Main Street takes no break punches.
        assertEquals(View.GONE, breakButton().getVisibility());
        MSLButton clockOut = punchButton(R.id.clock_out_in_view);

        tapUntil(clockOut, "Clocked out at ");

        // A nonzero punched_out_at on punch 2034 means the tap closed it.
        assertNotEquals(0, num(stored("punches", p -> num(p, "id") == 2034).get(0), "punched_out_at"));
        idle(Duration.ofMillis(1500));
        assertSame(view(R.id.enter_user_key_container), page());
    }

    @Test
    public void breaksAreEndedAndStartedWhereTheLocationTakesThem() {
        openKiosk();
        // Pat, at the warehouse, is on a break: only ending it is offered.
        enterId("1006");
        assertEquals("End break", text(breakButton()));
        assertEquals(View.GONE, punchButton(R.id.clock_out_in_view).getVisibility());

        // Ending the break sets ends_at on break 3015, read here as nonzero.
        tapUntil(breakButton(), "Break ended at ");
        assertNotEquals(0, num(stored("break_punches", b -> num(b, "id") == 3015).get(0), "ends_at"));
        idle(Duration.ofMillis(1500));
        assertSame(view(R.id.enter_user_key_container), page());

        // Re-entering the same ID reloads the page from the new state: with no open break both
        // Start break and Clock out show.
        enterId("1006");
        assertEquals("Start break", text(breakButton()));
        assertEquals("Clock out", text(punchButton(R.id.clock_out_in_view)));
        tapUntil(breakButton(), "Break started at ");

        // Exactly one open break on punch 2036, with an id other than 3015, means a new break row
        // was made rather than the old one reopened.
        List<JsonObject> open = stored("break_punches", b -> num(b, "punch_id") == 2036 && num(b, "ends_at") == 0);
        assertEquals(1, open.size());
        assertNotEquals(3015, num(open.get(0), "id"));
    }

    @Test
    public void theNextEmployeeSeesNothingOfTheLastOnesBreak() {
        openKiosk();
        enterId("1006");
        // The view is held across employees, so the later check sees whether the page hides what
        // the last employee showed.
        View breakTime = view(R.id.clock_out_in_view).findViewById(R.id.shift_details_break_clock_in_time);
        assertEquals(View.VISIBLE, breakTime.getVisibility());
        view(R.id.back_button).performClick();
        // Lets the slide back to ID entry finish before the next ID is typed.
        page();

        // Rae has a shift to clock in for.
        enterId("1003");

        assertEquals("Clock in", text(punchButton(R.id.clock_out_in_view)));
        assertEquals(View.GONE, breakTime.getVisibility());
    }
}
