/*
 * Sets a punch's clock-in or clock-out time through a date-time dialog, or creates a punch when
 * none exists. updatePunchIn and updatePunchOut choose a seed time and record which field the
 * result targets. showDatePicker converts that seed into the shift's zone, or the punch's zone if
 * there is no shift. onDateTimePicked then either updates the existing punch or asks the fragment
 * to create one for the shift. Every call to the fragment goes through a weak reference and is
 * skipped once the fragment is gone.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.app.Activity;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.DateTimePickerBuilder;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ClockInHandler implements DateTimePickerBuilder.OnDateTimePickedListener{

    private final Punch mPunch;
    private final WeakReference<? extends ClockInInterface> mFragment;
    private final ScheduledShift mShift;
    /**
     * Set by whichever update method opened the dialog, and ignored when there is no punch.
     */
    private boolean mIsPunchInUpdate;

    public ClockInHandler(Punch punch, WeakReference<? extends ClockInInterface> fragment, ScheduledShift shift) {
        mPunch = punch;
        mFragment = fragment;
        mShift = shift;
    }

    public void updatePunchIn() {
        mIsPunchInUpdate = true;
        Date date = mPunch == null ? null : mPunch.getPunchedInAt();
        // A time of 0 counts as unset, the same as null; the fallback is the shift's start, or the
        // current time when there is no shift.
        if (date == null || date.getTime() == 0) {
            if (mShift == null) {
                date = new Date();
            } else {
                date = mShift.getStartsAt();
            }
        }
        showDatePicker(date, R.string.employees_fragment_clock_update_title_in);
    }

    public void updatePunchOut() {
        mIsPunchInUpdate = false;
        Date date = mPunch == null ? null : mPunch.getPunchedOutAt();
        // The same fallback as clock-in, but an unset clock-out falls back to the shift's end
        // instead.
        if (date == null || date.getTime() == 0) {
            if (mShift == null) {
                date = new Date();
            } else {
                date = mShift.getEndsAt();
            }
        }
        showDatePicker(date, R.string.employees_fragment_clock_update_title_out);
    }

    private void showDatePicker(Date initialDate, int titleId) {
        ClockInInterface fragment = mFragment.get();

        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        DateTime dateTimeForTimeZone = new DateTime(initialDate.getTime()).withZone(getTimeZone());
        DateTimePickerBuilder dateTimePickerBuilder = (DateTimePickerBuilder) new DateTimePickerBuilder(activity)
                .setValues(dateTimeForTimeZone)
                .setTitle(activity.getString(titleId));
        dateTimePickerBuilder.setPositiveButton(R.string.save, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private DateTimeZone getTimeZone() {
        if (mShift == null) {
            return mPunch.getDateTimeZone();
        } else {
            return mShift.getDateTimeZone();
        }
    }

    @Override
    public void onDateTimePicked(Date date) {
        ClockInInterface fragment = mFragment.get();
        // With no punch, the picked time goes to createPunch whether the dialog was opened for
        // clock-in or clock-out.
        if (mPunch == null) {
            if (fragment != null) {
                fragment.createPunch(mShift, date);
            }
        } else {
            if (mIsPunchInUpdate) {
                mPunch.setPunchedInAt(date);
            } else {
                mPunch.setPunchedOutAt(date);
            }
            if (fragment != null) {
                fragment.updatePunch(mPunch);
            }
        }
    }

}
