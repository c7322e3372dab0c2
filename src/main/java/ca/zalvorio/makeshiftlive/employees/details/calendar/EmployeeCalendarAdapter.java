/*
 * Supplies the month calendar grid with per-day colouring from the employee's schedule data.
 * refreshData runs getDataFromDB on the thread pool. Only the most recently started load swaps in
 * the new day-keyed map and redraws, and only if the lifecycle owner still exists and allows UI
 * changes. For each day cell, onGetViewDay looks up that day's content, paints the cell from its
 * shifts, time off and availability, and then marks the selected day on the text view.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import ca.zalvorio.library.views.calendar.CalendarAdapter;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.DrawableTriangles;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class EmployeeCalendarAdapter extends CalendarAdapter {
    protected long mUserId;
    /**
     * Keyed by the day string from buildDayKey, and empty until the first load finishes; days with
     * no entry are drawn without schedule colouring.
     */
    protected Map<String, ? extends EmployeeCalendarDayContent> mDataSource = new HashMap<String, EmployeeCalendarDayContent>();
    /**
     * Held weakly so a pending load does not keep the lifecycle owner reachable; once the
     * reference is cleared, a finished load's result is dropped.
     */
    protected WeakReference<EventBridge.LifeCycleState> mWeakLifeCycle;
    private AsyncDataLoader mLatestLoader;

    public EmployeeCalendarAdapter(long userId, WeakReference<EventBridge.LifeCycleState> weakLifeCycle) {
        super();
        this.mUserId = userId;
        mWeakLifeCycle = weakLifeCycle;
    }

    public EmployeeCalendarAdapter(long userId, WeakReference<EventBridge.LifeCycleState> weakLifeCycle, DateTime firstDay) {
        super(firstDay);
        this.mUserId = userId;
        mWeakLifeCycle = weakLifeCycle;
    }

    @Override
    public void onGetViewDay(View v, TextView view, int position, int dayOfMonth) {
        super.onGetViewDay(v, view, position, dayOfMonth);
        String keyForDay = buildDayKey(dayOfMonth);

        EmployeeCalendarDayContent content = mDataSource.get(keyForDay);
        if (content != null) {
            List<ScheduledShift> shifts = content.mScheduledShifts;
            List<Availability> availabilities = content.mAvailables;
            List<Unavailability> timeOffs = content.mTimeOffs;

            // Each add inserts at index 0, so with both shifts and time off the list is [time off,
            // shift]: time off fills the top-left triangle and the shift fills the bottom-right.
            // Availability is used only when neither is present, so the list never holds more than
            // two colours.
            List<Integer> colors = new ArrayList<Integer>();

            if (shifts != null && shifts.size() > 0) {
                colors.add(0, R.color.calendar_shift);
            }

            if (timeOffs != null && timeOffs.size() > 0) {
                colors.add(0, R.color.timeoff_day_calendar_color);
            }

            if (colors.isEmpty() && availabilities != null && availabilities.size() > 0) {
                colors.add(0, R.color.available_day_calendar_color);
            }

            if (colors.size() > 0) {
                DrawableTriangles triangles = new DrawableTriangles();
                // with two colors, split the cell into two triangles
                if (colors.size() == 2) {
                    triangles.setTopLeftColor(getResources().getColor(colors.get(0)));
                    triangles.setBottomRightColor(getResources().getColor(colors.get(1)));
                } else {
                    triangles.setFullColor(getResources().getColor(colors.get(0)));
                }

                v.setBackground(triangles);
            }
        }

        // Runs for every day cell, including those without content, so a reused text view loses a
        // stale selection background.
        setStyleForSelectedDay(view, dayOfMonth);
    }

    @Override
    public void onGetViewNonDay(View v, TextView view, int position) {
        super.onGetViewNonDay(v, view, position);
        // Non-day cells get no background on their text view, so a non-day cell never shows the
        // selection background.
        view.setBackground(null);
    }

    protected void setStyleForSelectedDay(View view, int dayOfMonth) {
        if (getSelectedDay() == dayOfMonth) {
            view.setBackground(getResources().getDrawable(R.drawable.calendar_selected_day_background));
        } else {
            view.setBackground(null);
        }
    }

    @Override
    public void refreshData() {
        // Every call starts a new load, and only the latest load's result replaces the whole map.
        mLatestLoader = new AsyncDataLoader();
        mLatestLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected Resources getResources() {
        return MakeShiftLiveApp.getApp().getResources();
    }

    protected Map<String, ? extends EmployeeCalendarDayContent> getDataFromDB() {
        return EmployeeCalendarDayContent.getContentForMonth(mUserId, getCurrentMonth());
    }

    private class AsyncDataLoader extends AsyncTask<Void, Void, Map<String, ? extends EmployeeCalendarDayContent>> {

        @Override
        protected Map<String, ? extends EmployeeCalendarDayContent> doInBackground(Void... params) {
            return getDataFromDB();
        }

        @Override
        protected void onPostExecute(Map<String, ? extends EmployeeCalendarDayContent> dbData) {
            EventBridge.LifeCycleState lifeCycleState = mWeakLifeCycle.get();
            // A load that finishes after a newer one has started is discarded, so an older month's
            // map never replaces the newer result.
            if (this == mLatestLoader && lifeCycleState != null && lifeCycleState.allowsUIChanges()) {
                mDataSource = dbData;
                notifyDataSetChanged();
            }
        }
    }
}
