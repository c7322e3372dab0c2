/*
 * Feeds a ListView with one collapsible row per EmployeeDayData, built on a background loader that
 * reads the day's scheduled shifts and, when time and attendance is enabled, the day's punches for
 * the current department and job sites, then sorts the combined list. refresh() starts a loader,
 * and only the most recently started loader may replace the list. Applying a result notifies the
 * view, fires a one-shot data-loaded handler and may scroll once to the row that was open. Rows
 * are recycled DayDataView layouts tagged with a ViewHolder. mOpenView and mOpenDataObject track
 * the expanded row, so opening a row collapses any other open row and scrolls the new one into
 * view. Listener setters must be called before rows are first built, since listeners are attached
 * only to newly created row views.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.os.AsyncTask;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.component.DayDataView;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleLayout;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.AsyncDataLoader;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * A BaseAdapter subclass that builds a list of EmployeeDayData objects by merging Punches and ScheduledShifts.
 * This allows employees with Punches that aren't necessarily scheduled on the given Day to be shown.
 */
public class EmployeesDayAdapter extends BaseAdapter {
    private static final String TAG = EmployeesDayAdapter.class.getName();
    /**
     * Replaced wholesale by setEmployeeData; starts empty so getCount is 0 until the first load
     * finishes.
     */
    private List<EmployeeDayData> mEmployees = new ArrayList<>();

    private LocalDate mDay;
    private WeakReference<EventBridge.LifeCycleState> mState;

    /**
     * Attached only when getConvertView builds a new DayDataView, so changing them later does not
     * reach rows that already exist.
     */
    private View.OnClickListener mEditDetailsListener, mViewProfileListener;
    private ClickableSpan mPunchInListener, mPunchOutListener;

    private WeakReference<ListView> mListView;
    /**
     * The on-screen view that is expanded, or null; getView repoints it whenever a recycled view
     * ends up showing mOpenDataObject.
     */
    private MSLCollapsibleLayout mOpenView;
    /**
     * Identity of the expanded employee, compared with equals in getView so expansion follows the
     * data through view recycling and reloads.
     */
    private EmployeeDayData mOpenDataObject;
    private OnDataLoadedHandler mDataLoadedHandler;
    /**
     * Set by setDate when the day actually changes; refresh then drops the open row before
     * loading.
     */
    private boolean mShouldCollapseExpandedRow = false;
    /**
     * True only when the constructor gets an open data object; scrollToOpenData clears it after
     * the first applied load, so that scroll happens once.
     */
    private boolean mShouldScrollOnDataLoaded;
    private long mDepartmentId;
    private List<Long> mJobSiteIds;
    /**
     * The loader started by the latest refresh; onDataLoaded ignores results from any other
     * loader.
     */
    private EmployeesDataLoader mCurrentLoader;

    /**
     * Stored as the row view's tag, tying a recycled view to the item and position it last showed;
     * onCollapseViewToggle reads both.
     */
    private static class ViewHolder {
        EmployeeDayData mDataObject;
        int mPosition;
        DayDataView mDayDataView;
    }

    /**
     * A non-null openDataObject makes that row start expanded and requests one scroll to it after
     * the first load.
     */
    public EmployeesDayAdapter(LocalDate day, WeakReference<EventBridge.LifeCycleState> mState, EmployeeDayData openDataObject) {
        mDay = day;
        this.mState = mState;
        mOpenDataObject = openDataObject;
        mShouldScrollOnDataLoaded = mOpenDataObject != null;
    }

    public void setOnDataLoadedHandler(OnDataLoadedHandler dataLoadedHandler) {
        mDataLoadedHandler = dataLoadedHandler;
    }

    public void setOnPunchInListener(ClickableSpan listener) {
        mPunchInListener = listener;
    }

    public void setOnPunchOutListener(ClickableSpan listener) {
        mPunchOutListener = listener;
    }

    public void setOnEditDetailsListener(View.OnClickListener listener) {
        mEditDetailsListener = listener;
    }

    public void setOnViewProfileListener(View.OnClickListener listener) {
        mViewProfileListener = listener;
    }

    public void setListView(WeakReference<ListView> listView) {
        mListView = listView;
    }

    public void setDate(LocalDate date) {
        // Compared before mDay is overwritten, so setting the same day again keeps the open row.
        mShouldCollapseExpandedRow = !mDay.isEqual(date);
        mDay = date;
    }

    public void setDepartmentId(long departmentId) { mDepartmentId = departmentId; }

    public void setJobSiteIds(List<Long> jobSiteIds) { mJobSiteIds = jobSiteIds; }

    public void setEmployeeData(List<EmployeeDayData> employeeDayData) {
        mEmployees = employeeDayData;
    }

    @Override
    public int getCount() {
        return mEmployees.size();
    }

    @Override
    public EmployeeDayData getItem(int i) {
        return mEmployees.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are hash codes so getPosition can map an id back to a row; with equal hashes, the
        // first matching position wins.
        return mEmployees.get(position).hashCode();
    }

    /**
     * Linear search; returns 0 when nothing matches, so callers get the first row rather than an
     * error.
     */
    public int getPosition(long id) {
        // can use a map instead if bad perf
        for (int i = 0; i < mEmployees.size(); i++) {
            if(mEmployees.get(i).hashCode() == id) {
                return i;
            }
        }

        return 0;
    }

    /**
     * A non-null convertView is reused as is; only a fresh view gets a ViewHolder, the listeners
     * and a toggle callback bound to that same view.
     */
    private MSLCollapsibleLayout getConvertView(View convertView, ViewGroup parent) {
        DayDataView view = (DayDataView) convertView;
        final MSLCollapsibleLayout collapsibleLayout;

        if (view == null) {
            view = new DayDataView(parent.getContext());
            collapsibleLayout = view;

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.mDayDataView = view;
            viewHolder.mDayDataView.setEditDetailsListener(mEditDetailsListener);
            viewHolder.mDayDataView.setViewProfileListener(mViewProfileListener);
            viewHolder.mDayDataView.setPunchListeners(mPunchInListener, mPunchOutListener);

            view.setTag(viewHolder);
            // onCollapseViewToggle decides by isOpen(), so it expects the state after the toggle,
            // the same order openRowIfNeeded uses.
            view.setOnToggleClickListener(v -> onCollapseViewToggle(collapsibleLayout));
        }

        return view;
    }

    private void onCollapseViewToggle(MSLCollapsibleLayout collapsibleLayout) {
        if (collapsibleLayout.isOpen()) {
            // getCount() stands for "no other open row"; it is never below the new position, so
            // scrollToFitRow discards any height difference.
            int lastItemPosition = getCount();
            int heightDifference = 0;

            if (mOpenView != null && mOpenView.isOpen() && collapsibleLayout != mOpenView) {
                // Height the old row gives up when it collapses, which matters only if that row
                // sits above the new one.
                heightDifference = mOpenView.targetHeight();
                lastItemPosition = ((ViewHolder) mOpenView.getTag()).mPosition;

                mOpenView.toggle();
                mOpenView.toggleBackground(false);
            }

            mOpenView = collapsibleLayout;
            ViewHolder viewHolder = (ViewHolder) collapsibleLayout.getTag();
            mOpenDataObject = viewHolder.mDataObject;

            scrollToFitRow(viewHolder.mPosition, lastItemPosition, heightDifference);
        } else {
            mOpenView = null;
            mOpenDataObject = null;
        }
    }

    private void scrollToFitRow(final int position, int lastItemPosition, int heightDifference) {
        ListView listView = mListView.get();
        // Collapsing a row at or below the new one does not move it. Example: old row 2 with
        // target height 200 and new row 5 keep 200, so the new row's bottom counts as 200 pixels
        // higher.
        heightDifference = lastItemPosition >= position ? 0 : heightDifference;

        // Scroll only if the row's bottom plus its expanded height, less the height freed above,
        // runs past the list's height.
        if (listView != null && mOpenView.getBottom() + mOpenView.targetHeight() - heightDifference > listView.getHeight()) {
            // Places the row top so its collapsed and expanded heights both fit: list 1000, target
            // 300, row 100 gives offset 600; clamped at 0 when the row is taller than the list.
            final int offset = Math.max(0, listView.getHeight() - mOpenView.targetHeight() - mOpenView.getHeight());

            mOpenView.postDelayed(() -> listView.smoothScrollToPositionFromTop(position, offset, 300), 300);
        }
    }

    /**
     * Rebinds the holder to this position, then forces the open state to match whether the item
     * equals mOpenDataObject, since a recycled view may carry another row's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MSLCollapsibleLayout view = getConvertView(convertView, parent);
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.mDataObject = getItem(position);
        viewHolder.mPosition = position;

        viewHolder.mDayDataView.formatForDayData(viewHolder.mDataObject);

        // Flips the view when the item is the open one but the view is closed, or the reverse.
        if ((viewHolder.mDataObject.equals(mOpenDataObject) && !view.isOpen()) || (!viewHolder.mDataObject.equals(mOpenDataObject) && view.isOpen())) {
            view.toggle(false);
        }

        // Keeps mOpenView on whichever view now shows the open item, so the next toggle collapses
        // the correct view.
        if (viewHolder.mDataObject.equals(mOpenDataObject) && view.isOpen()) {
            mOpenView = view;
        }

        viewHolder.mDayDataView.refreshEmployeeNameView();

        return view;
    }

    /**
     * Returns the attached child for a visible position; otherwise asks the list's adapter for a
     * new view that is not attached to the list.
     */
    private View getViewByPosition(int pos) {
        ListView listView = mListView.get();
        if (listView == null) {
            return null;
        }

        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos >= firstListItemPosition && pos <= lastListItemPosition) {
            return listView.getChildAt(pos - firstListItemPosition);
        } else {
            final ListAdapter adapter = listView.getAdapter();
            return adapter.getView(pos, null, listView);
        }
    }

    /**
     * Each call starts a new loader on the thread pool, so loads can overlap; mCurrentLoader makes
     * only the last one take effect.
     */
    public void refresh() {
        if (mShouldCollapseExpandedRow) {
            mOpenView = null;
            mOpenDataObject = null;
        }
        final EmployeesDataLoader task = new EmployeesDataLoader();
        mCurrentLoader = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Find the position of an employee in this adapter and open their row if it is not
     * already open.
     *
     * @param employee - The target EmployeeDayData object to open.
     */
    public void openRowIfNeeded(final EmployeeDayData employee) {
        // Uses the same hash as getItemId; an employee not in the list resolves to position 0.
        final int position = getPosition(employee.hashCode());
        MSLCollapsibleLayout collapsibleLayout = (MSLCollapsibleLayout) getViewByPosition(position);

        if (collapsibleLayout == null) {
            LogHelper.e(TAG, "could not find collapsible view for " + employee.getEmployeeName());
            return;
        }

        // Toggles first and then runs the shared handler, matching the click path so the handler
        // sees the row as open.
        if (!collapsibleLayout.isOpen()) {
            collapsibleLayout.toggle();
            onCollapseViewToggle(collapsibleLayout);
        }
    }

    /**
     * Runs on the loader's background thread with the adapter's current day, department and job
     * sites. Each punch and each shift becomes its own entry, and the final order comes from
     * EmployeeDayData's natural ordering.
     */
    private List<EmployeeDayData> generateEmployeeData() {
        List<ScheduledShift> scheduledShifts = ScheduledShiftAbstract.getDepartmentShifts(mDepartmentId, mJobSiteIds, mDay, false);
        List<EmployeeDayData> employeeData = new ArrayList<>();

        if (PreferencesUtil.isTimeAndAttendanceEnabled()) {
            List<Punch> punches = PunchAbstract.getDepartmentPunches(mDepartmentId, mJobSiteIds, mDay, false);

            for (Punch punch : punches) {
                employeeData.add(new EmployeeDayData(punch));
            }
        }

        for (ScheduledShift shift : scheduledShifts) {
            employeeData.add(new EmployeeDayData(shift));
        }

        Collections.sort(employeeData);

        return employeeData;
    }

    /**
     * doInBackground fills mResult off the main thread; onDataLoaded then applies it through the
     * adapter's outer state.
     */
    private class EmployeesDataLoader extends AsyncDataLoader {
        private List<EmployeeDayData> mResult;

        public EmployeesDataLoader() {
            super(mState);
        }

        @Override
        protected void onDataLoaded() {
            // Only the most recently started load may replace the list.
            if (mCurrentLoader != this) {
                return;
            }
            setEmployeeData(mResult);
            notifyDataSetChanged();

            // Fires once and is then cleared, so later refreshes call it only if a new handler is
            // set.
            if (mDataLoadedHandler != null) {
                mDataLoadedHandler.onDataLoaded();
                mDataLoadedHandler = null;
            }

            scrollToOpenData();
        }

        private void scrollToOpenData() {
            // The flag is cleared even when there is no list or open item, so the scroll is tried
            // only after the first applied load.
            if (mShouldScrollOnDataLoaded) {
                ListView listView = mListView.get();

                if ((listView != null) && (mOpenDataObject != null)) {
                    // Posted so the position is looked up and scrolled after the list has taken
                    // the new data.
                    listView.post(
                            () -> {
                                ListView currentListView = mListView.get();
                                int position = getPosition(mOpenDataObject.hashCode());
                                currentListView.smoothScrollToPosition(position);
                            }
                    );
                }

                mShouldScrollOnDataLoaded = false;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the adapter's fields when the task runs, not when it was created, so a setter
            // called in between affects this load.
            mResult = generateEmployeeData();
            return null;
        }
    }
}
