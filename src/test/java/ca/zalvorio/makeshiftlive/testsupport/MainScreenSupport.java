package ca.zalvorio.makeshiftlive.testsupport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.NumberPicker;

import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;

/**
 * What the main screen's tests share: the stand-in server's answers to the signed-in user, the
 * device's time zone, and the date-time picker the shift and punch edits open.
 */
public abstract class MainScreenSupport extends SessionAppTest {
    private TimeZone deviceZone;
    private DateTimeZone deviceJodaZone;

    /** The stand-in server's JSON answer to the signed-in user's GET. */
    protected JSONObject serverGet(String path) {
        return serverCall("GET", "/api/live/v3/" + path, AuthTokenStore.retrieveAuthToken(), null).optJSONObject("body");
    }

    /** Puts the device in that time zone for the rest of the test. */
    protected void putDeviceIn(String zone) {
        if (deviceZone == null) {
            deviceZone = TimeZone.getDefault();
            deviceJodaZone = DateTimeZone.getDefault();
        }
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        DateTimeZone.setDefault(DateTimeZone.forID(zone));
    }

    @After
    public void restoreDeviceZone() {
        if (deviceZone != null) {
            TimeZone.setDefault(deviceZone);
            DateTimeZone.setDefault(deviceJodaZone);
        }
    }

    /**
     * Sets the picker's wheels (days from the day it opened on, hour of day, minute) and taps Save;
     * its handler runs on the main looper, so that is idled after the tap.
     */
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
        ShadowLooper.idleMainLooper();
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
