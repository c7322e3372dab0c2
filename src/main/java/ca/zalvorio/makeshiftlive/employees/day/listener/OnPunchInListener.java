/*
 * A clickable text span that punches in the employee whose EmployeeDayData is the tag of the
 * widget holding the span. Unlike the clock button, it always calls updatePunchIn and does not
 * check any existing punch time.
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

public class OnPunchInListener extends ClickableSpan {

    private WeakReference<DepartmentScheduleFragment> mFragment;

    public OnPunchInListener(WeakReference<DepartmentScheduleFragment> weakFragment) {
        mFragment = weakFragment;
    }

    @Override
    public void onClick(View widget) {
        EmployeeDayData data = (EmployeeDayData) widget.getTag();
        if(data == null) return;    //if we get an empty view
        // Uses the day's punch, or else the scheduled shift's punch.
        Punch punch = data.getPunch() != null ? data.getPunch() : data.getShift().getPunch();

        ClockInHandler handler = new ClockInHandler(punch, mFragment, data.getShift());
        handler.updatePunchIn();
    }

    /**
     * Left empty so the span keeps the surrounding text's look instead of ClickableSpan's default
     * link colour and underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // no formatting
    }
}
