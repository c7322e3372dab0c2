/*
 * Guides the user through creating a break on a punch loaded by id, using one or two date-time
 * dialogs. createBreak opens a start picker seeded with the punch-in time. The first pick is kept
 * as the start, and needsEndDate then decides whether a second picker asks for the end or the
 * break is created open-ended. This handler is the positive-button listener of both dialogs, so
 * onDateTimePicked tells them apart only by whether a start is already stored, which is never
 * cleared. The fragment is held weakly, and each step quietly stops if the fragment or its
 * activity is gone.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import androidx.fragment.app.FragmentActivity;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderFragment;
import ca.zalvorio.makeshiftlive.component.DateTimePickerBuilder;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Punch;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AddBreakHandler implements DateTimePickerBuilder.OnDateTimePickedListener {

    private WeakReference<ShiftBuilderFragment> mFragment;
    private Punch mPunch;
    private Date mStartsAt = null;

    public AddBreakHandler(long punchId, WeakReference<ShiftBuilderFragment> fragment) {
        mPunch = MakeShiftLiveApp.getApp().getDAOSession().getPunchDao().load(punchId);
        mFragment = fragment;
    }

    public void createBreak() {
        showDatePicker(mPunch.getPunchedInAt(), R.string.employees_fragment_dialog_set_start_break_title);
    }

    private void showDatePicker(Date initialDate, int titleId) {
        ShiftBuilderFragment fragment = mFragment.get();
        if (fragment == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        DateTimeZone timezone = mPunch.getDateTimeZone();

        // Converting to the punch's zone makes the picker show the clock fields of that zone
        // rather than the device's.
        DateTime dateTimeForTimeZone = new DateTime(initialDate.getTime()).withZone(timezone);

        DateTimePickerBuilder startBreakBuilder = (DateTimePickerBuilder) new DateTimePickerBuilder(activity)
                .setValues(dateTimeForTimeZone)
                .setTitle(titleId);

        startBreakBuilder.setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Returns false, which leaves the break open, when the start is in the future, before
     * punch-in, or at or after punch-out. Inside a closed punch an end is always asked for. On an
     * open punch an end is needed only when an existing break starts later: with punch-in at 9:00
     * and a break at 13:00, picking 11:00 asks for an end, while picking 14:00 creates an open
     * break.
     */
    private boolean needsEndDate() {
        Date now = new Date();

        if (mStartsAt.after(now)) {
            return false;
        }

        if (mStartsAt.before(mPunch.getPunchedInAt())) {
            return false;
        }

        if (mPunch.getPunchedOutAt() != null) {
            if (mStartsAt.equals(mPunch.getPunchedOutAt())
                    || mStartsAt.after(mPunch.getPunchedOutAt())) {
                return false;
            }
        }

        if (mPunch.getPunchedOutAt() != null) {
            return true;
        }

        if (mPunch.getBreakPunches() != null && mPunch.getBreakPunches().size() > 0) {
            for (BreakPunch breakPunch  : mPunch.getBreakPunches()) {
                if (breakPunch.getStartsAt().after(mStartsAt)) {
                    return true;
                }
            }
        }

        if (mPunch.isBreakOpened()) {
            BreakPunch edgeBreakPunch = BreakPunch.getLastBreakPunch(mPunch.getBreakPunches());
            return mStartsAt.before(edgeBreakPunch.getStartsAt());
        }

        return false;
    }

    private void onDatesPicked(Date startsAt, Date endsAt) {
        ShiftBuilderFragment fragment = mFragment.get();

        if (fragment != null) {
            fragment.createBreakPunch(mPunch, startsAt, endsAt);
        }
    }

    @Override
    public void onDateTimePicked(Date date) {
        if (mStartsAt == null) {
            mStartsAt = date;
            if (needsEndDate()) {
                showDatePicker(date, R.string.employees_fragment_dialog_set_end_break_title);
            } else {
                onDatesPicked(mStartsAt, null);
            }
        } else {
            onDatesPicked(mStartsAt, date);
        }
    }
}
