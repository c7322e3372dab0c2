/*
 * Backs the list of the selected day's entries under the calendar. updateDay sets the day to
 * midnight UTC in the given month and starts a background load. Only the latest load replaces the
 * single day content and redraws the list, and only if the lifecycle owner still allows UI
 * changes. Rows are ordered shifts first, then time off, then availability, and getView fills a
 * shared row layout differently for each kind by showing or hiding its fields.
 * clearDataSourceAndNotify empties the list at once without starting a load.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.Util;

import java.lang.ref.WeakReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EmployeeDayCalendarAdapter extends BaseAdapter {
    /**
     * Starts with all three lists null, so getCount is zero before any load.
     */
    protected EmployeeCalendarDayContent mDataSource = new EmployeeCalendarDayContent();
    protected long mUserId;
    protected DateTime mSelectedDay;
    WeakReference<EventBridge.LifeCycleState> mWeakLifeCycle;
    private AsyncDataLoader mLatestLoader;

    public EmployeeDayCalendarAdapter(long userId, WeakReference<EventBridge.LifeCycleState> weakLifeCycle) {
        super();
        this.mUserId = userId;
        mWeakLifeCycle = weakLifeCycle;
    }

    @Override
    public int getCount() {
        // A null list counts as zero, so a day with 2 shifts, no time-off list and 3
        // availabilities gives 5 rows.
        return mDataSource.getScheduleShiftsCount() +
               mDataSource.getAvailablesCount() +
               mDataSource.getTimeOffsCount();
    }

    @Override
    public Object getItem(int position) {
        int shiftsCount = mDataSource.getScheduleShiftsCount();
        int avaCount = mDataSource.getAvailablesCount();
        int timeOffCount = mDataSource.getTimeOffsCount();

        // Positions map in the order shifts, time off, availability. With 2 shifts, 1 time off and
        // 3 availabilities, position 3 gives a time-off offset of 1, which is not under the count
        // of 1, so it lands on availability index 0; position 6 or more returns null.
        if (shiftsCount > 0 && position < shiftsCount) {
            return mDataSource.mScheduledShifts.get(position);
        }

        int locationForTimeOff = position - shiftsCount;
        if (timeOffCount > 0 && locationForTimeOff < timeOffCount) {
            return mDataSource.mTimeOffs.get(locationForTimeOff);
        }


        int locationForAva =  locationForTimeOff - timeOffCount;
        if (avaCount > 0 && locationForAva < avaCount) {
            return mDataSource.mAvailables.get(locationForAva);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates the row and caches its views in a ViewHolder tag only for a new row; a recycled row
     * is returned as is, with its existing holder.
     */
    protected View getInflatedView(View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.employee_calendar_list_row, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.mDepartment = (TextView) v.findViewById(R.id.employee_calendar_list_row_department);
            vh.mTimeRange = (TextView) v.findViewById(R.id.employee_calendar_list_row_timerange);
            vh.mExtra = (TextView) v.findViewById(R.id.employee_calendar_list_row_extra);
            vh.mPositions = (TextView) v.findViewById(R.id.employee_calendar_list_row_position);
            vh.mDetailsOne = (TextView) v.findViewById(R.id.employee_calendar_list_row_details_one);
            vh.mDetailsTwo = (TextView) v.findViewById(R.id.employee_calendar_list_row_details_two);
            vh.mBreaks = (TextView) v.findViewById(R.id.employee_calendar_list_row_breaks);
            vh.mIndicator = (ImageView) v.findViewById(R.id.employee_calendar_list_row_indicator);
            vh.mExtraIcon = (ImageView) v.findViewById(R.id.employee_calendar_list_row_indicator_exchange);

            v.setTag(vh);
        }

        return v;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        v = getInflatedView(v, parent);
        ViewHolder vh = (ViewHolder) v.getTag();
        // A null item matches none of the branches, so the row is returned showing whatever it
        // showed before.
        Object maybeItem = getItem(position);


        if (maybeItem instanceof ScheduledShift) {
            showScheduleShift(vh, (ScheduledShift) maybeItem);
        } else if (maybeItem instanceof Availability) {
            showAvailable(vh, (Availability) maybeItem);
        } else if (maybeItem instanceof Unavailability) {
            showTimeOff(vh, (Unavailability) maybeItem);
        }

        return v;
    }

    /**
     * Each show method sets the visibility of the fields it uses, because a reused row may last
     * have shown another kind; the department text is empty when the shift has no department.
     */
    public void showScheduleShift(ViewHolder vh, ScheduledShift s) {
        vh.mTimeRange.setText(s.getFormattedTimeRange());
        vh.mPositions.setText(s.getPositionNameOrNoPosition());
        vh.mDepartment.setText(s.getDepartment() == null ? "" : s.getDepartment().getName());
        vh.mPositions.setVisibility(View.VISIBLE);
        vh.mTimeRange.setVisibility(View.VISIBLE);
        vh.mDepartment.setVisibility(View.VISIBLE);
        vh.mExtra.setVisibility(View.GONE);

        Util.showViewWithContent(vh.mDetailsOne, s.getJobSiteName());
        Util.showViewWithContent(vh.mDetailsTwo, s.getNotes());
        Util.showViewWithContent(vh.mBreaks, s.getIncludedBreaksDetails());

        tintIndicator(vh.mIndicator, R.color.calendar_shift);
    }

    public void showAvailable(ViewHolder vh, Availability s) {
        vh.mTimeRange.setText(s.getFormattedTimeRange());
        vh.mTimeRange.setVisibility(View.VISIBLE);
        vh.mPositions.setVisibility(View.GONE);
        vh.mDetailsTwo.setVisibility(View.GONE);
        vh.mExtra.setVisibility(View.GONE);
        vh.mDepartment.setVisibility(View.GONE);
        vh.mDetailsOne.setVisibility(View.GONE);
        vh.mBreaks.setVisibility(View.GONE);

        tintIndicator(vh.mIndicator, R.color.available_day_calendar_color);
    }

    public void showTimeOff(ViewHolder vh, Unavailability t) {
        // Partial time off shows its time range; otherwise the row reads as all day.
        if (t.getPartial()) {
            vh.mTimeRange.setText(t.getFormattedTimeRange());
        } else {
            vh.mTimeRange.setText(R.string.all_day);
        }

        vh.mDetailsTwo.setText(t.getNotesOrNoNotes());
        vh.mDepartment.setVisibility(View.GONE);
        // A missing type yields an empty string, which is passed to showViewWithContent for the
        // first details line.
        String timeOffTypeName = t.getUnavailableType() == null ? "" : t.getUnavailableType().getName();
        Util.showViewWithContent(vh.mDetailsOne, timeOffTypeName);

        vh.mPositions.setVisibility(View.GONE);
        vh.mExtra.setVisibility(View.GONE);
        vh.mDetailsTwo.setVisibility(View.VISIBLE);
        vh.mTimeRange.setVisibility(View.VISIBLE);
        vh.mBreaks.setVisibility(View.GONE);
        tintIndicator(vh.mIndicator, R.color.timeoff_day_calendar_color);
    }

    private void tintIndicator(ImageView view, int colorToUse) {
        view.setColorFilter(MakeShiftLiveApp.getApp().getResources().getColor(colorToUse));
    }

    public void updateDay(DateTime currentMonth, int day) {
        if (day > 0) {
            // Days of zero or less are ignored and leave the current list untouched. A valid day
            // such as 5 becomes midnight UTC on day 5 of the shown month's year and month, and
            // getDayContentForDay later turns it into its query keys.
            mSelectedDay = new DateTime(currentMonth.getYear(), currentMonth.getMonthOfYear(), day, 0, 0, DateTimeZone.UTC);
            refreshData();
        }
    }

    public void clearDataSourceAndNotify() {
        // A fresh empty object gives a count of zero at once. mLatestLoader is left as is, so a
        // load started earlier can still replace this content when it finishes.
        mDataSource = new EmployeeCalendarDayContent();
        EmployeeDayCalendarAdapter.this.notifyDataSetChanged();
    }

    public void refreshData() {
        // Loads can overlap on the pool, and only the most recently started one sets the list.
        mLatestLoader = new AsyncDataLoader();
        mLatestLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads mSelectedDay, so it must run only after updateDay has set a day.
     */
    public EmployeeCalendarDayContent getDataFromDB() {
        return EmployeeCalendarDayContent.getDayContentForDay(mUserId, mSelectedDay);
    }

    /**
     * Holds a row's looked-up views so that getView does not search the layout again for a reused
     * row.
     */
    public static class ViewHolder {
        public TextView mDepartment;
        public TextView mTimeRange;
        public TextView mExtra;
        public TextView mPositions;
        public TextView mDetailsOne;
        public TextView mDetailsTwo;
        public TextView mBreaks;
        public ImageView mExtraIcon;
        public ImageView mIndicator;

        protected ViewHolder() {}
    }

    private class AsyncDataLoader extends AsyncTask<Void, Void, EmployeeCalendarDayContent> {

        @Override
        protected EmployeeCalendarDayContent doInBackground(Void... params) {
            return getDataFromDB();
        }

        @Override
        protected void onPostExecute(EmployeeCalendarDayContent dbData) {
            // A result from a load that a newer updateDay has superseded is dropped, so a quick
            // run of taps shows only the last selected day.
            if (this != mLatestLoader) {
                return;
            }
            EventBridge.LifeCycleState lifeCycleState = mWeakLifeCycle.get();
            if (lifeCycleState != null && lifeCycleState.allowsUIChanges()) {
                mDataSource = dbData;
                EmployeeDayCalendarAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
