/*
 * Wraps one row of the employee day list around either a scheduled shift or a standalone punch,
 * and turns it into styled text and status flags. When a shift is present, its own punch is the
 * one used for times, breaks and flags; otherwise the wrapped punch is used. Identity for equals
 * and hashCode comes from the shift id or the negated punch id, and sorting puts shifts by start
 * time and punches by punch-in time. Formatting reads the shift's location for grace and clock-out
 * exception periods and the shift's zone for day offsets.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.RoundedBackgroundSpan;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class EmployeeDayData implements Comparable<EmployeeDayData> {
    private Punch mPunch;
    private ScheduledShift mShift;

    /**
     * Punch-only row: mShift stays null, so every "effective punch" lookup returns this punch.
     */
    public EmployeeDayData(Punch punch) {
        mPunch = punch;
    }

    /**
     * Shift row: mPunch stays null, and the effective punch is whatever the shift itself holds.
     */
    public EmployeeDayData(ScheduledShift shift) {
        mShift = shift;
    }

    public User getUser() {
        return mPunch == null ? mShift.getUser() : mPunch.getUser();
    }

    public Punch getPunch() {
        return mPunch;
    }

    public void setPunch(Punch mPunch) {
        this.mPunch = mPunch;
    }

    public ScheduledShift getShift() {
        return mShift;
    }

    public void setShift(ScheduledShift mShift) {
        this.mShift = mShift;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EmployeeDayData) {
            // Equality is decided by hash code, so two rows match when they share a shift id, or
            // when both are punch-only with the same punch id.
            return hashCode() == o.hashCode();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Shift ids give positive keys and punch ids negated keys; shift 7 hashes to 7 while punch
        // 7 hashes to -7, so the two never collide for positive ids.
        if (getShift() != null && getShift().getId() != null) {
            return getShift().getId().hashCode();
        } else if (getPunch() != null && getPunch().getId() != null) {
            //  negative so that the key differentiates from shift
            return -(getPunch().getId().hashCode());
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(EmployeeDayData other) {
        Punch punch = getPunch();
        Punch otherPunch = other.getPunch();
        ScheduledShift shift = getShift();
        ScheduledShift otherShift = other.getShift();

        int result = 0;

        // Two shift rows compare by start time, then case-insensitively by employee name;
        // otherwise rows with their own mPunch sort before rows without one, and two punch rows
        // compare by punch-in time, then name.
        if (shift != null && otherShift != null) {
            result = shift.getStartsAt().compareTo(otherShift.getStartsAt());
            if (result == 0) {
                result = shift.getUser().getName().compareToIgnoreCase(otherShift.getUser().getName());
            }
        } else if (punch != null && otherPunch == null) {
            // Here punch is the row's own mPunch, not the shift's punch, so a shift row always has
            // a null punch in this test.
            result = -1;
        } else if (otherPunch != null && punch == null) {
            result = 1;
        } else if (punch != null && otherPunch != null) {
            result = punch.getPunchedInAt().compareTo(otherPunch.getPunchedInAt());
            if (result == 0) {
                result = punch.getUser().getName().compareToIgnoreCase(otherPunch.getUser().getName());
            }
        }

        return result;
    }

    public CharSequence getFormattedPunchTimes(ClickableSpan punchInClickableSpan, ClickableSpan punchOutClickableSpan) {
        //  if shift is null, return punch time
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        CharSequence punchIn = getFormattedPunchIn(punchToUse, punchInClickableSpan);
        CharSequence punchOut = getFormattedPunchOut(punchToUse, punchOutClickableSpan);
        // The en dash separator is added only when the punch-out text is non-empty, so a row with
        // no out text shows the punch-in part alone.
        return TextUtils.concat(punchIn, punchOut.length() > 0 ? TextUtils.concat(new SpannableString(" \u2013 "), punchOut) : punchOut);
    }

    public CharSequence getFormattedPunchIn(ClickableSpan clickableSpan) {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        return getFormattedPunchIn(punchToUse, clickableSpan);
    }

    private CharSequence getFormattedPunchIn(Punch punchToUse, ClickableSpan clickableSpan) {
        Resources res = MakeShiftLiveApp.getApp().getResources();
        String punchInResult = "";
        // Text starts as the exception colour and switches to normal only for a punch whose
        // punch-in is not flagged as an exception.
        int colorId = R.color.punch_exception;
        String differentDayString = "";
        // No punch means a shift row that has not clocked in; mShift must then be non-null since
        // its start, end and location are read.
        if (punchToUse == null) {
            Date time = new Date();
            long difference = time.getTime() - mShift.getStartsAt().getTime();
            // The grace period is compared directly with the millisecond lateness; within grace
            // the text stays empty.
            if (difference > mShift.getDepartment().getLocation().getGracePeriod()) {
                // 95 minutes late gives minutesLate 95 and hoursLate 1, so the hours text is used
                // if the shift has not ended and "did not clock in" once it has; 45 minutes gives
                // hoursLate 0 and the minutes text.
                int minutesLate = (int) (difference / 60000);
                int hoursLate = minutesLate / 60;
                if (hoursLate == 0) {
                    punchInResult = res.getQuantityString(R.plurals.employees_fragment_day_punch_minutes_late, minutesLate, minutesLate);
                } else if (time.before(mShift.getEndsAt())) {
                    punchInResult = res.getQuantityString(R.plurals.employees_fragment_day_punch_hours_late, hoursLate, hoursLate);
                } else {
                    punchInResult = res.getString(R.string.employees_fragment_day_punch_did_not_clock_in);
                }
            }
        } else {
            if (mShift != null) {
                // For a shift row, a punch on another calendar day than the scheduled start gets a
                // marker such as " +1 " placed before the time.
                differentDayString = getDaysString(mShift.getStartsAt(), punchToUse.getPunchedInAt());
            }
            punchInResult = res.getString(R.string.employees_fragment_day_in, differentDayString + " " + punchToUse.getFormattedPunchInTime());
            if (!punchToUse.isPunchInException()) {
                colorId = R.color.punch_normal;
            }
        }
        Spannable result = new SpannableString(punchInResult);
        result.setSpan(new ForegroundColorSpan(res.getColor(colorId)), 0, punchInResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The day marker gets a rounded background whose colour follows the normal or exception
        // text colour.
        if (!differentDayString.isEmpty()) {
            int indexOf = punchInResult.indexOf(differentDayString);
            if (indexOf >= 0) {
                int backgroundColorId = colorId == R.color.punch_normal ? R.color.punch_in_highlight : R.color.punch_exception_highlight;
                result.setSpan(new RoundedBackgroundSpan(res.getColor(backgroundColorId)),
                        indexOf, indexOf + differentDayString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The clickable span covers the whole text, so tapping anywhere on the punch-in part
        // triggers it.
        if (clickableSpan != null) {
            result.setSpan(clickableSpan, 0, punchInResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    public CharSequence getFormattedPunchOut(ClickableSpan clickableSpan) {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        return getFormattedPunchOut(punchToUse, clickableSpan);
    }

    private CharSequence getFormattedPunchOut(Punch punchToUse, ClickableSpan clickableSpan) {
        Resources res = MakeShiftLiveApp.getApp().getResources();

        int colorId = R.color.punch_exception;
        String punchOutResult = "";
        String differentDayString = "";
        // Without any punch the out text stays empty, which getFormattedPunchTimes uses to omit
        // the separator.
        if (punchToUse != null) {
            // A zero epoch time counts as not punched out, the same as null.
            if (punchToUse.getPunchedOutAt() != null && punchToUse.getPunchedOutAt().getTime() > 0) {
                if (mShift != null) {
                    differentDayString = getDaysString(mShift.getEndsAt(), punchToUse.getPunchedOutAt());
                }
                punchOutResult = res.getString(R.string.employees_fragment_day_out, differentDayString + " " + punchToUse.getFormattedPunchOutTime());
                if (!punchToUse.isPunchOutException()) {
                    colorId = R.color.punch_normal;
                }
            } else {
                // Once more than the clock-out exception period has passed since the shift ended,
                // the row reads "did not clock out" in the exception colour.
                if (mShift != null && new Date().getTime() - mShift.getEndsAt().getTime() > mShift.getDepartment().getLocation().getClockOutExceptionPeriod()) {
                    punchOutResult = res.getString(R.string.employees_fragment_day_punch_did_not_clock_out);
                } else {
                    punchOutResult = res.getString(R.string.employees_fragment_day_punch_clock_out);
                    // The "clock out" prompt is shown in normal colour while still inside the
                    // period after shift end; a punch-only row keeps the exception colour.
                    if (mShift != null && new Date().getTime() < mShift.getEndsAt().getTime() + mShift.getDepartment().getLocation().getClockOutExceptionPeriod()) {
                        colorId = R.color.punch_normal;
                    }
                }
            }
        }
        Spannable result = new SpannableString(punchOutResult);
        result.setSpan(new ForegroundColorSpan(res.getColor(colorId)), 0, punchOutResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexOf = punchOutResult.indexOf(differentDayString);
        if (indexOf >= 0) {
            int backgroundColorId = colorId == R.color.punch_normal ? R.color.punch_in_highlight : R.color.punch_exception_highlight;
            result.setSpan(new RoundedBackgroundSpan(res.getColor(backgroundColorId)),
                    indexOf, indexOf + differentDayString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (clickableSpan != null) {
            result.setSpan(clickableSpan, 0, punchOutResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    public List<BreakPunch> getBreakPunches() {
        // A new list is filled and sorted, so the punch's own break list keeps its order; with no
        // effective punch the result is empty.
        List<BreakPunch> result = new ArrayList<>();
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        if (punchToUse != null) {
            result.addAll(punchToUse.getBreakPunches());
            Collections.sort(result, (o1, o2) -> o1.getStartsAt().compareTo(o2.getStartsAt()));
        }
        return result;
    }

    public CharSequence getBreaksString() {
        Resources res = MakeShiftLiveApp.getApp().getResources();
        List<BreakPunch> breakPunches = getBreakPunches();
        // With no breaks an empty string is returned; otherwise the coloured label, a space, then
        // each break span separated by a coloured separator and a space.
        if (!breakPunches.isEmpty()) {
            Spannable label = new SpannableString(res.getString(R.string.breaks_label));
            label.setSpan(new ForegroundColorSpan(res.getColor(R.color.gantt_break_color)), 0, label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder(label);
            builder.append(" ");
            Iterator<BreakPunch> iterator = breakPunches.iterator();
            while (iterator.hasNext()) {
                BreakPunch breakPunch = iterator.next();
                builder.append(breakPunch.getDurationSpan());
                if (iterator.hasNext()) {
                    Spannable separator = new SpannableString(res.getString(R.string.breaks_separator));
                    separator.setSpan(new ForegroundColorSpan(res.getColor(R.color.gantt_break_color)), 0, separator.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(separator);
                    builder.append(" ");
                }
            }
            // Copied into an immutable SpannedString so later edits to the builder cannot change
            // the returned text.
            return new SpannedString(builder);
        }
        return "";
    }

    private String getDaysString(Date scheduledDate, Date actualDate) {
        // Both dates are moved into the shift's zone before counting days, so the marker follows
        // the location's calendar, not the device's; mShift must be non-null.
        int days = DateUtil.daysBetween(new DateTime(scheduledDate).withZone(mShift.getDateTimeZone()),
                new DateTime(actualDate).withZone(mShift.getDateTimeZone()));
        if (days > 0) {
            // The sign comes from the actual date being before or after the scheduled one, with
            // the count from daysBetween; a punch-in one day before the scheduled start gives " -1
            // ".
            return " " + (actualDate.before(scheduledDate) ? "-" : "+") + days + " ";
        }
        return "";
    }

    public String getEmployeeName() {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        // The name comes from the effective punch's user when one exists, else from the shift's
        // user.
        User user = punchToUse == null ? mShift.getUser() : punchToUse.getUser();
        return user.getName();
    }

    public boolean isOnBreak() {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        return punchToUse != null && punchToUse.isBreakOpened();
    }

    public boolean isIn() {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        // In means a punch-in with a positive time and no punch-out yet, where a zero punch-out
        // time also counts as none.
        return punchToUse != null && punchToUse.getPunchedInAt() != null && punchToUse.getPunchedInAt().getTime() > 0 &&
                (punchToUse.getPunchedOutAt() == null || punchToUse.getPunchedOutAt().getTime() == 0);
    }

    public boolean isLate() {
        Punch punchToUse = mShift == null ? mPunch : mShift.getPunch();
        // Late means no effective punch and more time past the shift start than the location's
        // grace period; it reads mShift whenever there is no punch.
        return punchToUse == null && new Date().getTime() - mShift.getStartsAt().getTime() >
                mShift.getDepartment().getLocation().getGracePeriod();
    }
}
