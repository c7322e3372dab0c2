/*
 * Lists employees for the selection screen, loaded from the local database on a background loader
 * and sorted. The candidates are the department's users, or the job site's users when a job site
 * is given. When a position is given, they are narrowed to those holding that position in the
 * department. Each row shows the name and the user's positions for the department, and the row id
 * is the user's id, which DataSelectionActivity uses as the selected id.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.Constants;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class EmployeeSelectionAdapter extends AbstractDataSelectionAdapter {

    public EmployeeSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId, long jobSiteId, long positionId) {
        super(activity, departmentId);
        setJobSiteId(jobSiteId);
        setPositionId(positionId);
    }

    @Override
    protected void formatView(Object data, DataSelectionViewHolder holder) {
        User user = (User) data;
        holder.mPrimaryTextView.setText(user.getName());
        holder.mSecondaryTextView.setText(user.getPositions(mDepartmentId));
        holder.mPrimaryTextView.setVisibility(View.VISIBLE);
        holder.mSecondaryTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getEmptyMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_no_employees);
    }

    @Override
    public String getTitle() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_employees_title);
    }

    @Override
    protected SelectionDataLoader getDataLoader() {
        // The loader holds the activity only through a weak reference, so a loader that outlives
        // the screen does not keep it in memory.
        WeakReference<EventBridge.LifeCycleState> activity = new WeakReference<EventBridge.LifeCycleState>(mActivity.get());
        return new UserDataLoader(activity);
    }

    @Override
    public long getItemId(int position) {
        User user = (User) getItem(position);
        return user.getId();
    }

    private class UserDataLoader extends SelectionDataLoader {

        public UserDataLoader(WeakReference<EventBridge.LifeCycleState> lifeCycleState) {
            super(lifeCycleState);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<User> users;

            // Example: job site 5 with position 3 yields job site 5's users who also hold position
            // 3 in this department; both unassigned yields every department user.
            if (mJobSiteId == Constants.UNASSIGNED_JOBSITE_ID) {
                users = UserAbstract.getDepartmentUsers(mDepartmentId);
            } else {
                users = UserAbstract.getJobSiteUsers(mJobSiteId);
            }

            if (mPositionId != Constants.UNASSIGNED_POSITION_ID) {
                final List<User> usersWithPosition = UserAbstract.getPositionUsers(mPositionId, mDepartmentId);
                // retainAll keeps only the users that User equality matches in the position list.
                users.retainAll(usersWithPosition);
            }

            Collections.sort(users);

            // Clearing before adding replaces the previous load's rows, so repeated refreshes do
            // not duplicate them.
            mResult.clear();
            mResult.addAll(users);

            return null;
        }
    }
}
