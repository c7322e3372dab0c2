package ca.zalvorio.makeshiftlive.departments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.util.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter for the job site picker list.
 */
public class JobSitePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every row is stored as (name, id). Index 0 is always the "Unassigned" entry with id -9999,
     * added before any job site.
     */
    private List<Pair<String, Long>> mDataSource;

    /**
     * These are the rows currently shown. It stays null until one of the add methods runs, so one
     * must be called before the adapter is attached. It is a separate list so filter() can clear
     * it without emptying mDataSource.
     */
    private List<Pair<String, Long>> mFilteredDataSource;

    /*
    * Ids of the selected job sites
    */
    private Set<Long> mSelectedJobSiteIds = new HashSet<>();

    /**
     * Text to filter the list with
     */
    private String mFilterText = "";

    /**
     * Allow the user to select job sites if this is true
     */
    private boolean mEditable = false;

    /**
     * Allow multiselect to happen?
     */
    private boolean mAllowMultiselect = false;

    /**
     * Show the description that tells what the "Unassigned" JobSite is.
     */
    private boolean mShowUnassignedDescription=true;

    public JobSitePickerAdapter(Collection<Long> job_site_ids, boolean multi_select, boolean editable) {
        // Preselected ids stay in the selection even when no row has them.
        mSelectedJobSiteIds.addAll(job_site_ids);

        mDataSource= new ArrayList<Pair<String, Long>>();

        // Add "Unassigned" job site
        mDataSource.add(new Pair<String, Long>(MakeShiftLiveApp.getApp().getApplicationContext().getResources().getString(R.string.unassigned_job_site), Long.valueOf(Constants.UNASSIGNED_JOBSITE_ID)));
        this.mAllowMultiselect = multi_select;
        this.mEditable = editable;
    }

    /**
     * Add all job sites in department to the data
     *
     * @param department the department get the job sites from
     */
    public void addAllJobSitesinDepartment(Department department) {

        // Sort job sites
        List<JobSite> job_sites = department.getJobSites();
        // This sorts the list returned by getJobSites in place. "Unassigned" stays first because
        // it was added before the sort.
        Collections.sort(job_sites);
        for (JobSite js : job_sites) {
            mDataSource.add(new Pair<String, Long>(js.getName(), js.getId()));
        }
        mFilteredDataSource = new ArrayList(mDataSource);
    }

    /**
     * Add the job sites in a department that a user has access to so they can
     * drill into the jobsites they are assigned to.
     *
     * @param department the department get the job sites from
     * @param user       the user whose job sites should be filtered on
     */
    public void addJobSitesinDepartmentForUser(Department department, User user) {

        // These job sites are kept in the user's order, unsorted. Only those whose department id
        // matches this department are added.
        for (JobSite js : user.getAllJobSites()) {
            if (js.getDepartmentId() == department.getId().longValue()) {
                mDataSource.add(new Pair<String, Long>(js.getName(), js.getId()));
            }
        }
        mFilteredDataSource = new ArrayList(mDataSource);
    }

    /**
     * Set the filter text
     *
     * @param filterText the text to filter the list with
     */
    public void setFilterText(String filterText) {
        // The filter text is lowercased once here, and filter() lowercases each name, so matching
        // ignores case. An empty string matches every row.
        mFilterText = filterText.toLowerCase();
        filter();
        notifyDataSetChanged();
    }

    /**
     * Remove all non-matching filter
     */
    private void filter() {
        mFilteredDataSource.clear();
        for (Pair<String, Long> jobSite : mDataSource) {
            if (jobSite.first.toLowerCase().contains(mFilterText)) {
                mFilteredDataSource.add(jobSite);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.jobsitepicker_row,
                parent, false);

        return new JobSiteViewHolder(v);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        JobSiteViewHolder holder = (JobSiteViewHolder) viewHolder;

        // The divider is hidden only on the last visible row.
        holder.setup(mFilteredDataSource.get(position), getItemCount()-1 != position);
    }

    @Override
    public int getItemCount() {
        return mFilteredDataSource.size();
    }

    public void setShowUnassignedDescription(boolean showUnassignedDescription) {
        this.mShowUnassignedDescription = showUnassignedDescription;
    }

    public void selectNone() {
        // This clears selections hidden by the filter too, not only visible rows.
        mSelectedJobSiteIds.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Only rows visible under the current filter are added, including "Unassigned" if it is
        // shown. Selections hidden by the filter are left as they are.
        for (Pair<String, Long> jobSite : mFilteredDataSource) {
            mSelectedJobSiteIds.add(jobSite.second);
        }
        notifyDataSetChanged();
    }

    /**
     * The live set is returned, so changes through it alter the adapter's selection.
     */
    public Set<Long> getSelectedJobSiteIds() {
        return mSelectedJobSiteIds;
    }

    private void selected(Pair<String, Long> jobSite) {
        if (mAllowMultiselect) {
            if (mSelectedJobSiteIds.contains(jobSite.second)) {
                mSelectedJobSiteIds.remove(jobSite.second);
            } else {
                mSelectedJobSiteIds.add(jobSite.second);
            }
            // The position is looked up in the filtered list, since that is what the RecyclerView
            // shows.
            notifyItemChanged(mFilteredDataSource.indexOf(jobSite));
        } else {
            // In single select exactly one id remains. Tapping the already selected row keeps it
            // selected.
            mSelectedJobSiteIds.clear();
            mSelectedJobSiteIds.add(jobSite.second);
            // This needs to refresh the whole view otherwise the other ones do not get unselected.
            notifyDataSetChanged();
        }
    }

    /**
     * View holder for a job site row
     */
    private class JobSiteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root view
         */
        private View mRootView;

        /**
         * Text view for the name
         */
        private TextView mNameTextView;
        /**
         * Text view for the description about "Unassigned" jobsite
         */
        private TextView mJobSiteUnassignedDescription;

        /**
         * Image view for selected
         */
        private ImageView mSelected;

        /**
         * Divider between each jobsite in list
         */
        private View mDivider;

        /**
         * Constructor for the view holder
         *
         * @param theRootView the root view to use
         */
        private JobSiteViewHolder(View theRootView) {
            super(theRootView);
            mRootView = theRootView;

            mNameTextView = (TextView) theRootView.findViewById(R.id.jobsitepicker_row_name);
            mJobSiteUnassignedDescription = (TextView) theRootView.findViewById(R.id.jobsitepicker_unassigned_description);
            mSelected = (ImageView) theRootView.findViewById(R.id.jobsitepicker_row_selected);
            mDivider = theRootView.findViewById(R.id.jobsitepicker_row_divider);
        }

        /**
         * Setup the view
         *
         * @param jobSite     the job site row as (name, id)
         * @param showDivider whether to show the divider below the row
         */
        private void setup(Pair<String, Long> jobSite, boolean showDivider) {
            mNameTextView.setText(jobSite.first);
            mDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            // mEditable is fixed per adapter, so a recycled holder never needs its listener
            // removed.
            if (mEditable) {
                mRootView.setOnClickListener(v -> selected(jobSite));
            }
            // INVISIBLE rather than GONE keeps the row's layout the same whether selected or not.
            mSelected.setVisibility(mSelectedJobSiteIds.contains(jobSite.second) ? View.VISIBLE : View.INVISIBLE);
            // Only the "Unassigned" row, id -9999, can show the description.
            mJobSiteUnassignedDescription.setVisibility(jobSite.second.equals(Long.valueOf(Constants.UNASSIGNED_JOBSITE_ID)) && mShowUnassignedDescription ? View.VISIBLE : View.GONE);
        }
    }
}
