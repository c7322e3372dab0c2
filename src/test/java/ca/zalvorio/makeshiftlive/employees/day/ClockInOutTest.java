/*
 * Clocks an employee in and out from the day list and corrects punch times, against the seeded
 * server. Each change starts by tapping a span of a row's punch text: span 0 is the clock-in and
 * span 1 the clock-out. A time dialog then opens on a default time, and the picked time is sent to
 * the server. The tests then check the row's status and text, the server's stored punches, a
 * refused change and the break prompt. The helpers at the end look up Lee's row again on each
 * call, because the list can redraw its rows after any change.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import static ca.zalvorio.makeshiftlive.employees.day.DayScheduleTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.DayDataView;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.EmployeesScreenSupport;

/** Clocking employees in and out from the day list, and correcting punch times. */
public class ClockInOutTest extends EmployeesScreenSupport {

    @Test
    public void clockInThenOutThenCorrectTheClockIn() throws Exception {
        MainActivity main = openEmployees(KITCHEN).get();
        // Eight days ago Lee was scheduled 7:00-15:00 and never clocked in.
        LocalDate day = LocalDate.now(ZoneId.of(STORE_ZONE)).minusDays(8);
        shadowOf(main).clickMenuItem(R.id.action_pick_day);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one: March is passed as 2.
        datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = main.findViewById(R.id.list_fragment_listview);
        String missed = main.getString(R.string.employees_fragment_day_status_missed);
        waitFor(() -> row(list, "Lee Dish") != null && status(list).equals(missed));
        assertEquals(missed, status(list));

        // Clock in: the picker opens on the shift's start.
        tapSpan(punchText(list), 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // With no punch yet, the picker opens on the scheduled start. It shows 24-hour time, while
        // the row later shows 12-hour time, so 15:10 appears as "3:10".
        assertEquals("7:00", shownTime(picker));
        pick(picker, 0, 7, 5);
        waitFor(() -> status(list).equals(main.getString(R.string.employees_fragment_day_status_in)));
        assertTrue(punchText(list).getText().toString(), punchText(list).getText().toString().contains("7:05"));
        // The dialog closes once the time is saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clock out: the picker opens on the shift's end.
        tapSpan(punchText(list), 1);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("15:00", shownTime(picker));
        pick(picker, 0, 15, 10);
        waitFor(() -> status(list).equals(main.getString(R.string.employees_fragment_day_status_out)));
        assertTrue(punchText(list).getText().toString().contains("3:10"));

        // Correct the clock-in: the picker opens on the punch.
        tapSpan(punchText(list), 0);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        // With a punch now present, the picker opens on the punch rather than on the shift.
        assertEquals("7:05", shownTime(picker));
        pick(picker, 0, 6, 50);
        waitFor(() -> punchText(list).getText().toString().contains("6:50"));
        assertTrue(punchText(list).getText().toString().contains("3:10"));

        // What the server now holds for that day.
        JSONObject sheets = serverGet("departments/20/timesheets?start=" + day + "&end=" + day);
        JSONArray punches = sheets.getJSONArray("punches");
        // Exactly one punch: the clock-out and the correction changed the same punch rather than
        // adding new ones.
        assertEquals(1, punches.length());
        ZoneId zone = ZoneId.of(STORE_ZONE);
        // The server stores epoch seconds. The expected value is the day at 6:50 in the store
        // zone, converted the same way.
        assertEquals(day.atTime(6, 50).atZone(zone).toEpochSecond(), punches.getJSONObject(0).getLong("punched_in_at"));
        assertEquals(day.atTime(15, 10).atZone(zone).toEpochSecond(), punches.getJSONObject(0).getLong("punched_out_at"));
    }

    @Test
    public void aRefusedCorrectionShowsTheServersMessageAndKeepsThePunch() {
        MainActivity main = openEmployees(KITCHEN).get();
        ListView list = main.findViewById(R.id.list_fragment_listview);
        // Today Lee clocked in at 6:55 and out at 15:02; a clock-out at 6:00 is refused.
        waitFor(() -> row(list, "Lee Dish") != null);
        // Lee's clock-out is span 1. Picking 6:00 puts it before the 6:55 clock-in, which the
        // server rejects.
        tapSpan(punchText(list), 1);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("15:02", shownTime(picker));
        pick(picker, 0, 6, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast text is the server's message, shown as returned. The row still shows the old
        // 3:02 clock-out.
        assertEquals("The clock-out time must be after the clock-in time.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(punchText(list).getText().toString().contains("3:02"));
    }

    @Test
    public void clockingOutDuringAnOpenBreakAsksFirstAndOpensTheRow() {
        // Pat, in the Vancouver warehouse, is clocked in and on a break.
        putDeviceIn("America/Vancouver");
        MainActivity main = openEmployees(WAREHOUSE).get();
        ListView list = main.findViewById(R.id.list_fragment_listview);
        waitFor(() -> row(list, "Pat Picker") != null);
        DayDataView pat = (DayDataView) row(list, "Pat Picker");
        assertEquals(main.getString(R.string.employees_fragment_day_status_break), text(pat, R.id.textviewEmployeeStatus));

        tapSpan(pat.findViewById(R.id.textviewClockinTime), 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.employees_fragment_handle_opened_break_dialog_message, "Pat Picker"),
                shadowOf(ask).getMessage().toString());
        // Confirming does not clock Pat out. It opens Pat's row, so the row is fetched again
        // before checking isOpen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((DayDataView) row(list, "Pat Picker")).isOpen());

        assertTrue(((DayDataView) row(list, "Pat Picker")).isOpen());
    }

    private static TextView punchText(ListView list) {
        return row(list, "Lee Dish").findViewById(R.id.textviewClockinTime);
    }

    private static String status(ListView list) {
        return text(row(list, "Lee Dish"), R.id.textviewEmployeeStatus);
    }
}
