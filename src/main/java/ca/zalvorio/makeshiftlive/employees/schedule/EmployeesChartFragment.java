/*
 * Shows a department's staff schedules as a chart of hour cells that runs from DAYS_IN_PAST days
 * before a start day to DAYS_IN_FUTURE days after it, with a side header of names and a top header
 * of times. Two ScrollGroups link three RecyclerViews: the main rows and the side header scroll
 * together vertically, while the top header and the chart rows scroll together horizontally.
 * Scrolling the top header drives a ScrollDateLoader, which asks the DateLoadingManager to load or
 * unload days. Loaded rows come back through dataChanged, are filtered by the search text and go
 * to both row adapters. onCreate must set mStartChartDate before onCreateView builds the header
 * and the loader from it.
 */
package ca.zalvorio.makeshiftlive.employees.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.zalvorio.library.views.scrollsync.ScrollGroup;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.GanttFragmentBinding;
import ca.zalvorio.makeshiftlive.employees.EmployeesFragmentCallback;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;
import ca.zalvorio.makeshiftlive.employees.schedule.adapters.MainAdapter;
import ca.zalvorio.makeshiftlive.employees.schedule.adapters.SideHeaderAdapter;
import ca.zalvorio.makeshiftlive.employees.schedule.adapters.TopHeaderAdapter;
import ca.zalvorio.makeshiftlive.employees.schedule.dataloading.DateLoadingManager;
import ca.zalvorio.makeshiftlive.employees.schedule.dataloading.GanttRowData;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.DummyRow;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.Row;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Gantt chart of employee schedules for a department
 */

public class EmployeesChartFragment extends DepartmentScheduleFragment {

    /**
     * Horizontal cells per day. A cell position divided by this gives whole days counted from
     * mStartChartDate.
     */
    public static final int CELLS_PER_DAY = 24;
    private static final int DAYS_IN_PAST = 365;
    private static final int DAYS_IN_FUTURE = 730;
    /**
     * Total width of the chart in cells: (365 + 730) * 24 = 26280. The top header and each day's
     * row data are sized to it.
     */
    private static final int CELL_COUNT = (DAYS_IN_PAST + DAYS_IN_FUTURE) * CELLS_PER_DAY;
    private static final String TAG = "EmployeesChartFragment";

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate and
     * onCreateView.
     */
    private static final String STATE_KEY_DATES_FETCHED = "datesFetched";
    private static final String STATE_KEY_START_CHART_DATE = "startChartDate";
    private static final String STATE_KEY_DAY = "day";
    private static final String STATE_KEY_HORIZ_SCROll_POS = "horizontalScrollPosition";
    private static final String STATE_KEY_HORIZ_SCROll_OFFSET = "horizontalScrollOffset";
    /**
     * Callback for events bubbled up from this fragment
     */
    private EmployeesFragmentCallback mParentCallback;
    /**
     * Keeps the top header and the bound chart rows at the same horizontal cell position and
     * offset; MainAdapter is given this group for its rows.
     */
    private ScrollGroup horizontalScrollGroup = new ScrollGroup(ScrollGroup.ALIGN_ORIENTATION_HORIZONTAL);
    /**
     * Keeps the main list and the side name list at the same vertical scroll.
     */
    private ScrollGroup verticalScrollGroup = new ScrollGroup(ScrollGroup.ALIGN_ORIENTATION_VERTICAL);
    private TopHeaderAdapter mTopHeaderAdapter;
    private SideHeaderAdapter sideHeaderAdapter = new SideHeaderAdapter();
    private MainAdapter mainAdapter;
    private GanttFragmentBinding binding;
    private ScrollDateLoader mScrollDateLoader;
    private DateLoadingManager mDateLoadingManager;
    /**
     * Day currently shown. It changes through setDate, through the scroll loader when another day
     * becomes most prominent, and on a department change.
     */
    private LocalDate mDay;
    /**
     * Stays zero until the main list is first laid out, so addDummyRowIfNeeded adds no filler row
     * before then.
     */
    private int mainViewHeight = 0;
    private int mainViewWidth = 0;
    /**
     * Date of cell position 0. Every scroll position and the chart's last day are computed from
     * it.
     */
    private LocalDate mStartChartDate;
    /**
     * Full, unfiltered staff rows. After a department change it is ordered by user name.
     */
    private TreeMap<User, GanttRow> mGanttRowMap = new TreeMap<>();
    /**
     * Current search text. It is reapplied on every dataChanged so new data stays filtered.
     */
    private String mFilterString = "";

    /**
     * Creates the fragment with the given initial state
     */
    public static EmployeesChartFragment newInstance(Bundle initialStateBundle) {

        EmployeesChartFragment fragment = new EmployeesChartFragment();
        fragment.setupInitialState(initialStateBundle);
        return fragment;
    }

    /**
     * Important method that sets the callback for events that need to be bubbled up
     */
    public void setCallback(EmployeesFragmentCallback parentCallback) {
        mParentCallback = parentCallback;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Dates are stored as strings because onCreate rebuilds them with the LocalDate string
        // constructor.
        super.onSaveInstanceState(outState);

        outState.putString(STATE_KEY_DAY, mDay.toString());
        outState.putStringArrayList(STATE_KEY_DATES_FETCHED, mDateLoadingManager.getDatesNetworkFetched());
        outState.putString(STATE_KEY_START_CHART_DATE, mStartChartDate.toString());
        outState.putInt(STATE_KEY_HORIZ_SCROll_POS, horizontalScrollGroup.getPosition());
        outState.putInt(STATE_KEY_HORIZ_SCROll_OFFSET, horizontalScrollGroup.getOffset());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDay = new LocalDate(savedInstanceState.getString(STATE_KEY_DAY));
            mStartChartDate = new LocalDate(savedInstanceState.getString(STATE_KEY_START_CHART_DATE));
        } else {
            // mDay may already hold a day from setupInitialState or setDate; it falls back to the
            // current time only when unset.
            if (mDay == null) {
                mDay = new LocalDate(mCurrentTime);
            }
        }

        if (savedInstanceState == null && mDay != null) {
            // The chart starts DAYS_IN_PAST days before mDay, unless a start date was restored
            // above.
            mStartChartDate = mDay.minusDays(DAYS_IN_PAST);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = GanttFragmentBinding.inflate(inflater, container, false);
        ConstraintLayout v = binding.getRoot();

        // The adapter receives the horizontal group so that each bound row can scroll in step with
        // the top header.
        mainAdapter = new MainAdapter(horizontalScrollGroup, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(mainAdapter);
        // A recycled row leaves the horizontal group, so the group only drives rows that are still
        // bound.
        binding.recyclerView.setRecyclerListener(holder -> {
            MainAdapter.EmployeeRowViewHolder viewHolder = (MainAdapter.EmployeeRowViewHolder) holder;
            horizontalScrollGroup.remove(viewHolder.getRow());
        });
        verticalScrollGroup.add(binding.recyclerView);

        LinearLayoutManager sideLayoutManager = new LinearLayoutManager(getContext());
        sideLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.sideRecyclerView.setLayoutManager(sideLayoutManager);
        binding.sideRecyclerView.setAdapter(sideHeaderAdapter);
        verticalScrollGroup.add(binding.sideRecyclerView);

        LinearLayoutManager topLayoutManager = new LinearLayoutManager(getContext());
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.topRecyclerView.setLayoutManager(topLayoutManager);
        // Built from mStartChartDate and CELL_COUNT, so its cell 0 is the same day as the scroll
        // loader's first date.
        mTopHeaderAdapter = new TopHeaderAdapter(DateUtil.is24HourFormat(), CELL_COUNT, mStartChartDate, mCurrentTime);
        binding.topRecyclerView.setAdapter(mTopHeaderAdapter);
        horizontalScrollGroup.add(binding.topRecyclerView);

        // Restores the horizontal scroll before the loader is attached, so the restored position
        // is not treated as a user scroll.
        if (savedInstanceState != null) {
            horizontalScrollGroup.setPosition(savedInstanceState.getInt(STATE_KEY_HORIZ_SCROll_POS));
            horizontalScrollGroup.setOffset(savedInstanceState.getInt(STATE_KEY_HORIZ_SCROll_OFFSET));
        }

        // Converts top-header scroll positions into dates counted from mStartChartDate. Its loaded
        // range starts as the single day mDay.
        mScrollDateLoader = new ChangeScrollDateLoader(mStartChartDate, CELLS_PER_DAY, topLayoutManager);
        mScrollDateLoader.setCurrentPositions(mDay, mDay);
        // Leaves this loader as the only scroll listener on the header.
        binding.topRecyclerView.clearOnScrollListeners();
        binding.topRecyclerView.addOnScrollListener(mScrollDateLoader);

        binding.filterSearchView.setOnQueryTextListener(new SearchListener());
        binding.filterSearchView.setOnClickListener(view -> binding.filterSearchView.setIconified(false));

        // Runs once per view. On the first real size change it records the list's size, sizes the
        // visible cell window, removes itself, and resubmits the rows so a filler row can take up
        // the now-known height.
        binding.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (top != oldTop || bottom != oldBottom || left != oldLeft || right != oldRight) {
                    mainViewWidth = right - left;
                    mainViewHeight = bottom - top;
                    setupCellsVisible(mainViewWidth, mainViewHeight);
                    binding.recyclerView.removeOnLayoutChangeListener(this);
                    if (mGanttRowMap != null) {
                        submitData(mGanttRowMap);
                    }
                }
            }
        });

        // Gets a weak reference to the fragment. Its progress-bar calls are forwarded to the
        // parent callback only when one has been set.
        mDateLoadingManager = new DateLoadingManager(getEventBridge(), new WeakReference<>(this), mDepartmentId) {
            @Override
            public void showProgressBar() {
                if (mParentCallback != null) {
                    mParentCallback.showProgressBar();
                }
            }

            @Override
            public void hideProgressBar() {
                if (mParentCallback != null) {
                    mParentCallback.hideProgressBar();
                }
            }
        };

        // Restores the list of days already fetched from the network, so the manager knows them
        // after recreation.
        if (savedInstanceState != null) {
            mDateLoadingManager.setDatesNetworkFetched(savedInstanceState.getStringArrayList(STATE_KEY_DATES_FETCHED));
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll groups hold views from the destroyed layout, so they are emptied along with
        // the binding.
        binding = null;
        horizontalScrollGroup.clear();
        verticalScrollGroup.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean updateData = false;
        List<Long> newJobSiteIds = getJobSiteIds();
        // Compares the ids as sets by checking containment both ways. For example, [1, 2] and [2,
        // 1] count as unchanged, and no reload is triggered.
        if (!(newJobSiteIds.containsAll(mJobSiteIds) && mJobSiteIds.containsAll(newJobSiteIds))) {
            mJobSiteIds = newJobSiteIds;
            mDateLoadingManager.setJobSiteIds(mJobSiteIds);
            updateData = true;
        }

        Long newDepartmentId = getDepartmentId();
        // A new department resets the chart to today. It clears the fetched dates and the start
        // date, and submits an empty map so the previous department's staff disappear at once.
        if (!newDepartmentId.equals(this.mDepartmentId)) {
            this.mDepartmentId = newDepartmentId;
            mDateLoadingManager.setDepartmentId(mDepartmentId);
            mDateLoadingManager.setDatesNetworkFetched(null);
            mCurrentTime = getDateTime();
            mDay = new LocalDate(mCurrentTime);

            mStartChartDate = mDay.minusDays(DAYS_IN_PAST);
            mParentCallback.updateDateShown(mCurrentTime.toLocalDate());
            mTopHeaderAdapter.setTime(mStartChartDate, mCurrentTime); //On dept change we need to update the  header with current time
            mScrollDateLoader.setFirstPossibleDate(mStartChartDate);

            mGanttRowMap = new TreeMap<>((o1, o2) -> o1.getName().compareTo(o2.getName()));
            submitData(mGanttRowMap); //Clear old staff from any department

            updateData = true;
        } else {
            // Same department: only the current-time marker is refreshed here, without reloading
            // data.
            updateTimeForRows(false);
        }
        if (updateData) {
            // Only mDay is loaded below, so scrolling and the loaded-days window are reset to it,
            // at offset 0 within the cell: today in a new department's chart.
            horizontalScrollGroup.setPosition(getPositionToScrollTo(mDay));
            horizontalScrollGroup.setOffset(0);
            horizontalScrollGroup.resetToScrollPosition();
            mScrollDateLoader.setCurrentPositions(mDay, mDay);
        }
        mParentCallback.updateDateShown(mDay);
        // The reload flag is true only when neither the job sites nor the department changed, so a
        // plain resume re-requests the shown day.
        loadDataForLocalDate(mDay, !updateData);

    }

    @Override
    public void setDate(LocalDate day) {
        // The group is empty until a view exists; then only mDay is stored, for onCreate and
        // onResume to use. Scroll events are ignored during the jump so the loader does not load
        // or unload the days passed over.
        if (horizontalScrollGroup != null && !horizontalScrollGroup.isEmpty()) {
            horizontalScrollGroup.stopScroll();
            mScrollDateLoader.setIgnoreScrollEvents(true);
            horizontalScrollGroup.scrollToPosition(getPositionToScrollTo(day));
            mScrollDateLoader.setCurrentPositions(day, day);
            mScrollDateLoader.setIgnoreScrollEvents(false);
            loadDataForLocalDate(day, false);
        }
        mDay = day;
    }

    @Override
    public LocalDate getDate() {
        return mDay;
    }

    private int getPositionToScrollTo(LocalDate date) {
        // Lands a quarter or three quarters into the target day, depending on whether it is after
        // the current mDay. Example: a day 10 days after mStartChartDate and later than mDay gives
        // 10 * 24 + 18 = 258. If it is not later, the result is 240 + 6 = 246.
        int positionToScrollTo = Days.daysBetween(mStartChartDate, date).getDays() * CELLS_PER_DAY;
        if (date.isAfter(mDay)) {
            positionToScrollTo = positionToScrollTo + CELLS_PER_DAY / 4 * 3;
        } else {
            positionToScrollTo = positionToScrollTo + CELLS_PER_DAY / 4;
        }
        return positionToScrollTo;
    }

    @Override
    public void refresh(boolean showSpinner) {
        // Reloads the shown day with both of the manager's flags set to true.
        mDateLoadingManager.loadDataForLocalDate(mDay, true, true);
    }

    @Subscribe
    @Override
    public void onCreatePunchComplete(Events.CreatePunchComplete event) {
        dismissDialogIfNeeded();
        // Only a returned punch tells which day to reload.
        if (null != event.getPunch()) {
            updateForPunch(event.getPunch());
        }
    }

    @Subscribe
    @Override
    public void onCreatePunchError(Events.CreatePunchError event) {
        dismissDialogIfNeeded();
        MessageUtil.showError(event.mError, R.string.employees_fragment_update_punch_failed);
    }

    @Subscribe
    @Override
    public void onUpdatePunchComplete(Events.UpdatePunchComplete event) {
        dismissDialogIfNeeded();
        updateForPunch(event.getPunch());
    }

    @Subscribe
    @Override
    public void onUpdatePunchError(Events.UpdatePunchError event) {
        dismissDialogIfNeeded();
        MessageUtil.showError(event.mError, R.string.employees_fragment_update_punch_failed);
    }

    @Subscribe
    public void onCreateBreakPunchComplete(Events.CreateBreakPunchComplete event) {
        dismissDialogIfNeeded();
        updateForPunch(event.getBreakPunch().getPunch());
    }

    @Subscribe
    public void onCreateBreakPunchError(Events.CreateBreakPunchError event) {
        dismissDialogIfNeeded();
        MessageUtil.showError(event.mError, R.string.employees_fragment_create_break_punch_failed);
    }

    @Subscribe
    public void onUpdateBreakPunchComplete(Events.UpdateBreakPunchComplete event) {
        dismissDialogIfNeeded();
        updateForPunch(event.getBreakPunch().getPunch());
    }

    @Subscribe
    public void onUpdateBreakPunchError(Events.UpdateBreakPunchError event) {
        dismissDialogIfNeeded();
        MessageUtil.showError(event.mError, R.string.employees_fragment_update_break_punch_failed);
    }

    @Subscribe
    public void onDeleteBreakPunchSuccess(Events.DeleteBreakPunchSuccess event) {
        dismissDialogIfNeeded();
        updateForPunch(event.getPunch());
    }

    @Subscribe
    public void onDeleteBreakPunchError(Events.DeleteBreakPunchError event) {
        dismissDialogIfNeeded();
        MessageUtil.showError(event.mError, R.string.employees_fragment_delete_break_punch_failed);
    }

    /**
     * Reloads only for this department's punches. The day is taken from the punch-in time in the
     * zone of getDateTime, and is reloaded only if it lies in the loaded range, so days outside
     * the scroll window are not fetched.
     */
    private void updateForPunch(Punch punch) {
        Long departmentId = getDepartmentId();
        if (departmentId.equals(punch.getDepartmentId())) {
            Date punchInAt = punch.getPunchedInAt();
            LocalDate date = new LocalDate(punchInAt, getDateTime().getZone());
            if (mScrollDateLoader.overlapsDateRangeLoaded(date)) {
                loadDataForLocalDate(date, true);
            }
        }
    }

    @Subscribe
    @Override
    public void onClockInPush(Events.PNClockedIn event) {
        Long departmentId = getDepartmentId();
        // Same filter as for punches: this department, and a day inside the loaded range.
        if (departmentId.equals(event.getDepartmentId()) && mScrollDateLoader.overlapsDateRangeLoaded(event.getDate())) {
            loadDataForLocalDate(event.getDate(), true);
        }
    }

    @Subscribe
    @Override
    public void onClockOutPush(Events.PNClockedOut event) {
        Long departmentId = getDepartmentId();
        if (departmentId.equals(event.getDepartmentId()) && mScrollDateLoader.overlapsDateRangeLoaded(event.getDate())) {
            loadDataForLocalDate(event.getDate(), true);
        }
    }

    @Subscribe
    @Override
    public void onLateEmployeePush(Events.PNLateEmployee event) {
        Long departmentId = getDepartmentId();
        if (departmentId.equals(event.getDepartmentId()) && mScrollDateLoader.overlapsDateRangeLoaded(event.getDate())) {
            loadDataForLocalDate(event.getDate(), true);
        }
    }

    private void loadDataForLocalDate(LocalDate localDate, boolean reload) {
        // Passes false as the third flag, unlike refresh, which passes true.
        mDateLoadingManager.loadDataForLocalDate(localDate, reload, false);
    }

    private void unloadDataForLocalDate(LocalDate localDate) {
        mDateLoadingManager.unloadDataForLocalDate(localDate);

    }

    public GanttRowData createGanttRowData(LocalDate day) {
        // Builds one day's row data, placed against mStartChartDate and spanning all CELL_COUNT
        // cells.
        return new GanttRowData(mDepartmentId, day, mStartChartDate, mCurrentTime, CELL_COUNT);
    }

    public TreeMap<User, GanttRow> getCurrentRowMap() {
        return mGanttRowMap;
    }

    public void dataChanged(TreeMap<User, GanttRow> staffRowMap) {
        // Only the filtered map is shown, but the full map is kept, so a later change to the
        // filter starts again from all staff.
        TreeMap<User, GanttRow> filteredList = filterUsers(mFilterString, staffRowMap);
        submitData(filteredList);
        mGanttRowMap = staffRowMap;
    }

    private void submitData(TreeMap<User, GanttRow> rowMap) {
        // Copies the values so that appending a filler row leaves the map unchanged. Each row's
        // own list is submitted after both adapters have the new rows.
        List<Row> values = new ArrayList<>(rowMap.values());
        addDummyRowIfNeeded(values);
        mainAdapter.submitList(values);
        sideHeaderAdapter.submitList(values);
        for (Row r : values) {
            r.submitList();
        }
    }

    private TreeMap<User, GanttRow> filterUsers(String filterString, TreeMap<User, GanttRow> staffRowMap) {
        // An empty or null filter returns the given map itself. Otherwise it keeps the users whose
        // name contains the text, ignoring case; "an" matches both "Ann" and "Dan". The new map
        // uses User's natural ordering.
        if (filterString != null && !filterString.isEmpty()) {
            filterString = filterString.toLowerCase();
            TreeMap<User, GanttRow> newMap = new TreeMap<>();
            for (User u : staffRowMap.keySet()) {
                if (u.getName().toLowerCase().contains(filterString)) {
                    newMap.put(u, staffRowMap.get(u));
                }
            }
            return newMap;
        }
        return staffRowMap;
    }

    private void addDummyRowIfNeeded(List<Row> rows) {
        // Adds up the rows' heights. If they fall short of the list's height, a filler row takes
        // up the rest. Example: a list 1000 tall with two rows of 300 gets a filler of 400.
        int totalHeight = 0;
        for (Row r : rows) {
            totalHeight = totalHeight + r.getHeightForRow(getResources());
        }
        if (totalHeight < mainViewHeight) {
            DummyRow row = new DummyRow(CELL_COUNT, mStartChartDate, mCurrentTime);
            row.setHeight(mainViewHeight - totalHeight);
            // If the list already ends in a filler row, its adapter is carried over to the new one
            // before the bars are regenerated.
            int count = mainAdapter.getItemCount();
            if (count > 0) {
                Row rowBefore = mainAdapter.getItem(count - 1);
                if (rowBefore instanceof DummyRow) {
                    row.setAdapter(rowBefore.getAdapter());
                }
            }
            row.resetGeneratedBars();
            rows.add(row);
        }
    }

    @Override
    protected void timedReload() {
        // The timer both moves the current-time marker and reloads the shown day.
        updateTimeForRows(true);
    }

    private void updateTimeForRows(boolean reloadData) {
        mCurrentTime = getDateTime();
        mTopHeaderAdapter.setCurrentTime(mCurrentTime);
        // Only a filler row at the end gets the new time directly. Staff rows pick it up when
        // their data is reloaded.
        if (!mainAdapter.getCurrentList().isEmpty()) {
            Row lastRow = mainAdapter.getItem(mainAdapter.getCurrentList().size() - 1);
            if (lastRow instanceof DummyRow) {
                lastRow.setTime(mCurrentTime);
                lastRow.resetGeneratedBars();
            }
        }
        if (reloadData) {
            mDateLoadingManager.reloadDataForDate(mDay);
        }
    }

    public LocalDate getEarliestDay() {
        return mStartChartDate;
    }

    public LocalDate getLatestDay() {
        // Cells cover 1095 days, numbered 0 to 1094 from the start, so the last day is the start
        // plus 1094.
        return mStartChartDate.plusDays(DAYS_IN_FUTURE + DAYS_IN_PAST - 1);
    }

    @Subscribe
    @Override
    public void onGetTimeSheetsComplete(Events.GetDepartmentTimeSheetsCompleteEvent timeSheetCompleteEvent) {
        // do nothing
    }

    @Override
    public void openRowIfNeeded(EmployeeDayData employeeDayData) {
        /* do nothing
         * required by the parent fragment; the chart needs no action here */
    }

    public void setupCellsVisible(int mainViewWidth, int mainViewHeight) {
        // Counts how many cells fit, plus one for a cell that is partly scrolled into view.
        // Example: a width of 1080 with cells 100 wide gives ceil(10.8) + 1 = 12.
        int cellsHorizontal = (int) Math.ceil(mainViewWidth / getResources().getDimension(R.dimen.gantt_cell_width)) + 1;
        int cellsVertical = (int) Math.ceil(mainViewHeight / getResources().getDimension(R.dimen.gantt_cell_min_height)) + 1;
        mainAdapter.setCellCountVisible(cellsHorizontal, cellsVertical);
    }

    /**
     * Routes the scroll loader's requests to this fragment. Both unload directions unload only the
     * date passed in.
     */
    private class ChangeScrollDateLoader extends ScrollDateLoader {

        public ChangeScrollDateLoader(@NonNull LocalDate mFirstPossibleDate, int mInitialCellsPerDay, LinearLayoutManager layoutManager) {
            super(mFirstPossibleDate, mInitialCellsPerDay, layoutManager);
        }

        @Override
        void loadDataForDate(LocalDate currentDate) {
            loadDataForLocalDate(currentDate, true);
        }

        @Override
        void unloadDataBeforeDateInclusive(LocalDate currentDate) {
            unloadDataForLocalDate(currentDate);
        }

        @Override
        void unloadDataAfterDateInclusive(LocalDate currentDate) {
            unloadDataForLocalDate(currentDate);
        }

        @Override
        void changeMostProminentDate(LocalDate currentDate) {
            // Keeps mDay and the parent's date display on the day that fills most of the header.
            mDay = currentDate;
            mParentCallback.updateDateShown(currentDate);
        }
    }

    /**
     * Filters the shown rows as the text changes. Returning false leaves the SearchView's default
     * handling in place.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            mFilterString = newText;
            // Filters from the full map each time, so deleting characters brings back rows that
            // were hidden.
            submitData(filterUsers(newText, mGanttRowMap));
            return false;
        }
    }
}
