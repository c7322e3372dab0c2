/*
 * Backs a list of available shifts for one department. refreshData loads rows from the local store
 * on a background pool thread, and onPostExecute swaps them into mDataSource on the UI thread, but
 * only while the weakly held lifecycle state still allows UI changes. getView inflates a row or
 * reuses a recycled one, caches its text views in a ViewHolder stored as the view's tag, and fills
 * them from the shift at that position. mDataSource starts empty, so the count is zero until the
 * first load is applied. After each load the one-shot data-loaded handler is called and cleared,
 * whether or not the rows were applied.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftAbstract;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AvailableShiftsAdapter extends AbstractApprovalsAdapter {
    /**
     * Each applied load replaces this list as a whole rather than changing it in place; it is
     * written in onPostExecute and read by the adapter methods, all on the UI thread.
     */
    List<AvailableShift> mDataSource = new ArrayList<AvailableShift>();

    public AvailableShiftsAdapter(
            long departmentId,
            WeakReference<EventBridge.LifeCycleState> weakLifeCycleState,
            Activity activity) {
        super(departmentId, weakLifeCycleState, activity);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public AvailableShift getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the shift's own id, so they follow an item across reloads instead of
        // following its position.
        return getItem(position).getId();
    }

    @Override
    protected View getInflatedView(View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row; a recycled row already carries its holder in
        // its tag, so the findViewById lookups run only once per inflated row.
        if (view == null) {
            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list adds the row itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.available_shifts_row, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.mDate = (TextView) view.findViewById(R.id.available_shifts_row_date);
            holder.mDepartmentName = (TextView) view.findViewById(R.id.available_shifts_row_department);
            holder.mJobSiteName = (TextView) view.findViewById(R.id.available_shifts_row_jobsite);
            holder.mPositionName = (TextView) view.findViewById(R.id.available_shifts_row_name);
            holder.mShiftTime = (TextView) view.findViewById(R.id.available_shifts_row_request_shift_time);
            holder.mRequestCount = (TextView) view.findViewById(R.id.available_shifts_row_request_count);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = getInflatedView(view, viewGroup);
        ViewHolder holder = (ViewHolder) view.getTag();
        AvailableShift availableShift = getItem(position);
        // A shift with no position gives an empty name, which the check below treats like null and
        // hides the field.
        String positionName = (availableShift.getPosition() == null) ? "" : availableShift.getPositionNameOrNoPosition();
        if ((positionName == null || positionName.isEmpty())) {
            holder.mPositionName.setVisibility(View.GONE);
        } else {
            holder.mPositionName.setText(positionName);
            holder.mPositionName.setVisibility(View.VISIBLE);
        }
        holder.mDepartmentName.setText(availableShift.getDepartment().getName());
        if (availableShift.getJobSite() != null) {
            holder.mJobSiteName.setText(availableShift.getJobSite().getName());
            holder.mJobSiteName.setVisibility(View.VISIBLE);
        } else
            holder.mJobSiteName.setVisibility(View.GONE);
        holder.mDate.setText(availableShift.getDateMMMDYYYYFormat());
        holder.mShiftTime.setText(availableShift.getFormattedTimeRange());
        // The reply count both selects the plural form and fills the format argument, so 1 reply
        // and 3 replies each get the matching wording with the number inserted.
        String replyCountString = mResources.getQuantityString(R.plurals.available_shifts_fragment_request_count,
                availableShift.getRepliesCount().intValue(),
                availableShift.getRepliesCount());
        holder.mRequestCount.setText(replyCountString);

        return view;
    }

    protected static class ViewHolder {
        TextView mPositionName;
        TextView mDepartmentName;
        TextView mJobSiteName;
        TextView mDate;
        TextView mShiftTime;
        TextView mRequestCount;
    }

    @Override
    public void refreshData() {
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new AsyncDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AsyncDataLoader extends AsyncTask<Void, Void, List<AvailableShift>> {

        @Override
        protected List<AvailableShift> doInBackground(Void... params) {
            return getDataFromDB();
        }

        public List<AvailableShift> getDataFromDB() {
            return AvailableShiftAbstract.getShiftsForDepartment(mDepartmentId);
        }

        @Override
        protected void onPostExecute(List<AvailableShift> availableShifts) {
            // The screen may be gone or stopped when the load ends; a cleared reference or a state
            // that disallows UI changes makes the result be dropped.
            EventBridge.LifeCycleState state = mWeakLifeCycle.get();
            if (state != null && state.allowsUIChanges()) {
                mDataSource = availableShifts;
                notifyDataSetChanged();
            }
            // The handler is still called when the result was dropped, and it is cleared so that
            // each setting fires at most once.
            if (mDataLoadedHandler != null) {
                mDataLoadedHandler.onDataLoaded();
                mDataLoadedHandler = null;
            }
        }
    }
}
