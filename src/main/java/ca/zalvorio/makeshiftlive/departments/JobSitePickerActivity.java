package ca.zalvorio.makeshiftlive.departments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.JobsitepickerActivityBinding;
import ca.zalvorio.makeshiftlive.employees.all.GetDepartmentUsers;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Allow the user to pick a list of jobsites for a given department.
 */
public class JobSitePickerActivity extends BaseActivity {
    private JobsitepickerActivityBinding binding;

    /**
     * The department whose job sites are shown
     */
    long mDepartmentId;

    /**
     * Job site ids that will be used to preselect them in pick job site ui
     */
    long[] mSelectedJobSiteIds;

    /**
     * Allow multiselect so the user can select multiple job sites?
     */
    boolean mAllowMultiselect = false;

    /**
     * Allow the user to select job sites?
     */
    boolean mAllowEditing = true;

    /**
     * Show the "Unassigned" description
     */
    boolean mShowUnassignedDescription = true;

    /**
     * The job site picker adapter
     */
    private JobSitePickerAdapter mAdapter;

    /**
     * Keep track of the number of server calls, so we don't attempt to setup the view
     * before we have all the data
     */
    private int mCallCount = 2;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = JobsitepickerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mAllowMultiselect = getIntent().getBooleanExtra("allow multiselect intent key", false);
        mAllowEditing = getIntent().getBooleanExtra("allow editing id intent key", true);
        mShowUnassignedDescription = getIntent().getBooleanExtra("job sites picked show unassigned id intent key", true);
        mDepartmentId = getIntent().getLongExtra("department id intent key", 0);
        mSelectedJobSiteIds = getIntent().getLongArrayExtra("job site ids intent key");

        // The list is built first from the local database so it can show without waiting.
        // presentContent runs again once both remote loads below have finished.
        presentContent();
        setupActionBar();

        // Load the department info and the department users info from remote to get the latest
        mCallCount = 2;
        // Each load's completion event decrements mCallCount, which is reset to 2 just above to
        // match these two calls. Only when the count reaches 0 is the content rebuilt, so adding
        // or removing a call here means changing that count too.
        new GetDepartment(this.getEventBridge(), mDepartmentId).execute();
        new GetDepartmentUsers(this.getEventBridge(), mDepartmentId).execute();

    }

    /**
     * Setup the action bar
     */
    private void setupActionBar() {
        setSupportActionBar(binding.toolbar);
        Util.setupUpOnActionBar(getSupportActionBar());
    }

    /**
     * The result is set before super.onBackPressed() finishes the activity, so the caller receives
     * the picked ids on back as well as on up.
     */
    @Override
    public void onBackPressed() {
        // Setup the result to pass back to previous activity
        setupResult();

        // Call back
        super.onBackPressed();
    }

    /**
     * Set up the search view before the menu is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        Util.setupSearchView(searchView);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.job_site_picker_activity, menu);
        Util.tintMenu(menu);

        SearchManager searchManager = (SearchManager) MakeShiftLiveApp.getApp().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(new SearchListener());

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // This is the same result as back navigation. It must be set before finish() to be
                // delivered.
                setupResult();
                finish();
                return true;
            default:
                // Returning false leaves every other menu item to other handlers.
                return false;
        }

    }

    /**
     * Setup the result intent to be passed back to the invoking activity
     */
    public void setupResult() {
        // Give the selected job site ids back to the previous activity
        Intent result = new Intent();
        // The returned ids follow the set's iteration order, not the row order. They include -9999
        // when "Unassigned" is selected, and any preselected ids that no row showed.
        Set<Long> set = mAdapter.getSelectedJobSiteIds();
        Long[] tempArray = set.toArray(new Long[set.size()]);
        long[] jobsitesArray = new long[tempArray.length];
        for (int i = 0; i < tempArray.length; i++) {
            jobsitesArray[i] = tempArray[i];
        }
        result.putExtra("department picked id intent key", mDepartmentId); // return department picked as well
        result.putExtra("job sites picked id intent key", jobsitesArray);
        setResult(RESULT_OK, result);

    }

    /**
     * Present the job sites of the department
     */
    private void presentContent() {
        Department department = null;

        // An id of 0 is the default when the extra is absent and means no department. The picker
        // then finishes below without building a list.
        if (mDepartmentId != 0) {
            // Lookup department from local db
            department = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(mDepartmentId);

            if (department != null) {

                // Set the title now
                setTitle(this.getString(R.string.job_site_picker_title, department.getName()));

                // Setup the listview
                binding.jobsitepickerActivityListview.setLayoutManager(new LinearLayoutManager(this));
                List<Long> preselectedJobSiteIds = new ArrayList<>();
                if (mSelectedJobSiteIds != null) {
                    preselectedJobSiteIds = Util.getLongListFromArray(mSelectedJobSiteIds);
                }
                mAdapter = new JobSitePickerAdapter(preselectedJobSiteIds, mAllowMultiselect, mAllowEditing);
                // A positive user id limits the list to that user's job sites in this department.
                // Otherwise every job site of the department is listed.
                long userId = this.getIntent().getLongExtra("user id intent key", 0);
                if (userId > 0) {
                    User user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);
                    mAdapter.addJobSitesinDepartmentForUser(department, user);
                } else {
                    mAdapter.addAllJobSitesinDepartment(department);
                }
                mAdapter.setShowUnassignedDescription(mShowUnassignedDescription);
                binding.jobsitepickerActivityListview.setAdapter(mAdapter);
            }
        }

        // A department missing from the local database also closes the picker here.
        if (department == null) {
            // Couldn't lookup department. Just finish.
            finish();
        }

        if (mAllowMultiselect) {
            binding.jobsitepickerMultiselectContainer.setVisibility(View.VISIBLE);
            // The lambdas read mAdapter at click time, so they act on whichever adapter the latest
            // presentContent built.
            binding.jobsitepickerSelectAll.setOnClickListener(v -> mAdapter.selectAll());
            binding.jobsitepickerSelectNone.setOnClickListener(v -> mAdapter.selectNone());
        } else {
            binding.jobsitepickerMultiselectContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Subscriber called when server event occurs from get department. The call
     * count should be decremented and should only setup the content if the call
     * count is zero as all server calls have completed.
     *
     * @param ignored the event
     */
    @Subscribe
    @SuppressWarnings("UnusedDeclaration")
    public void onGetDepartmentComplete(Events.GetDepartmentComplete ignored) {
        mCallCount--;

        if (mCallCount == 0) {
            // Rebuilding creates a new adapter seeded only from the intent's ids. Taps and
            // filtering done before both loads finished are not carried over.
            presentContent();
        }
    }

    /**
     * Subscriber called when server event occurs from get department users. The
     * call count should be decremented and should only setup the content if the
     * call count is zero as all server calls have completed.
     *
     * @param ignored the event
     */
    @Subscribe
    @SuppressWarnings("UnusedDeclaration")
    public void onGetDepartmentUsersComplete(Events.GetDepartmentUsersComplete ignored) {
        mCallCount--;

        if (mCallCount == 0) {
            presentContent();
        }
    }

    @Override
    @Subscribe
    @SuppressWarnings("UnusedDeclaration")
    public void onAuthFail(Events.OnAuthFail ignored) {
        // This closes without calling setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    @Subscribe
    @SuppressWarnings("UnusedDeclaration")
    public void onVersionLockout(Events.OnVersionLockout onVersionLockout) {
        VersionLockoutHelper.showVersionLockoutDialog(this, onVersionLockout.responseJson);
    }

    private class SearchListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every keystroke re-filters the list. An empty query shows all rows.
            mAdapter.setFilterText(newText);
            return false;
        }
    }

}
