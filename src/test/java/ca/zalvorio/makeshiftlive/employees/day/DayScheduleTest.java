/*
 * Checks a department's day list: who is scheduled, their shift times, their position, their
 * punches and status, and that going to the previous day fetches the list again. The row helper at
 * the end is shared with the other day-list tests through a static import.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.EmployeesScreenSupport;

/** A department's day on a phone: who is scheduled, their shift, punch and status; other days. */
public class DayScheduleTest extends EmployeesScreenSupport {

    @Test
    public void showsTheDaysEmployeesAndReloadsForAnotherDay() {
        MainActivity main = openEmployees(KITCHEN).get();
        ListView list = main.findViewById(R.id.list_fragment_listview);
        waitFor(() -> list.getChildCount() == 3);

        // Today: Sam clocked in at 6:58, Lee in and out, Jamie only scheduled.
        assertEquals(main.getString(R.string.employees_fragment_today), text(main, R.id.employees_fragment_textview_date));
        View sam = row(list, "Sam Cook");
        assertTrue(text(sam, R.id.textviewShiftStartTime), text(sam, R.id.textviewShiftStartTime).startsWith("7:00"));
        assertEquals("Cook", text(sam, R.id.textviewPosition));
        assertTrue(text(sam, R.id.textviewClockinTime), text(sam, R.id.textviewClockinTime).contains("6:58"));
        assertEquals(main.getString(R.string.employees_fragment_day_status_in), text(sam, R.id.textviewEmployeeStatus));
        View lee = row(list, "Lee Dish");
        // A finished shift shows both punches in one text, clock-in before clock-out, with 15:02
        // drawn as "3:02".
        assertTrue(text(lee, R.id.textviewClockinTime), text(lee, R.id.textviewClockinTime).matches(".*6:55.*3:02.*"));
        assertEquals(main.getString(R.string.employees_fragment_day_status_out), text(lee, R.id.textviewEmployeeStatus));
        assertTrue(text(row(list, "Jamie Cook"), R.id.textviewShiftEndTime).startsWith("11:00"));

        // Yesterday only Lee worked in the kitchen: the list is fetched again for that day.
        main.findViewById(R.id.button_previous).performClick();
        // The wait ends once the list holds one row, which shows the list was replaced for
        // yesterday rather than added to.
        waitFor(() -> list.getChildCount() == 1);
        assertNull(row(list, "Sam Cook"));
        lee = row(list, "Lee Dish");
        assertNotNull(lee);
        assertEquals(main.getString(R.string.employees_fragment_day_status_out), text(lee, R.id.textviewEmployeeStatus));
        // The date label no longer reads as today.
        assertNotEquals(main.getString(R.string.employees_fragment_today), text(main, R.id.employees_fragment_textview_date));
    }

    /**
     * Searches only the rows the ListView has laid out, matching the employee name text. It
     * returns null instead of failing, so callers can wait for a row to appear or check that it is
     * gone.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.textviewEmployee))) return row;
        }
        return null;
    }
}
