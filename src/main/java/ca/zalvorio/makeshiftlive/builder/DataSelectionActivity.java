/*
 * Shows a list of selectable items for one department and returns the chosen ids to the caller as
 * a long array under SELECTED_IDS_KEY. The launching intent names which adapter to build and
 * carries the department, job site, position and user filters. An unknown adapter name, missing
 * extras or recreation from saved state ends the activity at once. While the adapter loads, two
 * department downloads run over the event bridge, and the adapter is refreshed again once both
 * report completion. The result goes back on the back press, or straight away on a tap in plain
 * single-select mode.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.departments.GetDepartment;
import ca.zalvorio.makeshiftlive.employees.all.GetDepartmentUsers;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class DataSelectionActivity extends BaseActivity {

    /**
     * Boolean extra used only in single-select mode: when set, tapping the selected row clears it
     * and tapping another row moves the selection, instead of returning at once.
     */
    public static final String ALLOW_DESLECT_KEY = "ALLOW_DESLECT_KEY";

    /**
     * Fully qualified class name of the adapter to show, compared in buildAdapter against each
     * supported adapter's class name.
     */
    public static final String ADAPTER_NAME_KEY = "ADAPTER_NAME_KEY";
    public static final String POSITION_ID_KEY = "POSITION_ID_KEY";
    /**
     * long[] extra read as the initial selection and written back under the same key as the
     * result.
     */
    public static final String SELECTED_IDS_KEY = "SELECTED_IDS_KEY";
    public static final String MULTISELECT_KEY = "MULTISELECT_KEY";
    public static final String DEPARTMENT_ID_KEY = "DEPARTMENT_ID_KEY";
    public static final String JOBSITE_ID_KEY = "JOBSITE_ID_KEY";
    public static final String USER_ID_KEY = "USER_ID_KEY";

    private AbstractDataSelectionAdapter mAdapter;

    private ListView mListView;
    private ProgressBar mProgressBar;
    private TextView mEmptyTextView;

    /**
     * True from init until both downloads have completed; refresh() uses it to choose between the
     * progress bar and the empty text when the list has no rows.
     */
    private boolean mIsDownloadingData;

    private long mDepartmentId;
    /**
     * init overwrites these from the extras with Bundle.getLong, which gives 0 for a missing key
     * rather than these defaults.
     */
    private long mJobSiteId = Constants.UNASSIGNED_JOBSITE_ID;
    private long mPositionId = Constants.UNASSIGNED_POSITION_ID;

    private boolean mIsMultiSelect;
    private boolean mAllowDeselect;

    // Downloads still pending before the data is considered complete
    private int mCallCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only a fresh launch with extras is handled; after recreation from saved state the
        // activity finishes, so the selection screen is never restored.
        if (savedInstanceState == null && extras != null) {
            init(extras);
        } else {
            finish();
        }
    }

    private void init(Bundle bundle) {
        setContentView(R.layout.data_selection_activity);
        setupViews();
        // The ids must be read before buildAdapter runs, because it passes them into the adapter
        // constructors.
        mDepartmentId = bundle.getLong(DEPARTMENT_ID_KEY);
        mJobSiteId = bundle.getLong(JOBSITE_ID_KEY);
        mPositionId = bundle.getLong(POSITION_ID_KEY);

        mAdapter = buildAdapter(bundle);

        // buildAdapter returns null for an unrecognised adapter name, and nothing can be shown
        // without one.
        if (mAdapter == null) {
            finish();
            return;
        }

        mAdapter.setSelectedIds(bundle.getLongArray(SELECTED_IDS_KEY));

        mIsMultiSelect = bundle.getBoolean(MULTISELECT_KEY);
        mAllowDeselect = bundle.getBoolean(ALLOW_DESLECT_KEY);

        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new SelectionListener());

        mEmptyTextView.setText(mAdapter.getEmptyMessage());
        setTitle(mAdapter.getTitle());
        setActionBar();

        // Requests the adapter's first load, then marks downloading so that refresh() treats an
        // empty list as still loading.
        mAdapter.refresh();
        mIsDownloadingData = true;

        // Reset to two because exactly two downloads follow, and each completion event decrements
        // it once.
        mCallCount = 2;
        new GetDepartment(getEventBridge(), mDepartmentId).execute();
        new GetDepartmentUsers(getEventBridge(), mDepartmentId).execute();
    }

    private void setupViews() {
        mListView = findViewById(R.id.list_fragment_listview);
        mProgressBar = findViewById(R.id.list_fragment_progressbar);
        mEmptyTextView = findViewById(R.id.list_fragment_empty_textview);
        mProgressBar.setVisibility(View.GONE);
    }

    private AbstractDataSelectionAdapter buildAdapter(Bundle bundle) {
        AbstractDataSelectionAdapter adapter = null;
        String adapterName = bundle.getString(ADAPTER_NAME_KEY);
        WeakReference<DataSelectionActivity> weakActivity = new WeakReference<>(this);

        if (ShiftTemplateSelectionAdapter.class.getName().equals(adapterName)) {
            adapter = new ShiftTemplateSelectionAdapter(weakActivity, mDepartmentId);
        } else if (SkillSelectionAdapter.class.getName().equals(adapterName)) {
            adapter = new SkillSelectionAdapter(weakActivity, mDepartmentId);
        } else if (EmploymentTypeSelectionAdapter.class.getName().equals(adapterName)) {
            adapter = new EmploymentTypeSelectionAdapter(weakActivity, mDepartmentId);
        } else if (EmployeeSelectionAdapter.class.getName().equals(adapterName)) {
            adapter = new EmployeeSelectionAdapter(weakActivity, mDepartmentId, mJobSiteId, mPositionId);
        } else if (PositionSelectionAdapter.class.getName().equals(adapterName)) {
            final PositionSelectionAdapter positionSelectionAdapter = new PositionSelectionAdapter(weakActivity, mDepartmentId);
            positionSelectionAdapter.setUserId(bundle.getLong(USER_ID_KEY));
            adapter = positionSelectionAdapter;
        }

        return adapter;
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail authFailEvent) {
        finish();
    }

    @Subscribe
    public void onGetDepartmentComplete(Events.GetDepartmentComplete event) {
        // Whichever of the two completion events arrives second brings the count to zero, clears
        // the download flag and reloads the adapter with the fresh data.
        mCallCount--;
        if (mCallCount == 0) {
            mIsDownloadingData = false;
            mAdapter.refresh();
        }
    }

    @Subscribe
    public void onGetDepartmentUsersComplete(Events.GetDepartmentUsersComplete event) {
        mCallCount--;
        if (mCallCount == 0) {
            mIsDownloadingData = false;
            mAdapter.refresh();
        }
    }

    /**
     * Syncs the surrounding views with the adapter. With any rows, both indicators are hidden.
     * With no rows while downloading, the progress bar shows. With no rows after the downloads,
     * the empty message shows.
     */
    public void refresh() {
        if (mAdapter.getCount() > 0) {
            mProgressBar.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.GONE);
        } else if (mIsDownloadingData) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the current selection, which is how multi-select and
        // deselect modes deliver their result.
        final Intent data = new Intent();
        data.putExtra(SELECTED_IDS_KEY, getSelectedIds());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    private long[] getSelectedIds() {
        return Util.getLongArrayFromCollection(mAdapter.getSelectedIds());
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }

    /**
     * Handles row taps according to the mode flags read in init.
     */
    private class SelectionListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // id is the adapter's getItemId, i.e. the entity id. Multi-select toggles the row.
            // Single-select with deselect toggles the current row off or replaces the selection
            // with this id. Plain single-select returns the id at once.
            if (mIsMultiSelect) {
                mAdapter.setSelected(view, id);
            } else {
                if (mAllowDeselect) {
                    final Collection<Long> selectedIds = mAdapter.getSelectedIds();

                    if (selectedIds.contains(id)) {
                        mAdapter.setSelected(view, id);
                    } else {
                        // Replacing the whole set and then notifying redraws every row, so the
                        // previously selected row loses its mark.
                        mAdapter.setSelectedIds(new long[]{id});
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Returns only this id right away; the adapter's selection is left unchanged.
                    final long[] selectedIds = {id};

                    final Intent data = new Intent();
                    data.putExtra(SELECTED_IDS_KEY, selectedIds);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

}
