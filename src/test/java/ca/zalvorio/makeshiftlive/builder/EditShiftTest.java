package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class EditShiftTest extends AbstractBuilderTest {

    /** Pat's shift today, 8:00-16:00, shown on the Employees screen. */
    private static final long PATS_SHIFT = 1113;
    private static final long CHRIS = 7;

    @Test
    public void changesEndOfShiftFromDayView() throws Exception {
        MainActivity main = mainScreen();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);

        AlertDialog picker = dialogAfter(() -> builder.findViewById(R.id.shift_builder_row_end).performClick());
        setTime(picker, 17, 30);
        clickPositive(picker);
        save(builder);
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        assertTrue(shadowOf(builder).getResultIntent().getBooleanExtra(ShiftBuilderFragmentKt.IS_SHIFT_CHANGED_KEY, false));
        JSONObject shift = rows(timesheets(WAREHOUSE, 0), "shifts", "id", PATS_SHIFT).get(0);
        assertEquals(at(0, 8, 0), shift.getLong("starts_at"));
        assertEquals(at(0, 17, 30), shift.getLong("ends_at"));
        assertEquals(42, shift.getLong("job_site_id"));
        assertEquals(34, shift.getLong("position_id"));
    }

    @Test
    public void editKeepsShiftTemplate() throws Exception {
        MainActivity main = mainScreen();
        waitForRow(main, PATS_SHIFT);
        // Meanwhile Chris, off today, is given a Day shift, and the manager refreshes.
        JSONObject sent = new JSONObject().put("shift", new JSONObject().put("user_id", CHRIS)
                .put("shift_type_id", DAY_TEMPLATE).put("date", LocalDate.now().toString())
                .put("starts_at", at(0, 8, 0)).put("ends_at", at(0, 16, 0)).put("breaks", new JSONArray("[1800]")));
        String answer = serverCall("POST", "departments/" + WAREHOUSE + "/shifts", sent.toString());
        long shiftId = new JSONObject(answer.substring(answer.indexOf(' ') + 1)).getJSONObject("shift").getLong("id");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        ShiftBuilderActivity builder = editDetails(main, shiftId);
        assertEquals("Day", text(builder, R.id.shift_builder_textview_template));

        AlertDialog picker = dialogAfter(() -> builder.findViewById(R.id.shift_builder_row_end).performClick());
        setTime(picker, 15, 0);
        clickPositive(picker);
        save(builder);
        waitFor(builder::isFinishing);

        JSONObject shift = rows(timesheets(WAREHOUSE, 0), "shifts", "id", shiftId).get(0);
        assertEquals(at(0, 15, 0), shift.getLong("ends_at"));
        assertEquals(DAY_TEMPLATE, shift.getLong("shift_type_id"));
    }
}
