/*
 * Creates an open shift from the approvals section. Its add-available-shift menu opens the shift
 * builder, where a template, a skill and a required head count are chosen before saving. The new
 * shift is then looked up among the department's available shifts on the server.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class OpenShiftTest extends AbstractBuilderTest {

    /**
     * Id of the forklift skill in the skills pick list.
     */
    private static final long FORKLIFT = 50;

    @Test
    public void createsOpenShiftFromApprovals() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.slide_menu_approvals_group).performClick();
        waitFor(() -> true);
        shadowOf(main).clickMenuItem(R.id.action_add_available_shift);
        ShiftBuilderActivity builder = startNext(main, ShiftBuilderActivity.class);

        pickFor(builder, R.id.shift_builder_row_template, DataSelectionActivity.class, p -> {
            tapRow(p, DAY_TEMPLATE);
            p.onBackPressed();
        });
        pickFor(builder, R.id.shift_builder_row_skills, DataSelectionActivity.class, p -> {
            tapRow(p, FORKLIFT);
            p.onBackPressed();
        });
        AlertDialog required = dialogAfter(() -> builder.findViewById(R.id.shift_builder_row_required_employees).performClick());
        // The count dialog's picker is not looked up by id, so it is found by searching the
        // dialog's view tree.
        NumberPicker count = findPicker((ViewGroup) required.getWindow().getDecorView());
        count.setValue(2);
        clickPositive(required);
        assertEquals("Forklift", text(builder, R.id.shift_builder_textview_skills));
        assertEquals("2", text(builder, R.id.shift_builder_textview_required_employees));
        save(builder);
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        List<JSONObject> shifts = rows("available_shifts", "available_shifts", "department_id", WAREHOUSE);
        // Created entries are told apart from the seeded ones by an id of 100000 or more;
        // findFirst().get() throws if no such entry exists.
        JSONObject created = shifts.stream().filter(a -> a.optLong("id") >= 100000).findFirst().get();
        assertEquals(at(0, 8, 0), created.getLong("starts_at"));
        assertEquals(at(0, 16, 0), created.getLong("ends_at"));
        assertEquals("Day", created.getString("name"));
        assertEquals(2, created.getInt("required_employees"));
        // Skills are stored as a list of ids, so the one forklift pick appears as [50].
        assertEquals("[50]", created.getJSONArray("skill_ids").toString());
        assertEquals("[1800]", created.getJSONArray("breaks").toString());
    }

    /**
     * Searches depth first: each child is tested before its own children are searched, and the
     * first NumberPicker found is returned; returns null when the tree has none.
     */
    private static NumberPicker findPicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof NumberPicker) return (NumberPicker) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                NumberPicker found = findPicker((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
