/*
 * Day list adapter that draws each scheduled shift as the parent does, then tags the exchange's
 * shifts. The receiving shift gets a tinted indicator, the approve icon and a "new shift" label.
 * The sending shift gets the same tint with the decline icon and "old shift". Its data comes from
 * ExchangeCalendarDayContent.getDayContentForDay, which puts both shifts into the selected day's
 * list when their dates match.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges.calendar;

import android.view.View;
import android.widget.ImageView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarDayContent;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeDayCalendarAdapter;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;

public class ExchangeDayCalendarAdapter extends EmployeeDayCalendarAdapter {

    ScheduledShift mReceivingShift;
    ScheduledShift mSendingShift;

    public ExchangeDayCalendarAdapter(long userId, WeakReference<EventBridge.LifeCycleState> lifecycleBridge) {
        super(userId, lifecycleBridge);
    }

    /**
     * Read by getDataFromDB and showScheduleShift. A null field never equals a shift, so its
     * branch is skipped.
     */
    public void setReceivingAndSendingShift(ScheduledShift receivingShift, ScheduledShift sendingShift) {
        mReceivingShift = receivingShift;
        mSendingShift = sendingShift;
    }

    @Override
    public void showScheduleShift(EmployeeDayCalendarAdapter.ViewHolder holder, ScheduledShift scheduledShift) {
        // The parent fills the row first, and the exchange overlays are applied on top of it.
        super.showScheduleShift(holder, scheduledShift);

        if (scheduledShift.equals(mReceivingShift)) {
            tintIndicator(holder.mIndicator, R.color.calendar_exchange_background);

            holder.mExtraIcon.setVisibility(View.VISIBLE);
            holder.mExtraIcon.setImageResource(R.drawable.approve);
            holder.mExtra.setVisibility(View.VISIBLE);
            holder.mExtra.setText(R.string.new_shift);
        } else if (scheduledShift.equals(mSendingShift)) {
            tintIndicator(holder.mIndicator, R.color.calendar_exchange_background);

            holder.mExtraIcon.setVisibility(View.VISIBLE);
            holder.mExtraIcon.setImageResource(R.drawable.decline);
            holder.mExtra.setVisibility(View.VISIBLE);
            holder.mExtra.setText(R.string.old_shift);
        } else {
            holder.mExtraIcon.setVisibility(View.GONE);
            holder.mExtra.setVisibility(View.GONE);
        }
    }

    /**
     * The colour resource id is resolved to a colour through the application's resources, then
     * applied as a colour filter.
     */
    private void tintIndicator(ImageView v, int colorResId) {
        v.setColorFilter(MakeShiftLiveApp.getApp().getResources().getColor(colorResId));
    }

    @Override
    public EmployeeCalendarDayContent getDataFromDB() {
        // Loads content for the currently selected day, with the exchange shifts merged in.
        return ExchangeCalendarDayContent.getDayContentForDay(mUserId, mSelectedDay, mReceivingShift, mSendingShift);
    }
}
