/*
 * Edits the start or end time of one break punch, loaded by id, through a single date-time dialog.
 * The public update method called first records which field the next pick will write. It then
 * opens a picker seeded from the break's current values, shown in the parent punch's time zone.
 * onDateTimePicked writes the chosen time onto the loaded entity and passes it to the fragment's
 * updateBreakPunch.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.app.Activity;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderFragment;
import ca.zalvorio.makeshiftlive.component.DateTimePickerBuilder;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class BreakClockInHandler implements DateTimePickerBuilder.OnDateTimePickedListener {

    private WeakReference<ShiftBuilderFragment> mFragment;
    private BreakPunch mBreakPunch;
    /**
     * When true, the next pick replaces the start; when false, it replaces the end.
     */
    private boolean mIsBreakClockInUpdate;

    public BreakClockInHandler(long breakPunchId, WeakReference<ShiftBuilderFragment> fragment) {
        mBreakPunch = MakeShiftLiveApp.getApp().getDAOSession().getBreakPunchDao().load(breakPunchId);
        mFragment = fragment;
    }

    public void updateBreakClockIn() {
        mIsBreakClockInUpdate = true;
        showDatePicker(mBreakPunch.getStartsAt());
    }

    public void updateBreakClockOut() {
        mIsBreakClockInUpdate = false;

        // The seed is the existing end, then the start, then the current time, so an open break's
        // dialog opens at its start.
        Date date = new Date();

        if (mBreakPunch.getEndsAt() != null) {
            date = mBreakPunch.getEndsAt();
        } else if (mBreakPunch.getStartsAt() != null) {
            date = mBreakPunch.getStartsAt();
        }
        showDatePicker(date);
    }

    private void showDatePicker(Date initialDate) {
        ShiftBuilderFragment fragment = mFragment.get();

        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();

        if (activity == null) {
            return;
        }

        DateTimeZone timezone = mBreakPunch.getPunch().getDateTimeZone();

        DateTime dateTimeForTimeZone = new DateTime(initialDate.getTime()).withZone(timezone);

        DateTimePickerBuilder dateTimePickerBuilder = (DateTimePickerBuilder) new DateTimePickerBuilder(activity)
                .setValues(dateTimeForTimeZone)
                .setTitle(activity.getString(R.string.employees_fragment_clock_update_break_title));
        dateTimePickerBuilder.setPositiveButton(R.string.save, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onDateTimePicked(Date date) {
        if (mIsBreakClockInUpdate) {
            // The entity is changed even if the fragment has gone, in which case the change is not
            // passed on.
            mBreakPunch.setStartsAt(date);
        } else {
            mBreakPunch.setEndsAt(date);
        }
        ShiftBuilderFragment shiftBuilderFragment = mFragment.get();
        if (shiftBuilderFragment != null) {
            shiftBuilderFragment.updateBreakPunch(mBreakPunch);
        }
    }
}
