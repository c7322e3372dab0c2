/*
 * Opens EmployeeDetailsActivity for the user of the clicked day row, taking EmployeeDayData from
 * the view's tag and passing the user id as an extra.
 */
package ca.zalvorio.makeshiftlive.employees.day.listener;

import android.content.Intent;
import android.view.View;

import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;

import java.lang.ref.WeakReference;

public class OnViewProfileButtonListener implements View.OnClickListener {
    /**
     * Weak so the listener does not keep the fragment alive after it is gone.
     */
    WeakReference<DepartmentScheduleFragment> mWeak;
    public OnViewProfileButtonListener(WeakReference<DepartmentScheduleFragment> weak) {
        mWeak = weak;
    }

    @Override
    public void onClick(View view) {
        EmployeeDayData data = (EmployeeDayData) view.getTag();
        BaseFragment fragment = mWeak.get();
        if(data == null || fragment == null) return;

        Intent intent = new Intent(fragment.getActivity(), EmployeeDetailsActivity.class);
        // Intent extras are read back by key, so this literal must match the key the details
        // activity reads.
        intent.putExtra("user id intent key", data.getUser().getId());
        fragment.startActivity(intent);
    }
}
