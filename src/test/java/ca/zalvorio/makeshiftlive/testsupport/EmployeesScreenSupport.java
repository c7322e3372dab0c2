package ca.zalvorio.makeshiftlive.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.LoginActivity;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

/**
 * The Employees screen of a signed-in manager, on a device in the seeded stores' time zone (the
 * stand-in server dates its seed in it), and the date-time picker the punch edits open.
 */
public abstract class EmployeesScreenSupport extends MainScreenSupport {
    /** Seeded departments: Kitchen and Front of House (Toronto), Warehouse (Vancouver). */
    protected static final long KITCHEN = 20;
    protected static final long WAREHOUSE = 22;
    protected static final String STORE_ZONE = "America/Toronto";

    private TimeZone deviceZone;
    private DateTimeZone deviceJodaZone;

    @Before
    public void putDeviceInStoreZone() {
        deviceZone = TimeZone.getDefault();
        deviceJodaZone = DateTimeZone.getDefault();
        putDeviceIn(STORE_ZONE);
    }

    protected static void putDeviceIn(String zone) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        DateTimeZone.setDefault(DateTimeZone.forID(zone));
    }

    @After
    public void restoreDeviceZone() {
        TimeZone.setDefault(deviceZone);
        DateTimeZone.setDefault(deviceJodaZone);
    }

    /** Signs in and opens the main screen, whose first screen is Employees, on the department last viewed. */
    protected ActivityController<MainActivity> openEmployees(long lastViewedDepartmentId) {
        LoginActivity login = signIn();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        PreferencesUtil.setLastViewedDepartmentId(lastViewedDepartmentId);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> schedule(main.get()) != null && schedule(main.get()).isResumed());
        return main;
    }

    /** The day list or chart inside the Employees screen. */
    protected static DepartmentScheduleFragment schedule(MainActivity main) {
        androidx.fragment.app.Fragment employees = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_EMPLOYEE");
        if (employees == null || !employees.isAdded()) return null;
        return (DepartmentScheduleFragment) employees.getChildFragmentManager().findFragmentByTag("DepartmentScheduleFragment");
    }

    /** Taps the index-th clickable part of a text from its start, as a finger on that span does. */
    protected static void tapSpan(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        java.util.List<ClickableSpan> spans = new java.util.ArrayList<>();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.getSpanEnd(span) > spanned.getSpanStart(span)) spans.add(span);
        }
        spans.sort(java.util.Comparator.comparingInt(spanned::getSpanStart));
        spans.get(index).onClick(text);
    }

    /** Sets the picker's wheels (days from the day it opened on, hour of day, minute) and taps Save. */
    protected static void pick(AlertDialog picker, int dayOffset, int hourOfDay, int minute) {
        NumberPicker day = picker.findViewById(R.id.datetimepicker_day);
        day.setValue(day.getValue() + dayOffset);
        NumberPicker hours = picker.findViewById(R.id.datetimepicker_hours);
        if (DateFormat.is24HourFormat(picker.getContext())) {
            hours.setValue(hourOfDay);
        } else {
            hours.setValue(hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
            ((NumberPicker) picker.findViewById(R.id.datetimepicker_am_pm)).setValue(hourOfDay < 12 ? 0 : 1);
        }
        ((NumberPicker) picker.findViewById(R.id.datetimepicker_minutes)).setValue(minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hour and minute the picker opened on, as h:mm in 24-hour time. */
    protected static String shownTime(AlertDialog picker) {
        int hour = ((NumberPicker) picker.findViewById(R.id.datetimepicker_hours)).getValue();
        if (!DateFormat.is24HourFormat(picker.getContext())) {
            hour = hour % 12 + 12 * ((NumberPicker) picker.findViewById(R.id.datetimepicker_am_pm)).getValue();
        }
        return hour + ":" + String.format("%02d", ((NumberPicker) picker.findViewById(R.id.datetimepicker_minutes)).getValue());
    }
}
