/*
 * A clickable text span that punches out the employee whose EmployeeDayData is the widget's tag.
 * When the punch still has an open break, the fragment handles that break instead of the punch-out
 * going ahead directly.
 */
package ca.zalvorio.makeshiftlive.employees.day.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.employees.day.ClockInHandler;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;

import java.lang.ref.WeakReference;

public class OnPunchOutListener extends ClickableSpan {

    private WeakReference<DepartmentScheduleFragment> mFragment;

    public OnPunchOutListener(WeakReference<DepartmentScheduleFragment> weakFragment){
        mFragment = weakFragment;
    }

    @Override
    public void onClick(View widget) {

        EmployeeDayData data = (EmployeeDayData) widget.getTag();
        if(data == null) return;    //if we get an empty view
        Punch punch = data.getPunch() != null ? data.getPunch() : data.getShift().getPunch();

        // An open break is passed to the fragment, which needs a live reference; if the fragment
        // is gone, nothing happens.
        if(punch != null && punch.isBreakOpened()) {
            DepartmentScheduleFragment fragment = mFragment.get();
            if (fragment == null) return;

            fragment.handleOpenedBreakBeforePunchOut(data);
        } else {
            // With no open break, or no punch at all, the handler punches out straight away.
            ClockInHandler handler = new ClockInHandler(punch, mFragment, data.getShift());
            handler.updatePunchOut();
        }


    }

    /**
     * Left empty so the span keeps the surrounding text style instead of the default link look.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // no formatting
    }
}
