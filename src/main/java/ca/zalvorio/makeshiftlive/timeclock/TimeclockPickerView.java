/*
 * Shows a picker that asks a user to choose one department, position or job site, with the user's
 * name, a title, an optional search field and an inactivity countdown. init inflates the layout
 * and wires the back arrow, the search field and the list adapter. setUserId must run before
 * setupUsingStrategy, since the strategy builds its rows from mUserId. A SetupStrategy supplies
 * the title, the current choice and the rows, and it receives the result through setPicked, either
 * when a row is tapped or when back is pressed. Three abstract strategies build the rows for
 * positions, departments and job sites, leaving setPicked to their subclasses.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.TimeclockPickerViewBinding;
import ca.zalvorio.makeshiftlive.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeclockPickerView extends LinearLayout implements TimeclockActivity.InactivityCountdown {
    /**
     * The search action is shown only when the list has at least this many rows.
     */
    private static final int MIN_SEARCH_COUNT     = 10;

    private TimeclockPickerViewBinding   binding;
    private TimeclockPickerAdapter      mAdapter;
    private SearchView                  mSearchView;
    /**
     * Set by setUserId and read by setupUsingStrategy; it stays 0 if setUserId is never called.
     */
    private long                        mUserId;
    /**
     * Must be set by setupUsingStrategy before any row tap or back press reaches exitView, which
     * calls it without a null check.
     */
    private SetupStrategy               mSetupStrategy          = null;

    public TimeclockPickerView(Context context) {
        super(context);
        init(context);
    }

    public TimeclockPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeclockPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Passing this as the parent attaches the inflated views directly to this LinearLayout.
        binding = TimeclockPickerViewBinding.inflate(LayoutInflater.from(context), this);

        // Back navigation arrow
        binding.titleBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Back reports whatever is selected now, so leaving without a tap hands the strategy its
        // own current choice again, or null if it had none.
        binding.titleBar.setNavigationOnClickListener(view -> exitView(mAdapter.getSelectedId()));

        // Inflate search menu
        binding.titleBar.inflateMenu(R.menu.picker_timeclock);
        // The SearchView is the action view of a menu item, so the menu has to be inflated before
        // this lookup.
        mSearchView = (SearchView) binding.titleBar.getMenu().findItem(R.id.action_search).getActionView();
        mSearchView.setOnQueryTextListener(new SearchListener());

        binding.pickList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TimeclockPickerAdapter();
        binding.pickList.setAdapter(mAdapter);

        // A tapped row ends the picking at once, reporting the new id, or null when the tap
        // cleared the selection.
        mAdapter.setCompletionHandler(this::exitView);
    }

    //
    // Search view listener
    //
    private class SearchListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) { return false; }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Each change to the text filters the list again.
            mAdapter.setFilterText(newText);
            return false;
        }
    }

    private void exitView(Long selectedId) {
        mSetupStrategy.setPicked(selectedId);
        // Collapses the search field, so the picker does not reopen with it expanded.
        mSearchView.setIconified(true);
    }

    //
    // Setup methods
    //

    public void setUserId(long userId) {
        mUserId = userId;
        // The user record is loaded right away to show the name.
        setupUser(userId);
    }

    public void setupUsingStrategy(SetupStrategy setupStrategy) {
        // No inactivity.
        binding.clockOutInInactivityCountdown.setVisibility(INVISIBLE);

        mSetupStrategy = setupStrategy;
        binding.title.setText(mSetupStrategy.getTitle());

        List<TimeclockPickerAdapter.PickerData> data = mSetupStrategy.getPickerDataList(mUserId);
        mAdapter.setup(data);
        // Preselects the strategy's current choice so that its row shows a check mark.
        mAdapter.setSelectedId(mSetupStrategy.getCurrentPicked());
        // Neither setup nor setSelectedId refreshes the list, so the refresh happens here.
        mAdapter.notifyDataSetChanged();

       // E.g. 9 rows hide the search action, while 10 or more show it.
       binding.titleBar.getMenu().findItem(R.id.action_search).setVisible(data.size() >= MIN_SEARCH_COUNT);
       // Closes any search left open by a previous strategy.
       mSearchView.setIconified(true);
    }

    private void setupUser(long userId) {
        // Show user name
        User    user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);
        binding.clockOutInEmployeeName.setText(user.getName());
    }

    //
    // Interfaces
    //

    interface SetupStrategy {
        /**
         * Returns a string resource id that is shown as the title.
         */
        public int getTitle();
        public Long getCurrentPicked();
        public List<TimeclockPickerAdapter.PickerData> getPickerDataList(long userId);
        /**
         * Receives the final choice; null means the selection was cleared or none was made.
         */
        public void setPicked(Long value);
    }

    /**
     * Lists the positions the user holds in the selected department, sorted by Position's own
     * ordering, with a "none" row on top; without a department only the "none" row appears.
     */
    static abstract class PositionStrategy implements SetupStrategy {
        private Position    mSelectedPosition;
        private Department  mSelectedDepartment;

        public PositionStrategy(Department department, Position position) {
            mSelectedDepartment = department;
            mSelectedPosition = position;
        }

        public int getTitle() {
            return R.string.which_position;
        }

        public Long getCurrentPicked() {
            if(mSelectedPosition != null) {
                return mSelectedPosition.getId();
            }
            return null;
        }

        public List<TimeclockPickerAdapter.PickerData> getPickerDataList(long userId) {
            List<TimeclockPickerAdapter.PickerData> data = new ArrayList<>();

            if(mSelectedDepartment != null) {
                List<Position> positions = Position.getPositionsForUserAndDepartment(userId, mSelectedDepartment.getId());
                Collections.sort(positions);
                for(Position position : positions) {
                    TimeclockPickerAdapter.PickerData pickerData = new TimeclockPickerAdapter.PickerData(position.getId(), position.getName());
                    data.add(pickerData);
                }
            }

            // Always add a "None" position.
            TimeclockPickerAdapter.PickerData pickerData = new TimeclockPickerAdapter.PickerData(Constants.UNASSIGNED_POSITION_ID, MakeShiftLiveApp.getApp().getResources().getString(R.string.timeclock_position_none));
            // Inserted at index 0 after the loop so it sits above the sorted positions.
            data.add(0, pickerData);

            return data;
        }
    }

    /**
     * Lists each department returned by the user's getAllDepartments, sorted by name with case
     * ignored, and shows each department's location name as the second line.
     */
    static abstract class DepartmentStrategy implements SetupStrategy {
        private Department  mSelectedDepartment;

        public DepartmentStrategy(Department department) {
            mSelectedDepartment = department;
        }

        public int getTitle() {
            return R.string.which_department;
        }

        public Long getCurrentPicked() {
            if(mSelectedDepartment != null) {
                return mSelectedDepartment.getId();
            }
            return null;
        }

        public List<TimeclockPickerAdapter.PickerData> getPickerDataList(long userId) {
            User user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);

            List<TimeclockPickerAdapter.PickerData> data = new ArrayList<>();
            List<Department> departments = user.getAllDepartments();
            // Case is ignored, so "bar" sorts before "Kitchen".
            Collections.sort(departments, (department1, department2) -> department1.getName().compareToIgnoreCase(department2.getName()));
            for(Department department : departments) {
                TimeclockPickerAdapter.PickerData pickerData = new TimeclockPickerAdapter.PickerData(department.getId(), department.getName(), department.getLocation().getName());
                data.add(pickerData);
            }

            return data;
        }
    }

    /**
     * Built like PositionStrategy, but for the job sites of the selected department, with a "none"
     * row on top.
     */
    static abstract class JobSiteStrategy implements SetupStrategy {
        private JobSite mSelectedJobSite;
        private Department  mSelectedDepartment;

        public JobSiteStrategy(Department department, JobSite jobSite) {
            mSelectedDepartment = department;
            mSelectedJobSite = jobSite;
        }

        public int getTitle() {
            return R.string.which_jobsite;
        }

        public Long getCurrentPicked() {
            if(mSelectedJobSite != null) {
                return mSelectedJobSite.getId();
            }
            return null;
        }

        public List<TimeclockPickerAdapter.PickerData> getPickerDataList(long userId) {
            List<TimeclockPickerAdapter.PickerData> data = new ArrayList<>();

            if(mSelectedDepartment != null) {
                List<JobSite> jobSites = JobSite.getJobSitesForUserAndDepartment(userId, mSelectedDepartment.getId());
                Collections.sort(jobSites);
                for(JobSite jobSite : jobSites) {
                    TimeclockPickerAdapter.PickerData pickerData = new TimeclockPickerAdapter.PickerData(jobSite.getId(), jobSite.getName());
                    data.add(pickerData);
                }
            }

            // Always add a "None" job site.
            TimeclockPickerAdapter.PickerData pickerData = new TimeclockPickerAdapter.PickerData( Constants.UNASSIGNED_JOBSITE_ID, MakeShiftLiveApp.getApp().getResources().getString(R.string.timeclock_jobsite_none));
            // Placed first, above the sorted job sites.
            data.add(0, pickerData);

            return data;
        }
    }

    //
    // Inactivity interface
    //

    // Inactivity
    @Override
    public void setInactivityCountdownText(String text) {
        // A null text hides the countdown, and any other text shows it.
        binding.clockOutInInactivityCountdown.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
        binding.clockOutInInactivityCountdown.setText(text);
    }
}
