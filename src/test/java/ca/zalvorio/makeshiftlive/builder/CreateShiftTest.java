/*
 * Creates a shift for the PAT employee from the create-shift menu by picking the employee and the
 * day template from pick lists, then saving. The employee already has a shift today, so saving
 * raises a fatigue warning. Continuing creates a second shift with the template's times, break and
 * notes. Cancelling leaves the form open and the server with one shift. Saving without times is
 * refused by the form with a toast.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class CreateShiftTest extends AbstractBuilderTest {

    /** Opens the builder from the Employees screen's create-shift menu, on the day shown. */
    private ShiftBuilderActivity newShift() {
        MainActivity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_create_shift);
        return startNext(main, ShiftBuilderActivity.class);
    }

    private void pickTemplate(ShiftBuilderActivity builder) {
        // pickFor waits for the picker to finish, so back is pressed after the tap here; the
        // employee pick finishes on the tap alone.
        pickFor(builder, R.id.shift_builder_row_template, DataSelectionActivity.class, p -> {
            tapRow(p, DAY_TEMPLATE);
            p.onBackPressed();
        });
    }

    private List<JSONObject> patsShiftsToday() {
        // Reads today's shifts of the PAT employee back from the server; one exists before any
        // test adds another.
        return rows(timesheets(WAREHOUSE, 0), "shifts", "user_id", PAT);
    }

    @Test
    public void createsShiftFromTemplateAndContinuesPastFatigueWarning() throws Exception {
        ShiftBuilderActivity builder = newShift();
        pickFor(builder, R.id.shift_builder_row_employee, DataSelectionActivity.class, p -> tapRow(p, PAT));
        pickTemplate(builder);
        assertEquals("Pat Picker", text(builder, R.id.shift_builder_textview_employee));
        assertEquals("Day", text(builder, R.id.shift_builder_textview_template));

        // Pat already works 8:00-16:00 today: 16 hours is past the 12-hour limit.
        AlertDialog warning = dialogAfter(() -> save(builder));
        // The existing 8:00-16:00 shift plus the template's 8:00-16:00 make 16 hours, past the
        // 12-hour limit, so the warning names that total.
        assertTrue(shadowOf(warning).getMessage().toString().contains("Pat Picker would work 16.0 hours"));
        clickPositive(warning);
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        List<JSONObject> shifts = patsShiftsToday();
        assertEquals(2, shifts.size());
        // The created shift is expected second in the server's list, after the existing one.
        JSONObject created = shifts.get(1);
        assertEquals(DAY_TEMPLATE, created.getLong("shift_type_id"));
        assertEquals(at(0, 8, 0), created.getLong("starts_at"));
        assertEquals(at(0, 16, 0), created.getLong("ends_at"));
        // The template's 30-minute break, 1800 seconds, is carried into the new shift.
        assertEquals("[1800]", created.getJSONArray("breaks").toString());
        assertEquals("Receiving and picking", created.getString("notes"));
    }

    @Test
    public void cancellingFatigueWarningCreatesNothingAndKeepsForm() {
        ShiftBuilderActivity builder = newShift();
        pickFor(builder, R.id.shift_builder_row_employee, DataSelectionActivity.class, p -> tapRow(p, PAT));
        pickTemplate(builder);

        AlertDialog warning = dialogAfter(() -> save(builder));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);

        assertFalse(builder.isFinishing());
        assertEquals(View.VISIBLE, builder.getSupportActionBar().getCustomView()
                .findViewById(R.id.shift_builder_actionbar_save).getVisibility());
        assertEquals(1, patsShiftsToday().size());
    }

    @Test
    public void saveWithoutTimesIsRefusedByTheForm() {
        ShiftBuilderActivity builder = newShift();
        pickFor(builder, R.id.shift_builder_row_employee, DataSelectionActivity.class, p -> tapRow(p, PAT));

        // Only the employee is chosen, so the shift has no start or end; the form refuses the save
        // and the builder stays open.
        save(builder);

        assertEquals(builder.getString(R.string.shift_builder_error_times), ShadowToast.getTextOfLatestToast());
        assertFalse(builder.isFinishing());
        assertEquals(View.VISIBLE, builder.getSupportActionBar().getCustomView()
                .findViewById(R.id.shift_builder_actionbar_save).getVisibility());
        assertEquals(1, patsShiftsToday().size());
    }
}
