/*
 * Shows one employee's schedule as a month calendar above a list of the selected day's entries.
 * onCreate inflates the binding and registers this activity as the calendar's month-change
 * callback. presentContent then loads the user from the intent extras or the saved state and wires
 * both adapters, and it finishes the activity if no user is found. Schedule fetches start in
 * onStart and on each month change, and a GetUserScheduleSuccess event makes the month adapter
 * reload from the database and refreshes the day list. Tapping a day cell or changing month moves
 * the selection, which drives what the day list shows.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import ca.zalvorio.library.views.calendar.CalendarView;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.EmployeeCalendarActivityBinding;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class EmployeeCalendarActivity extends BaseActivity implements CalendarView.OnCalendarViewChange {
    private EmployeeCalendarActivityBinding binding;
    protected User mUser;
    protected EmployeeCalendarAdapter mAdapter;
    protected CalendarView mCalendarView;
    protected EmployeeDayCalendarAdapter mListAdapter;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id is saved under the same key that loadContent reads from the intent, so a
        // recreated activity without extras can find the user again.
        outState.putLong("user id intent key", mUser.getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // grab the latest schedule information for the current month
        if (mUser != null) {
            // mAdapter is built only when a user was loaded, so the null check above also keeps
            // this line from reaching an unset adapter.
            new GetUserSchedule(getEventBridge(), mUser.getId(), mAdapter.getCurrentMonth()).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EmployeeCalendarActivityBinding.inflate(getLayoutInflater());
        // The calendar view calls onMonthChange on this activity, and that handler uses mUser and
        // mAdapter, which presentContent sets just below.
        binding.employeeCalendarActivityCalendarview.setCallBack(this);
        setActionBar();
        setContentView(binding.getRoot());
        presentContent(savedInstanceState);

        mCalendarView = binding.employeeCalendarActivityCalendarview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.employee_calendar_activity, menu);
        Util.tintMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_show_legend) {
            showLegendDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void presentContent(Bundle savedState) {
        if (loadContent(savedState)) {

            setTitle(mUser.getName());
            mAdapter = getCalendarAdapter();
            binding.employeeCalendarActivityCalendarview.setAdapter(mAdapter);
            binding.employeeCalendarActivityCalendarview.setOnCalendarItemClickListener(new CalendarItemClickListener());

            mListAdapter = getDayCalendarAdapter();
            binding.employeeCalendarActivityListview.setAdapter(mListAdapter);
            // Fills the day list for whatever day the month adapter starts with selected;
            // updateDay ignores a day of zero or less.
            mListAdapter.updateDay(mAdapter.getCurrentMonth(), mAdapter.getSelectedDay());
        }
    }

    protected EmployeeCalendarAdapter getCalendarAdapter() {
        return new EmployeeCalendarAdapter(mUser.getId(), new WeakReference<EventBridge.LifeCycleState>(this));
    }

    protected EmployeeDayCalendarAdapter getDayCalendarAdapter() {
        return new EmployeeDayCalendarAdapter(mUser.getId(), new WeakReference<EventBridge.LifeCycleState>(this));
    }

    protected void showLegendDialog() {
        View view = getLayoutInflater().inflate(R.layout.employee_calendar_activity_legend_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        builder.setNegativeButton(getString(R.string.dismiss).toUpperCase(), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Intent extras win over the saved bundle. With no extras and a saved state holding id 42, id
     * is 42 and the user is looked up; a missing key or a 0 from either bundle counts as no user.
     */
    protected boolean loadContent(Bundle savedState) {
        Bundle bundleToUse = getIntent().getExtras();
        bundleToUse = bundleToUse == null ? savedState : bundleToUse;

        long id = bundleToUse == null ? 0 : bundleToUse.getLong("user id intent key");
        if (id != 0) {
            mUser = User.getUserById(id);
        }

        // Covers both an id of 0 and an id for which the lookup returned null.
        if (mUser == null) {
            finish();
            Toast.makeText(getApp(), getString(R.string.employee_details_activity_employee_not_found), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Subscribe
    public void getUserScheduleSuccess(Events.GetUserScheduleSuccess event) {
        // Both views reload: the calendar reloads its month map in the background, and the day
        // list reloads the selected day if one is set.
        mAdapter.refreshData();
        mListAdapter.updateDay(mAdapter.getCurrentMonth(), mAdapter.getSelectedDay());
    }

    @Override
    public void onMonthChange() {
        // Fetches the newly shown month, then resets the selection without waiting for that fetch.
        new GetUserSchedule(getEventBridge(), mUser.getId(), mAdapter.getCurrentMonth()).execute();
        updateSelectedDay();
    }

    private void updateSelectedDay() {
        // In the month that contains today, today becomes selected. In any other month the
        // selection is -1 and the day list is emptied, because updateDay would ignore a
        // non-positive day and leave the old entries showing.
        if (mAdapter.isCurrentMonthSelected()) {
            mAdapter.setSelectedDay(mAdapter.getTodayInt());
            mListAdapter.updateDay(mAdapter.getCurrentMonth(), mAdapter.getSelectedDay());
        } else {
            mAdapter.setSelectedDay(-1);
            mListAdapter.clearDataSourceAndNotify();
        }
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail event) {
        finish();
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }

    private class CalendarItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Taps on positions that the adapter does not report as days are ignored; otherwise
            // the tapped day becomes selected and its entries load into the list.
            if (mAdapter.isDayForPosition(position)) {
                // set selected day
                mAdapter.setSelectedDay(mAdapter.dayOfMonthFromPosition(position));
                mListAdapter.updateDay(mAdapter.getCurrentMonth(), mAdapter.getSelectedDay());
            }
        }
    }

}
