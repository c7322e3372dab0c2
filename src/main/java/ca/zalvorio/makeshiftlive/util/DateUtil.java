/*
 * Static helpers that turn java.util.Date and Joda DateTime values into display strings, month
 * boundaries and day counts, and that pick the time zone for a department. getTimeFormatter builds
 * every time string. It follows the device's 12/24-hour setting, so formatTime, formatTimeRange
 * and formatDateTime share one style. Methods that produce localized wording read from the
 * application's Resources, so they need the app instance to exist.
 */
package ca.zalvorio.makeshiftlive.util;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.Location;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtil {

    private DateUtil() {
        // no instances
    }

    /**
     * Joins the DateFormatter date in SHORT_MONTH_DAY_COMMA_YEAR form, one space, and the
     * lowercased formatTime result, both in the same zone.
     */
    public static String formatDateTime(Date date, DateTimeZone timeZone) {
        String formattedDate = DateFormatter.getFormattedDate(date, DateFormatter.Format.SHORT_MONTH_DAY_COMMA_YEAR, timeZone);
        String time = formatTime(date, timeZone);

        return formattedDate + ' ' + time;
    }

    public static String formatTime(Date date, DateTimeZone timeZone) {
        DateTimeFormatter dateTimeFormatter = getTimeFormatter(timeZone);
        String timeStr = dateTimeFormatter.print(date.getTime());
        // Lowercasing turns the English marker into am/pm, so 9:05 in the morning prints as 9:05am
        // in 12-hour mode.
        timeStr = timeStr.toLowerCase();

        return timeStr;
    }

    public static String formatTimeRange(Date start, Date end,
            DateTimeZone timeZone) {
        return formatTimeRange(start, end, timeZone, false);
    }

    /**
     * @param parenthesizeEnd - If true, surround the end time with parentheses.
     */
    public static String formatTimeRange(Date start, Date end,
            DateTimeZone timeZone, Boolean parenthesizeEnd) {
        // A null flag counts as false, so the two-argument overload and null callers both get the
        // plain form without parentheses.
        String format = (parenthesizeEnd != null && parenthesizeEnd) ? "%s \u2013 (%s)" : "%s \u2013 %s";// note the en dash

        // Both ends use the same zone-bound formatter and are lowercased like formatTime, so a
        // range reads as two formatTime results.
        DateTimeFormatter dateTimeFormatter = getTimeFormatter(timeZone);
        String startTimeStr = dateTimeFormatter.print(start.getTime()).toLowerCase();
        String endTimeStr = dateTimeFormatter.print(end.getTime()).toLowerCase();
        return String.format(format, startTimeStr, endTimeStr);
    }

    private static DateTimeFormatter getTimeFormatter(DateTimeZone timeZone) {
        final String format;
        Locale locale = new Locale("en");// this makes sure AM/PM markers are in English

        // h:mma has no leading zero and no space before the marker (9:05AM before lowercasing),
        // while HH:mm is zero-padded (09:05). A new formatter is built on each call, so a change
        // to the device setting applies to the next format.
        if (is24HourFormat()) {
            format = "HH:mm";
        } else {
            format = "h:mma";
        }

        return DateTimeFormat.forPattern(format).withLocale(locale).withZone(timeZone);
    }

    public static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(MakeShiftLiveApp.getApp());
    }

    public static long getFirstDayOfMonthInMilis(DateTime date) {
        return getFirstDayOfMonthInMilis(date, DateTimeZone.UTC);
    }

    public static long getFirstDayOfMonthInMilis(DateTime date, DateTimeZone timeZone) {
        // Year and month are read from date in its own zone, then rebuilt as midnight on day 1 in
        // timeZone. The one-argument form uses UTC.
        DateTime firstDay = new DateTime(date.getYear(), date.getMonthOfYear(),
                date.dayOfMonth().withMinimumValue().getDayOfMonth(), 0, 0, 0, timeZone);
        return firstDay.getMillis();
    }

    public static long getLastDayOfMonthInMilis(DateTime date) {
        return getLastDayOfMonthInMilis(date, DateTimeZone.UTC);
    }

    public static long getLastDayOfMonthInMilis(DateTime date, DateTimeZone timeZone) {
        // Same as the first-day version but on the month's last day at 23:59:59 in timeZone. For
        // example, a February 2024 date gives 29 February 23:59:59.000.
        DateTime lastDay = new DateTime(date.getYear(), date.getMonthOfYear(),
                date.dayOfMonth().withMaximumValue().getDayOfMonth(), 23, 59, 59, timeZone);
        return lastDay.getMillis();
    }

    public static DateTime getDateTimeFromString(String string) {
        // Parses the string with Joda's string conversion and expresses the result in UTC.
        return new DateTime(string, DateTimeZone.UTC);
    }

    public static DateTimeZone getDateTimeZoneForDepartmentId(long departmentId) {
        // Starts from the JVM default zone and replaces it only when the department lookup finds a
        // row.
        DateTimeZone dateTimeZone = DateTimeZone.getDefault();
        Department department = Department.getDepartmentById(departmentId);
        if (department != null) {
            dateTimeZone = getDateTimeZoneForDepartment(department);
        }
        return dateTimeZone;
    }

    public static DateTimeZone getDateTimeZoneForDepartment(Department department) {
        DateTimeZone dateTimeZone = DateTimeZone.getDefault();
        if (department != null) {
            Location defaultLocation = department.getLocation();
            // When the department has no location, the zone string comes from the location of
            // Location.getFirstDepartment() instead.
            String timeZoneString = defaultLocation != null ? defaultLocation.getTimeZone()
                    : Location.getFirstDepartment().getLocation().getTimeZone();
            dateTimeZone = DateTimeZone.forID(timeZoneString);
        }
        return dateTimeZone;
    }

    public static boolean isSameDay(Date date1, Date date2, final DateTimeZone timeZone) {
        // Comparing yyyyMMdd strings tests the calendar day in the given zone. For example, 23:30
        // UTC and 00:30 UTC the next day differ in UTC, but at UTC-2 both fall on one day (21:30
        // and 22:30).
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyyMMdd")
                .withZone(timeZone);
        String dateStr1 = dateTimeFormatter.print(date1.getTime());
        String dateStr2 = dateTimeFormatter.print(date2.getTime());
        return dateStr1.equals(dateStr2);
    }

    public static int daysBetween(DateTime start, DateTime end) {
        // Ordering the inputs keeps the count non-negative whichever argument is later. Truncating
        // both to start of day counts calendar days, not 24-hour spans, so 23:00 on one day to
        // 01:00 on the next gives 1.
        DateTime lowerDate = start.isAfter(end) ? end : start;
        DateTime higherDate = start.isAfter(end) ? start : end;

        return Days.daysBetween(lowerDate.withTimeAtStartOfDay(), higherDate.withTimeAtStartOfDay())
                .getDays();
    }

    public static String formatHoursAndMins(int timeInMins) {
        return formatHoursAndMins(timeInMins, R.plurals.shift_builder_breaks_hours,
                R.string.shift_builder_breaks_minutes);
    }

    public static String formatHoursAndMins(int timeInMins, int hoursPluralResId,
            int minsResId) {
        // Splits the input into whole hours and leftover minutes. 135 gives 2 and 15, shown as the
        // hours plural, a space, then the minutes string. 120 shows only the hours part and 45
        // only minutes, and 0 yields the minutes string for 0.
        int mins = timeInMins % 60;
        int hours = timeInMins / 60;
        String timeString;

        Resources r = MakeShiftLiveApp.getApp().getResources();

        timeString = r.getString(minsResId, mins);
        if (hours > 0) {
            timeString = r.getQuantityString(hoursPluralResId, hours, hours) + (mins == 0 ? "" : " "
                    + timeString);
        }

        return timeString;
    }

    public static CharSequence get12HourFormatSmallAMPM(final String timeString) {
        // Only the first 'a' in the string is shrunk, one character wide, to 80% size. A string
        // with no 'a' is returned unchanged as a plain String.
        int ampmIndex = timeString.indexOf('a');
        if (ampmIndex >= 0) {
            SpannableString spannable = new SpannableString(timeString);
            spannable.setSpan(new RelativeSizeSpan(0.8f), ampmIndex, ampmIndex + 1, 0);
            return spannable;
        } else {
            return timeString;
        }
    }

    public static String getReadableTime(final Date fromDate, final Date toDate) {
        long mins, hrs, days, months, years, diff;
        if (fromDate == null) {
            return null;
        }
        // A null end date means now. A null start has already returned null above.
        Date endDate = toDate == null ? Calendar.getInstance().getTime() : toDate;
        // Elapsed whole minutes. The lines below carve off units by successive division, using
        // 60-minute hours, 24-hour days, 30-day months and 12-month years.
        diff = (endDate.getTime() - fromDate.getTime()) / 1000 / 60;
        mins = diff >= 60 ? diff % 60 : diff;
        diff = diff / 60;
        hrs = diff >= 24 ? diff % 24 : diff;
        diff = diff / 24;
        days = diff >= 30 ? diff % 30 : diff;
        diff = diff / 30;
        months = diff >= 12 ? diff % 12 : diff;
        diff = diff / 12;
        years = diff;

        Resources r = MakeShiftLiveApp.getApp().getResources();
        // Only the largest non-zero unit is reported. For 40 days, 57600 minutes give 0 minutes
        // and 960 hours, then 0 hours and 40 days, then 10 days and 1 month, then 0 years, so the
        // result is the months string for 1.
        if (years > 0) {
            return r.getQuantityString(R.plurals.readable_time_years_ago, (int) years, years);
        }
        if (months > 0) {
            return r.getQuantityString(R.plurals.readable_time_months_ago, (int) months, months);
        }
        if (days > 0) {
            return r.getQuantityString(R.plurals.readable_time_days_ago, (int) days, days);
        }
        if (hrs > 0) {
            return r.getQuantityString(R.plurals.readable_time_hours_ago, (int) hrs, hrs);
        }
        if (mins > 0) {
            return r.getQuantityString(R.plurals.readable_time_minutes_ago, (int) mins, mins);
        }
        // Reached when every unit is zero, meaning under one minute has elapsed.
        return r.getString(R.string.readable_time_less_than_a_minute_ago);
    }
}
