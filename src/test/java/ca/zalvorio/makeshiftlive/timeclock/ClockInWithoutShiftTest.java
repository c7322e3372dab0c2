/*
 * Covers the no-shift page, where an employee with nothing scheduled picks a department and,
 * optionally, a job site and position, then clocks in. Kiosk.pick opens a row's picker page and
 * taps the named entry, which returns to the no-shift page. The tests then read the labels each
 * row shows and the punch row the server stored, where num reads absent ids as 0.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public class ClockInWithoutShiftTest extends Kiosk {

    /**
     * The label a row shows for its current choice; an optional row with nothing chosen reads
     * Optional.
     */
    private String picked(int id) {
        return ((TextView) view(R.id.no_shift_view).findViewById(id)).getText().toString();
    }

    @Test
    public void onlyDepartmentIsPickedAndTheChosenJobSiteAndPositionAreSent() {
        openKiosk();
        enterId("1007");
        assertSame(view(R.id.no_shift_view), page());
        // Chris works in one department only: it is chosen for him.
        assertEquals("Warehouse", picked(R.id.deparment_picked));
        // With the only department chosen for him, its row is disabled so the choice can't change.
        assertFalse(view(R.id.no_shift_view).findViewById(R.id.pick_department).isEnabled());
        assertEquals("Optional", picked(R.id.job_site_picked));
        assertEquals("Optional", picked(R.id.position_picked));

        // Each pick goes to the picker page and back; the assertSame below confirms the return to
        // the no-shift page.
        pick(R.id.pick_job_site, "Loading Dock");
        pick(R.id.pick_position, "Forklift Operator");
        assertSame(view(R.id.no_shift_view), page());
        assertEquals("Loading Dock", picked(R.id.job_site_picked));
        MSLButton clockIn = punchButton(R.id.no_shift_view);
        assertEquals("Clock in without a shift", text(clockIn));
        tapUntil(clockIn, "Clocked in at ");

        assertTrue(text(clockIn).startsWith("Clocked in at "));
        // Filtering on user 7 and an open punch (punched_out_at read as 0) leaves just the punch
        // this tap made.
        List<JsonObject> punches = stored("punches", p -> num(p, "user_id") == 7 && num(p, "punched_out_at") == 0);
        assertEquals(1, punches.size());
        assertEquals(22, num(punches.get(0), "department_id"));
        // The stored site and position ids must be those picked above, and shift_id reads 0
        // because no shift was sent.
        assertEquals(42, num(punches.get(0), "job_site_id"));
        assertEquals(35, num(punches.get(0), "position_id"));
        assertEquals(0, num(punches.get(0), "shift_id"));
    }

    @Test
    public void anotherDepartmentDropsThePositionPickedForTheFirst() {
        openKiosk();
        // Jamie's shift today is taken off the schedule.
        assertEquals(200, serverCall("DELETE", "/api/live/v3/shifts/1164", AuthTokenStore.retrieveAuthToken(), null).optInt("status"));
        // With the shift deleted first, ID 1008 lands on the no-shift page.
        enterId("1008");
        assertSame(view(R.id.no_shift_view), page());
        // No department is chosen yet, so the punch button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, punchButton(R.id.no_shift_view).getVisibility());

        pick(R.id.pick_department, "Front of House");
        pick(R.id.pick_position, "Server");
        // Switching department clears the position chosen for the previous one, so the row reads
        // Optional again.
        pick(R.id.pick_department, "Kitchen");
        assertEquals("Optional", picked(R.id.position_picked));
        tapUntil(punchButton(R.id.no_shift_view), "Clocked in at ");

        List<JsonObject> punches = stored("punches", p -> num(p, "user_id") == 8 && num(p, "punched_out_at") == 0);
        assertEquals(1, punches.size());
        // 20 is the Kitchen id (KITCHEN in EmployeesScreenSupport), and position_id reads 0
        // because the dropped position is not sent.
        assertEquals(20, num(punches.get(0), "department_id"));
        assertEquals(0, num(punches.get(0), "position_id"));
    }
}
