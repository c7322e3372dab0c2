/*
 * Handles the single clock button on an employee's day row: it reads the row's EmployeeDayData
 * from the clicked view's tag and chooses between punching in and punching out.
 */
package ca.zalvorio.makeshiftlive.employees.day.listener;

import android.view.View;

import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.employees.day.ClockInHandler;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;

import java.lang.ref.WeakReference;

public class OnClockInButtonListener implements View.OnClickListener {

    private WeakReference<DepartmentScheduleFragment> mFragment;

    public OnClockInButtonListener(WeakReference<DepartmentScheduleFragment> fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EmployeeDayData data = (EmployeeDayData) view.getTag();
        if(data == null) return;    //if we get an empty view
        // Prefers the day's own punch and falls back to the punch attached to its scheduled shift.
        Punch punch = data.getPunch() != null ? data.getPunch() : data.getShift().getPunch();

        ClockInHandler handler = new ClockInHandler(punch, mFragment, data.getShift());
        // A missing punch, a missing punch-in time, or a punch-in time of epoch zero all count as
        // not clocked in, so the click punches in; any other punch is punched out.
        if (punch == null || punch.getPunchedInAt() == null || punch.getPunchedInAt().getTime() == 0) {
            handler.updatePunchIn();
        } else {
            handler.updatePunchOut();
        }
    }
}
