/*
 * Month grid adapter that draws each day cell with the parent's styling, then adds an exchange
 * icon on days that hold the receiving or sending shift. The two shifts are set from outside and
 * passed into getDataFromDB. That call fills mDataSource with ExchangeCalendarDayContent entries
 * keyed by day key. getView looks up each day's entry by that key to choose the icon and
 * background.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zalvorio.library.views.calendar.CalendarAdapter;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarAdapter;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.joda.time.DateTime;

public class ExchangeCalendarAdapter extends EmployeeCalendarAdapter {

    ScheduledShift mReceivingShift;
    ScheduledShift mSendingShift;

    public ExchangeCalendarAdapter(long userId, WeakReference<EventBridge.LifeCycleState> lifeCycleDelegate, DateTime currentDate) {
        super(userId, lifeCycleDelegate, currentDate);
    }

    /**
     * getDataFromDB reads these fields, so set them before data loads. Either one may be null.
     */
    public void setReceivingAndSendingShift(ScheduledShift receivingShift, ScheduledShift sendingShift) {
        mReceivingShift = receivingShift;
        mSendingShift = sendingShift;
    }

    @Override
    public View getInflatedView(View convertView, ViewGroup parent) {
        // A holder is made only for freshly inflated views. Recycled views keep the
        // ExchangeViewHolder in their tag, which getView casts back.
        if (convertView == null) {
            mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.exchange_calendar_cell, parent, false);

            ExchangeViewHolder swapViewHolder = new ExchangeViewHolder();
            swapViewHolder.mDayTextView = (TextView) convertView.findViewById(R.id.exchange_calendar_cell_day_number_text);
            swapViewHolder.mContainer = convertView.findViewById(R.id.exchange_calendar_cell_container);
            swapViewHolder.mExchangeIcon = (ImageView)convertView.findViewById(R.id.exchange_calendar_cell_icon);

            convertView.setTag(swapViewHolder);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup containerView = (ViewGroup) getInflatedView(convertView, parent);
        ExchangeViewHolder holder = (ExchangeViewHolder) containerView.getTag();

        // Cells outside the month hide the icon, because a recycled view may still show one from
        // an earlier day.
        if (!isDayForPosition(position)) {
            onGetViewNonDay(holder.mContainer, holder.mDayTextView, position);
            holder.mExchangeIcon.setVisibility(View.GONE);
        } else {
            int day = dayOfMonthFromPosition(position);

            onGetViewDay(holder.mContainer, holder.mDayTextView, position, day);

            showExchangeContent(holder, day);
        }

        return containerView;
    }

    private void showExchangeContent(ExchangeViewHolder holder, int day) {
        String key = buildDayKey(day);
        // The cast holds because getDataFromDB fills the map with ExchangeCalendarDayContent
        // entries.
        ExchangeCalendarDayContent content = (ExchangeCalendarDayContent) mDataSource.get(key);

        if (content == null) {
            holder.mExchangeIcon.setVisibility(View.GONE);
            return;
        }

        // The receiving shift is checked first, so a day holding both shifts shows the approve
        // icon. Both cases use the same exchange background colour.
        if (content.mReceivingShift != null) {
            holder.mContainer.setBackgroundColor(getResources().getColor(R.color.calendar_exchange_background));
            holder.mExchangeIcon.setImageResource(R.drawable.approve);
            holder.mExchangeIcon.setVisibility(View.VISIBLE);
        } else if (content.mSendingShift != null) {
            holder.mContainer.setBackgroundColor(getResources().getColor(R.color.calendar_exchange_background));
            holder.mExchangeIcon.setImageResource(R.drawable.decline);
            holder.mExchangeIcon.setVisibility(View.VISIBLE);
        } else {
            // The day has content but no exchange shift, so any leftover icon from a recycled cell
            // is hidden.
            holder.mExchangeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected Map<String, ? extends ExchangeCalendarDayContent> getDataFromDB() {
        // Passing both shifts merges them into the month's content, so their days are marked even
        // when the schedule data has no entry there.
        return ExchangeCalendarDayContent.getContentForMonthWithAvailabilityInDepartment(mUserId, getCurrentMonth(), mReceivingShift, mSendingShift);
    }

    /**
     * Adds the exchange icon view to the base calendar cell holder.
     */
    protected static class ExchangeViewHolder extends CalendarAdapter.ViewHolder {
        ImageView mExchangeIcon;
    }
}
