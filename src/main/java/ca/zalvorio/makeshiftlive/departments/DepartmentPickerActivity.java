/*
 * Lists departments through DepartmentPickerAdapter, lets the user select one, and returns that
 * choice to the caller. When the caller sets the allow-pick-job-sites extra, the user can also
 * choose job sites for a department through JobSitePickerActivity. Each onStart reloads the
 * adapter from the local database and starts GetDepartments, whose GetDepartmentsSuccess event
 * picks a default department if needed and reloads again. The result is built by setupResult on
 * back or home: the selected department id, plus that department's job site ids when job sites are
 * allowed. mSawResult makes the onStart after a job site pick skip the server fetch.
 */
package ca.zalvorio.makeshiftlive.departments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.databinding.DepartmentpickerActivityBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DepartmentPickerActivity extends BaseActivity {

    /**
     * Marks results coming back from JobSitePickerActivity so onActivityResult can tell them
     * apart.
     */
    private static final int PICK_JOBSITE_REQUEST_CODE = 901;

    private DepartmentpickerActivityBinding binding;

    /**
     * Created in presentContent during onCreate, so it already exists when onStart and the event
     * handlers use it.
     */
    DepartmentPickerAdapter mAdapter;
    /**
     * Read once from the launching intent; it gates both the job site picker callback and the job
     * site extra in the result.
     */
    boolean                 mAllowPickJobSite = false;
    /**
     * Set by onActivityResult and cleared by the next onStart, so exactly one server fetch is
     * skipped per job site pick.
     */
    boolean                 mSawResult        = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Shows locally stored departments straight away while the server fetch below runs.
        mAdapter.refreshData();
        if (!mSawResult) {
            new GetDepartments(getEventBridge()).execute();
        }
        mSawResult = false;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to false when the caller leaves the extra out, which hides job site selection
        // entirely.
        mAllowPickJobSite = intent.getBooleanExtra("allow pick job sites intent key", false);

        binding = DepartmentpickerActivityBinding.inflate(getLayoutInflater());
        setTitle(R.string.departments);
        setActionBar();
        setContentView(binding.getRoot());

        // Has to run after the binding is inflated, because it attaches the adapter to the
        // binding's list view.
        presentContent();
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity, or the caller
        // would not get the selection.
        setupResult();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button returns the same result as back before finishing.
                setupResult();
                finish();
                return true;
            default:
                // Returning false lets other handlers deal with menu items this activity does not
                // handle.
                return false;
        }
    }

    /**
     * Always reports RESULT_OK, even when nothing changed; the id is the incoming department id,
     * the one picked by the default logic, or the one the user tapped.
     */
    public void setupResult() {
        Intent data = new Intent();
        data.putExtra("department picked id intent key", mAdapter.getSelectedDepartmentId());
        if (mAllowPickJobSite) {
            // Only the currently selected department's job site ids are sent; an empty array is
            // sent when none were recorded for it.
            data.putExtra("job sites picked id intent key", Util.getLongArrayFromCollection(mAdapter.getSelectedJobSiteIds()));
        }
        setResult(RESULT_OK, data);
    }

    private void presentContent() {
        Intent intent = getIntent();
        // Becomes 0 when the extra is missing; updateDepartments then replaces it with the first
        // authenticated department if no department has that id.
        long departmentId = intent.getLongExtra("department id intent key", 0);
        mAdapter = new DepartmentPickerAdapter(new WeakReference<>(this), departmentId);
        if (mAllowPickJobSite) {
            long[] jobSiteIds = intent.getLongArrayExtra("job site ids intent key");
            if (jobSiteIds != null) {
                // Seeds the starting job site selection under the incoming department.
                mAdapter.setSelectedJobSiteIds(Util.getLongListFromArray(jobSiteIds), departmentId);
            }
            // Installed only when job sites are allowed; with no callback the adapter hides the
            // job site section of every row.
            mAdapter.setLaunchJobSitePicker((id, jobsiteids) -> {
                Intent launchJobPickerIntent = new Intent(DepartmentPickerActivity.this, JobSitePickerActivity.class);
                launchJobPickerIntent.putExtra("department id intent key", id);
                launchJobPickerIntent.putExtra("job site ids intent key", jobsiteids);
                launchJobPickerIntent.putExtra("allow multiselect intent key", true);
                DepartmentPickerActivity.this.startActivityForResult(launchJobPickerIntent, PICK_JOBSITE_REQUEST_CODE);
            });
        }
        binding.departmentpickerActivityListview.setAdapter(mAdapter);
    }

    @Subscribe
    public void updateDepartments( Events.GetDepartmentsSuccess event ) {

        // Only replaces the selection when it matches no stored department, such as the default id
        // 0.
        if (DepartmentAbstract.getDepartmentById(mAdapter.getSelectedDepartmentId()) == null) {
            final List<Department> departments = DepartmentAbstract.getAuthenticatedDepartments();
            if (!departments.isEmpty()) {
                // In the (ideal/standard?) case of only working at a single department,
                // this should highlight that single department
                final Department firstDepartment = departments.get(0);
                mAdapter.setSelectedDepartmentId(firstDepartment.getId());
            }
        }
        // Reloads from the database so the newly saved departments and any changed highlight are
        // drawn.
        mAdapter.refreshData();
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

    @Override
    protected void onActivityResult( int request_code, int result_code, Intent data ) {
        // Other request codes and cancelled picks are ignored, so the earlier selection stays.
        if (request_code == PICK_JOBSITE_REQUEST_CODE && result_code == RESULT_OK) {
            mSawResult = true;
            long[] selected_job_sites = data.getLongArrayExtra("job sites picked id intent key");
            // Falls back to -1, and only positive ids below are applied.
            long departmentId = data.getLongExtra("department picked id intent key", -1);
            List<Long> selectedJobSites = new ArrayList<>();
            if (selected_job_sites != null) {
                selectedJobSites = Util.getLongListFromArray(selected_job_sites);
            }
            if (departmentId > 0) {
                mAdapter.setSelectedDepartmentId(departmentId);
                // The returned department becomes the selected one and receives the picked job
                // sites; an empty list shows as all job sites.
                mAdapter.setSelectedJobSiteIds(selectedJobSites, departmentId);
                mAdapter.refreshData();
            }
        }
    }
}
