/*
 * Opens ShiftBuilderActivity for the day row whose EmployeeDayData is the clicked view's tag,
 * passing either the scheduled shift id or the punch id as an extra.
 */
package ca.zalvorio.makeshiftlive.employees.day.listener;

import android.content.Intent;
import android.view.View;

import ca.zalvorio.makeshiftlive.builder.ShiftBuilderActivity;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;

import java.lang.ref.WeakReference;

public class OnEditDetailsButtonListener implements View.OnClickListener {
    private WeakReference<DepartmentScheduleFragment> mWeak;

    public OnEditDetailsButtonListener(WeakReference<DepartmentScheduleFragment> weak) {
        mWeak = weak;
    }

    @Override
    public void onClick(View view) {
        EmployeeDayData data = (EmployeeDayData) view.getTag();
        BaseFragment fragment = mWeak.get();
        // Both the row data and a live fragment are needed, because the fragment supplies the
        // activity context and starts the new screen.
        if (data == null || fragment == null) return;

        Intent intent = new Intent(fragment.getActivity(), ShiftBuilderActivity.class);
        // The shift id wins when both exist; with neither, the activity starts with no id extra.
        if (data.getShift() != null) intent.putExtra("SCHEDULED_SHIFT_ID_KEY", data.getShift().getId());
        else if (data.getPunch() != null) intent.putExtra("PUNCH_ID_KEY", data.getPunch().getId());
        fragment.startActivity(intent);
    }
}
