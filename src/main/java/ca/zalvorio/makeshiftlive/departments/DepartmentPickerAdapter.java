/*
 * Backs the department list, drawing rows from mDataSource, which is replaced only by
 * AsyncDataLoader. The loader reads authenticated departments off the main thread, touches each
 * one's job sites, and swaps in the new list only while the lifecycle owner still allows UI
 * changes. Selection state is one department id plus a map from department id to selected job site
 * ids; both are set by the activity and by row taps. Tapping a department selects it and reloads.
 * Tapping its job site area passes the department id and its current ids to the
 * LaunchJobSitePicker callback. Rows are grouped under location headers.
 */
package ca.zalvorio.makeshiftlive.departments;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DepartmentPickerAdapter extends BaseAdapter {

    /**
     * Empty until the first load finishes, so the list shows no rows until then.
     */
    private List<Department>                           mDataSource                   = new ArrayList<>();
    /**
     * Keyed by department id; a department with no entry, or with an empty list, is shown as all
     * job sites.
     */
    private LongSparseArray<List<Long>>                mSelectedJobSiteIdsForDepartment = new LongSparseArray<>();
    /**
     * Held weakly so a pending load does not keep its owner alive; onPostExecute checks it before
     * touching data.
     */
    private WeakReference<EventBridge.LifeCycleState>  mWeakLifeCycle;
    /**
     * While null, every row hides its job site section.
     */
    private LaunchJobSitePicker                        mLaunchJobSitePicker          = null;
    /**
     * May match no loaded department, in which case no row is highlighted.
     */
    private long                                       mSelectedDepartmentId;

    public DepartmentPickerAdapter( WeakReference<EventBridge.LifeCycleState> weakLifeCycle, long selectedDepartmentId ) {
        mWeakLifeCycle = weakLifeCycle;
        mSelectedDepartmentId = selectedDepartmentId;
    }

    public void setSelectedDepartmentId( long id ) {
        mSelectedDepartmentId = id;
    }

    public long getSelectedDepartmentId() {
        return mSelectedDepartmentId;
    }

    public List<Long> getSelectedJobSiteIds() {
        // Falls back to an empty list when nothing was recorded for the selected department.
        return mSelectedJobSiteIdsForDepartment.get(mSelectedDepartmentId, new ArrayList<>());
    }

    public void setSelectedJobSiteIds( List<Long> selectedJobSites, long departmentId ) {
        mSelectedJobSiteIdsForDepartment.put(departmentId, selectedJobSites);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Department getItem( int position ) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId( int position ) {
        // A row's id is its department's id.
        return getItem(position).getId();
    }

    public void setLaunchJobSitePicker(LaunchJobSitePicker launchJobSitePicker) {
        mLaunchJobSitePicker = launchJobSitePicker;
    }

    /**
     * Builds the row and its ViewHolder only when there is no recycled view; the holder is stored
     * as the tag so getView can read it back for reused rows.
     */
    protected View getInflatedView( View convertView, ViewGroup parent ) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.departmentpicker_row, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.mSelectContainer = convertView.findViewById(R.id.departmentpicker_select_container);
            holder.mLocation = (TextView) convertView.findViewById(R.id.departmentpicker_row_location);
            holder.mDepartmentContainer = convertView.findViewById(R.id.departmentpicker_department_container);
            holder.mDepartmentName = (TextView) convertView.findViewById(R.id.departmentpicker_row_name);
            holder.mSelectedMark = convertView.findViewById(R.id.departmentpicker_row_selected);
            holder.mJobSiteNames = (TextView) convertView.findViewById(R.id.departmentpicker_job_sites_name);
            holder.mJobSitesContainer = convertView.findViewById(R.id.departmentpicker_job_sites_container);
            holder.mDivider = convertView.findViewById(R.id.departmentpicker_row_divider);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        convertView = getInflatedView(convertView, parent);
        // fill into the view
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Department data = getItem(position);
        holder.mDepartmentName.setText(data.getName());
        holder.mLocation.setText(data.getLocation().getName());

        // The location header shows on the first row and on any row whose getLocationId is != the
        // previous row's, so consecutive rows of one location share one header; for locations A,
        // A, B, headers appear on rows 0 and 2.
        if (position == 0) {
            holder.mLocation.setVisibility(View.VISIBLE);
        } else if (position > 0 && getItem(position - 1).getLocationId() != data.getLocationId()) {
            holder.mLocation.setVisibility(View.VISIBLE);
        } else {
            holder.mLocation.setVisibility(View.GONE);
        }

        // Both branches set the mark and the background because recycled rows would otherwise keep
        // the previous row's look.
        if (data.getId().equals(mSelectedDepartmentId)) {
            holder.mSelectedMark.setVisibility(View.VISIBLE);
            holder.mSelectContainer.setBackgroundColor( ContextCompat.getColor(MakeShiftLiveApp.getApp().getApplicationContext(), R.color.row_background_selected));
        } else {
            holder.mSelectedMark.setVisibility(View.GONE);
            holder.mSelectContainer.setBackgroundColor( ContextCompat.getColor( MakeShiftLiveApp.getApp().getApplicationContext(), R.color.row_background_unselected ) );
        }

        List<JobSite> departmentJobSites = data.getJobSites();

        // The job site section is hidden when the department has no job sites or when no picker
        // callback is set.
        if (departmentJobSites==null || departmentJobSites.isEmpty() || (mLaunchJobSitePicker==null)) {
            holder.mJobSitesContainer.setVisibility(View.GONE);
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mJobSitesContainer.setVisibility(View.VISIBLE);
            holder.mDivider.setVisibility(View.VISIBLE);
            // The default empty list is what makes the all job sites label appear.
            List<Long> selectedJobSiteIds = mSelectedJobSiteIdsForDepartment.get(data.getId(), new ArrayList<>());
            if (selectedJobSiteIds.isEmpty()) {
                holder.mJobSiteNames.setText(parent.getResources().getString(R.string.all_job_sites));
            } else {
                List<String> jobSiteNames = new ArrayList<>();
                // -9999 marks the "unassigned" job site selection
                if (selectedJobSiteIds.contains(Constants.UNASSIGNED_JOBSITE_ID)) {
                    jobSiteNames.add(parent.getResources().getString(R.string.unassigned_job_site));
                }
                // Named job sites follow the department's own job site order and come after the
                // unassigned label; selected ids that are not among this department's job sites
                // are not listed.
                for (JobSite jobSite : data.getJobSites()) {
                    if (selectedJobSiteIds.contains(jobSite.getId())) {
                        jobSiteNames.add(jobSite.getName());
                    }
                }
                String commaSepNames = TextUtils.join(", ", jobSiteNames);
                holder.mJobSiteNames.setText(commaSepNames);
            }
            // and an event handler that launches the job site picker for this department
            holder.mJobSitesContainer.setOnClickListener((View v) -> {
                  mLaunchJobSitePicker.launch(data.getId(), Util.getLongArrayFromCollection(selectedJobSiteIds));
               }
            );
        }
        // Selecting a department keeps the job site selections of every department and reloads to
        // redraw the highlight.
        holder.mDepartmentContainer.setOnClickListener(( View v ) -> {
            setSelectedDepartmentId(data.getId());
            refreshData();
        });
        return convertView;
    }

    public void refreshData() {
        // Uses the thread pool rather than the serial default, so overlapping refreshes can finish
        // in any order, and the last onPostExecute to run sets the list.
        new AsyncDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ViewHolder {
        View     mSelectContainer;
        TextView mLocation;
        View     mDepartmentContainer;
        TextView mDepartmentName;
        View     mSelectedMark;
        TextView mJobSiteNames;
        View     mJobSitesContainer;
        View     mDivider;
    }

    private class AsyncDataLoader extends AsyncTask<Void, Void, List<Department>> {

        public AsyncDataLoader() {
            super();
        }

        public List<Department> getDataFromDB() {
            return DepartmentAbstract.getAuthenticatedDepartments();
        }

        @Override
        protected List<Department> doInBackground( Void... params ) {
            List<Department> departmentList = getDataFromDB();
            for (Department department : departmentList) {
                // Force the job sites to be loaded from the database
                // while we're still inside the async task.
                department.getJobSites();
            }
            return departmentList;
        }

        @Override
        protected void onPostExecute( List<Department> result ) {
            EventBridge.LifeCycleState state = mWeakLifeCycle.get();
            // Results are dropped if the owner has been collected or no longer allows UI changes.
            if (state == null || !state.allowsUIChanges()) {
                return;
            }
            // Replaced on the main thread, followed by notifyDataSetChanged so the list redraws
            // from the new data.
            mDataSource = result;
            notifyDataSetChanged(); // force the redraw
        }
    }

    /**
     * Lets the owner decide how the job site picker is opened; the adapter only supplies the
     * department id and its current selection.
     */
    public interface LaunchJobSitePicker {
        void launch( long departmentId, long[] selectedJoBSites );
    }
}
