/*
 * Checks how a day-list row responds to taps: a tap opens it, and opening a row closes any other
 * open row. An open row's edit button starts the shift builder for that row's shift. Its profile
 * button opens the employee's details screen.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import static ca.zalvorio.makeshiftlive.employees.day.DayScheduleTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderActivity;
import ca.zalvorio.makeshiftlive.component.DayDataView;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;
import ca.zalvorio.makeshiftlive.testsupport.EmployeesScreenSupport;

/** A row of the day list: it opens to edit the shift or see the employee's profile. */
public class DayRowTest extends EmployeesScreenSupport {

    @Test
    public void oneRowOpensAtATimeAndLeadsToTheShiftAndTheProfile() {
        MainActivity main = openEmployees(KITCHEN).get();
        ListView list = main.findViewById(R.id.list_fragment_listview);
        // The kitchen has three scheduled employees today, and all three rows must be laid out
        // before they are looked up.
        waitFor(() -> list.getChildCount() == 3);
        DayDataView sam = (DayDataView) row(list, "Sam Cook");
        DayDataView lee = (DayDataView) row(list, "Lee Dish");

        sam.performClick();
        assertTrue(sam.isOpen());
        lee.performClick();
        assertTrue(lee.isOpen());
        // Opening Lee closed Sam, so only one row is open at any time.
        assertFalse(sam.isOpen());

        lee.findViewById(R.id.buttonEditDetails).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiftBuilderActivity.class.getName(), edit.getComponent().getClassName());
        // The default 0 makes a missing extra fail. 1061 is the id of Lee's scheduled shift today.
        assertEquals(1061L, edit.getLongExtra("SCHEDULED_SHIFT_ID_KEY", 0));

        lee.findViewById(R.id.buttonProfile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(EmployeeDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is built from the started intent, so the title shows that the intent carries
        // Lee's identity.
        EmployeeDetailsActivity details = Robolectric.buildActivity(EmployeeDetailsActivity.class, profile).setup().get();
        assertEquals("Lee Dish", details.getSupportActionBar().getTitle().toString());
    }
}
