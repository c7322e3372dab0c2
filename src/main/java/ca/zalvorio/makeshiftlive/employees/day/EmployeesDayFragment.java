/*
 * Hosts the list of employees for one day. onCreateView must run before onActivityCreated, which
 * creates the adapter with the day, department, job sites and any initially open row, hands it the
 * list view, and wires punch and profile listeners that hold the fragment weakly. A changed day,
 * department or job-site set, onStart and bus events all lead to adapter.refresh(), which rebuilds
 * the rows on a background loader. refresh() also requests the department's time sheets for the
 * day. When that request completes, the adapter reloads again and hides the loading spinner
 * through onDataLoaded.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.day.listener.OnEditDetailsButtonListener;
import ca.zalvorio.makeshiftlive.employees.day.listener.OnPunchInListener;
import ca.zalvorio.makeshiftlive.employees.day.listener.OnPunchOutListener;
import ca.zalvorio.makeshiftlive.employees.day.listener.OnViewProfileButtonListener;
import ca.zalvorio.makeshiftlive.employees.day.server.GetDepartmentTimeSheets;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import org.joda.time.LocalDate;

public class EmployeesDayFragment extends DepartmentScheduleFragment implements OnDataLoadedHandler {
    private ListView mListView;
    private TextView mEmptyTextView;
    private ProgressBar mEmptyProgressBar;
    private EmployeesDayAdapter mAdapter;
    private LocalDate mDay;

    /**
     * The day starts as today; the bundle goes to the superclass's setupInitialState.
     */
    public static EmployeesDayFragment create(Bundle bundle) {
        EmployeesDayFragment fragment = new EmployeesDayFragment();
        fragment.mDay = new LocalDate();
        fragment.setupInitialState(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // containsAll both ways compares the two lists as sets, so differences in order or
        // duplicates alone do not trigger a reload.
        List<Long> jobSiteIds = getJobSiteIds();
        boolean shouldRefresh;

        if (jobSiteIds.containsAll(mJobSiteIds) && mJobSiteIds.containsAll(jobSiteIds)) {
            shouldRefresh = false;
        } else {
            mJobSiteIds = jobSiteIds;
            mAdapter.setJobSiteIds(mJobSiteIds);
            shouldRefresh = true;
        }

        long departmentId = getDepartmentId();

        if (departmentId != mDepartmentId) {
            mDepartmentId = departmentId;
            mAdapter.setDepartmentId(mDepartmentId);
            shouldRefresh = true;
        }

        if (shouldRefresh) {
            mAdapter.refresh();
        }

        // Shows the spinner whenever a department is set; it is hidden only through onDataLoaded
        // after a time-sheets-triggered load.
        showEmptyStateSpinner(getDepartment() != null);
    }

    @Override
    public void setDate(LocalDate day) {
        // refresh passes the new day to the adapter, which drops the open row if the day changed.
        mDay = day;
        refresh();
        showEmptyStateSpinner(getDepartment() != null);
    }

    @Override
    public LocalDate getDate() {
        if (mDay == null) {
            mDay = new LocalDate();
        }
        return mDay;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mInitialOpenData is handed to the adapter once and cleared at the end of this method.
        mAdapter = new EmployeesDayAdapter(getDate(), new WeakReference<EventBridge.LifeCycleState>(this), mInitialOpenData);
        mAdapter.setListView(new WeakReference<>(mListView));

        mDepartmentId = getDepartmentId();
        mAdapter.setDepartmentId(mDepartmentId);

        mJobSiteIds = getJobSiteIds();
        mAdapter.setJobSiteIds(mJobSiteIds);

        mListView.setAdapter(mAdapter);
        // Listeners are set after setAdapter, but the adapter stays empty until a load, so every
        // row built later receives them.
        setupAdapterListeners();
        mInitialOpenData = null;
    }

    private void setupAdapterListeners() {
        // One raw weak reference is shared by all four listeners, so they do not keep the fragment
        // alive.
        WeakReference fragmentRef = new WeakReference<>(this);
        
        mAdapter.setOnPunchInListener(new OnPunchInListener(fragmentRef));
        mAdapter.setOnPunchOutListener(new OnPunchOutListener(fragmentRef));
        mAdapter.setOnEditDetailsListener(new OnEditDetailsButtonListener(fragmentRef));
        mAdapter.setOnViewProfileListener(new OnViewProfileButtonListener(fragmentRef));
    }

    @Override
    public void onStart() {
        super.onStart();
        // refresh does nothing until the adapter exists and a department is set.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_fragment, container, false);

        mListView = (ListView) rootView.findViewById(R.id.list_fragment_listview);
        mEmptyTextView = (TextView) rootView.findViewById(R.id.list_fragment_empty_textview);
        mEmptyTextView.setText(R.string.employees_fragment_no_scheduled_employees);
        mEmptyProgressBar = (ProgressBar) rootView.findViewById(R.id.list_fragment_progressbar);
        mListView.setEmptyView(rootView.findViewById(android.R.id.empty));

        return rootView;
    }

    /**
     * The spinner and the empty text are shown exclusively; the null checks cover calls made
     * before onCreateView.
     */
    private void showEmptyStateSpinner(boolean showProgressBar) {
        if (mEmptyProgressBar != null) {
            mEmptyProgressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        }

        if (mEmptyTextView != null) {
            mEmptyTextView.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe
    @Override
    public void onGetTimeSheetsComplete(Events.GetDepartmentTimeSheetsCompleteEvent event) {
        // The handler is set here so this reload hides the spinner; the adapter clears it after
        // firing.
        if (mAdapter != null) {
            mAdapter.setOnDataLoadedHandler(this);
            mAdapter.refresh();
        }
    }

    @Subscribe
    @Override
    public void onCreatePunchComplete(Events.CreatePunchComplete event) {
        dismissDialogIfNeeded();
        // Rereads through the adapter only; no new time-sheets request is made.
        reloadFromDB();
    }

    @Subscribe
    @Override
    public void onCreatePunchError(Events.CreatePunchError event) {
        MessageUtil.showError(event.mError, R.string.employees_fragment_update_punch_failed);
    }

    @Subscribe
    @Override
    public void onUpdatePunchComplete(Events.UpdatePunchComplete event) {
        dismissDialogIfNeeded();
        reloadFromDB();
    }

    @Subscribe
    @Override
    public void onUpdatePunchError(Events.UpdatePunchError event) {
        MessageUtil.showError(event.mError, R.string.employees_fragment_update_punch_failed);
    }

    @Subscribe
    @Override
    public void onClockInPush(Events.PNClockedIn event) {
        reloadFromDB();
    }

    @Subscribe
    @Override
    public void onClockOutPush(Events.PNClockedOut event) {
        reloadFromDB();
    }

    @Subscribe
    @Override
    public void onLateEmployeePush(Events.PNLateEmployee event) {
        reloadFromDB();
    }

    @Override
    public void openRowIfNeeded(EmployeeDayData employee) {
        if (mAdapter != null) {
            mAdapter.openRowIfNeeded(employee);
        }
    }

    public void refresh() {
        refresh(false);
    }

    @Override
    public void refresh(boolean withErrors) {
        if ((mAdapter != null) && (getDepartment() != null)) {
            mAdapter.setDate(mDay);
            mAdapter.refresh();

            if(withErrors) {
                new GetDepartmentTimeSheetsWithError(getEventBridge(), getDepartmentId(), mDay, mDay).execute();
            } else {
                new GetDepartmentTimeSheets(getEventBridge(), getDepartmentId(), mDay, mDay).execute();
            }
        }
    }

    private class GetDepartmentTimeSheetsWithError extends GetDepartmentTimeSheets {
        public GetDepartmentTimeSheetsWithError(EventBridge eventBridge, long departmentId, LocalDate startDate, LocalDate endDate) {
            super(eventBridge, departmentId, startDate, endDate);
        }

        @Override
        protected void onError(String logString, int errorCode) {
            super.onError(logString, errorCode);
            // Runs the base error handling first, then posts the base class's error message as a
            // generic error event.
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }

        @Override
        protected boolean onNoNetworkAvailable() {
            // The base method is not called; a no-network event is posted instead.
            postToEventBridge(Events.OnNoNetwork.create());

            return true;
        }
    }

    private void reloadFromDB() {
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    @Override
    protected void timedReload() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bus handlers and openRowIfNeeded check for null, so after this they do nothing.
        mAdapter = null;
    }

    @Override
    public void onDataLoaded() {
        showEmptyStateSpinner(false);
    }
}
