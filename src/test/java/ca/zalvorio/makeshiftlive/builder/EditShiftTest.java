/*
 * Opens the builder from the day view row of today's shift, moves the end to 17:30 and saves. On
 * the server only the end must change, with start, job site and position kept; the builder must
 * also return the changed flag.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class EditShiftTest extends AbstractBuilderTest {

    /** Pat's shift today, 8:00-16:00, shown on the Employees screen. */
    private static final long PATS_SHIFT = 1113;

    @Test
    public void changesEndOfShiftFromDayView() throws Exception {
        MainActivity main = mainScreen();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);

        AlertDialog picker = dialogAfter(() -> builder.findViewById(R.id.shift_builder_row_end).performClick());
        // The arguments match at(0, 17, 30) below: today, 17:30.
        pick(picker, 0, 17, 30);
        save(builder);
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        assertTrue(shadowOf(builder).getResultIntent().getBooleanExtra(ShiftBuilderFragmentKt.IS_SHIFT_CHANGED_KEY, false));
        JSONObject shift = rows(timesheets(WAREHOUSE, 0), "shifts", "id", PATS_SHIFT).get(0);
        assertEquals(at(0, 8, 0), shift.getLong("starts_at"));
        assertEquals(at(0, 17, 30), shift.getLong("ends_at"));
        // Job site 42 and position 34 are the shift's existing values, checked to show that saving
        // a new end keeps them.
        assertEquals(42, shift.getLong("job_site_id"));
        assertEquals(34, shift.getLong("position_id"));
    }
}
