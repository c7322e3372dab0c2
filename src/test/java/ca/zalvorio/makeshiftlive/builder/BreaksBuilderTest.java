/*
 * Drives the breaks screen that the shift builder opens for a result. One test adds a 15-minute
 * break, removes the existing 30-minute one, saves, and checks the shift's breaks on the server.
 * The other checks that the list being edited survives the activity being recreated.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.util.DateUtil;

public class BreaksBuilderTest extends AbstractBuilderTest {

    /** Pat's shift today, with one 30-minute break. */
    private static final long PATS_SHIFT = 1113;

    @Test
    public void replacesBreakLengthsOfShift() throws Exception {
        MainActivity main = mainScreen();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);
        assertEquals(DateUtil.formatHoursAndMins(30), text(builder, R.id.shift_builder_textview_breaks));

        pickFor(builder, R.id.shift_builder_row_breaks, BreaksBuilderActivity.class, breaks -> {
            AlertDialog minutes = dialogAfter(() -> shadowOf(breaks).clickMenuItem(R.id.action_add_break));
            // The wheel runs 5, 10, 15, ... minutes.
            ((NumberPicker) minutes.findViewById(R.id.minutepicker_picker)).setValue(2);
            clickPositive(minutes);
            ListView list = breaks.findViewById(R.id.breaks_builder_listview);
            assertEquals(2, list.getAdapter().getCount());
            // Row 0 is the existing 30-minute break, so removing it leaves only the new 15-minute
            // one.
            list.getAdapter().getView(0, null, list).findViewById(R.id.breaks_builder_imageview_remove).performClick();
            breaks.onBackPressed();
        });
        // After the result comes back, the builder's breaks row shows the new total of 15 minutes.
        assertEquals(DateUtil.formatHoursAndMins(15), text(builder, R.id.shift_builder_textview_breaks));
        save(builder);
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        JSONObject shift = rows(timesheets(WAREHOUSE, 0), "shifts", "id", PATS_SHIFT).get(0);
        // Break lengths are stored in seconds, so 15 minutes is 900.
        assertEquals("[900]", shift.getJSONArray("breaks").toString());
    }

    @Test
    public void breaksBeingEditedOutlastTheScreenTurning() {
        ShiftBuilderActivity builder = editDetails(mainScreen(), PATS_SHIFT);
        builder.findViewById(R.id.shift_builder_row_breaks).performClick();
        Intent intent = shadowOf(builder).getNextStartedActivityForResult().intent;
        // The controller is kept so that recreate() can destroy and rebuild this same activity, as
        // turning the screen does.
        ActivityController<BreaksBuilderActivity> breaks = Robolectric.buildActivity(BreaksBuilderActivity.class, intent).setup();
        clickPositive(dialogAfter(() -> shadowOf(breaks.get()).clickMenuItem(R.id.action_add_break)));

        breaks.recreate();

        assertFalse(breaks.get().isFinishing());
        ListView list = breaks.get().findViewById(R.id.breaks_builder_listview);
        // Two rows after recreation means the added break was kept, not only the original one.
        assertEquals(2, list.getAdapter().getCount());
    }
}
