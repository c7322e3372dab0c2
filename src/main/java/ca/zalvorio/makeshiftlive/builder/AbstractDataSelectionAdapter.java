/*
 * Base list adapter for screens where the user ticks items from a list, keyed by item id.
 * Subclasses supply a SelectionDataLoader through getDataLoader, and refresh runs it on a
 * background executor. When loading finishes, the loader replaces mDataSource, redraws the list
 * and calls the owning activity's refresh. getView reuses rows through a view holder, lets the
 * subclass fill in the text with formatView, and sets the checkmark from mSelectedIds. The
 * selection persists across reloads because it is stored as ids, not positions.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.AsyncDataLoader;
import ca.zalvorio.makeshiftlive.util.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractDataSelectionAdapter extends BaseAdapter{

    // -9999 marks an id that has not been set
    protected long mJobSiteId = Constants.UNASSIGNED_JOBSITE_ID;
    protected long mPositionId = Constants.UNASSIGNED_POSITION_ID;
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected long mDepartmentId;
    protected List<Object> mDataSource = new ArrayList<>();
    /**
     * Holds ids from getItemId rather than row positions, so a tick stays on the same item after
     * the list is reloaded or reordered.
     */
    protected Set<Long> mSelectedIds = new HashSet<>();
    /**
     * A weak reference lets a loader that finishes after the activity is gone skip the activity
     * refresh without keeping the activity alive.
     */
    protected WeakReference<DataSelectionActivity> mActivity;



    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Only new rows are inflated and given a holder; recycled rows already carry one in their
        // tag.
        if (convertView == null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_selection_row, parent, false);
            DataSelectionViewHolder viewHolder = new DataSelectionViewHolder();
            viewHolder.mPrimaryTextView = (TextView) view.findViewById(R.id.data_selection_textview_primary);
            viewHolder.mSecondaryTextView = (TextView) view.findViewById(R.id.data_selection_textview_secondary);
            viewHolder.mCheckMarkView = (ImageView) view.findViewById(R.id.data_selection_imageview_checkmark);
            view.setTag(viewHolder);
        }
        else{
            view = convertView;
        }

        DataSelectionViewHolder viewHolder = (DataSelectionViewHolder) view.getTag();
        // Every bind sets both the text and the checkmark, so a recycled row never shows the
        // previous item's tick.
        formatView(getItem(position), viewHolder);
        // getItemId is not defined in this class, so each subclass must return the same id it uses
        // with setSelected.
        formatSelection(viewHolder, getItemId(position));


        return view;
    }

    public AbstractDataSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId){
        mActivity = activity;
        mDepartmentId = departmentId;
    }

    public void setJobSiteId(long jobSiteId){
        mJobSiteId = jobSiteId;
    }

    public void setPositionId(long positionId){
        mPositionId = positionId;
    }


    protected abstract class SelectionDataLoader extends AsyncDataLoader {
        /**
         * Filled by the subclass's loading code and copied into mDataSource only in onDataLoaded.
         */
        protected List<Object> mResult = new ArrayList<>();

        public SelectionDataLoader(WeakReference<EventBridge.LifeCycleState> activity) {
            super(activity);
        }



        @Override
        protected void onDataLoaded() {
            // The list is cleared and refilled in place, so it stays the same object for the
            // adapter.
            mDataSource.clear();
            mDataSource.addAll(mResult);
            notifyDataSetChanged();

            DataSelectionActivity activity = mActivity.get();
            // The activity refresh is skipped when the activity has been collected.
            if (activity != null)
                activity.refresh();
        }
    }

    /**
     * Called again on every refresh, so each load gets the loader returned at that moment.
     */
    protected abstract SelectionDataLoader getDataLoader();

    public abstract String getEmptyMessage();

    public abstract String getTitle();

    protected abstract void formatView(Object dataObject, DataSelectionViewHolder viewHolder);

    /**
     * Toggles the id, e.g. id 7 selected becomes unselected and its checkmark hidden, and only
     * updates the given row's holder directly.
     */
    public void setSelected(View view, long id){
        DataSelectionViewHolder viewHolder = (DataSelectionViewHolder) view.getTag();

        if (mSelectedIds.contains(id)) {
            mSelectedIds.remove(id);

            viewHolder.mCheckMarkView.setVisibility(View.INVISIBLE);
        }
        else {
            mSelectedIds.add(id);

            viewHolder.mCheckMarkView.setVisibility(View.VISIBLE);

        }
    }

    public Set<Long> getSelectedIds(){
        // Returns the live set, so callers that change it also change what the rows show.
        return mSelectedIds;
    }

    /**
     * A null array simply clears the selection; duplicate ids in the array collapse to one entry
     * in the set.
     */
    public void setSelectedIds(long[] ids){
        mSelectedIds.clear();

        if (ids != null) {
            for (Long id : ids) {
                mSelectedIds.add(id);
            }
        }
    }

    private void formatSelection(DataSelectionViewHolder viewHolder, long id){
        final int visibility;
        if (mSelectedIds.contains(id))
            visibility = View.VISIBLE;
        else
            visibility = View.INVISIBLE;

        viewHolder.mCheckMarkView.setVisibility(visibility);
    }

    public void refresh(){
        // THREAD_POOL_EXECUTOR lets loads run in parallel rather than waiting in the default
        // serial queue.
        getDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected static class DataSelectionViewHolder{
        public TextView mPrimaryTextView;
        public TextView mSecondaryTextView;
        public ImageView mCheckMarkView;
    }

}
