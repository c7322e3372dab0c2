/*
 * Lists positions for the selection screen. When a user was found through setUserId, only the
 * positions that user holds in the department are listed, taken from the user's position links.
 * Otherwise every position in the department is queried. Rows show the position name, and their
 * ids are the position ids that DataSelectionActivity returns.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.PositionDao;
import ca.zalvorio.makeshiftlive.data.generated.PositionUser;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PositionSelectionAdapter extends AbstractDataSelectionAdapter {

    /**
     * Null unless setUserId found a user; the loader then falls back to all of the department's
     * positions.
     */
    private User mUser;

    public PositionSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId) {
        super(activity, departmentId);
    }

    /**
     * DataSelectionActivity calls this right after construction with the USER_ID_KEY extra; the
     * lookup happens once here, not on each load.
     */
    public void setUserId(long userId) {
        mUser = User.getUserById(userId);
    }

    @Override
    protected void formatView(Object data, DataSelectionViewHolder holder) {
        Position position = (Position) data;
        holder.mPrimaryTextView.setText(position.getName());
        holder.mPrimaryTextView.setVisibility(View.VISIBLE);
        holder.mSecondaryTextView.setVisibility(View.GONE);
    }

    @Override
    protected SelectionDataLoader getDataLoader() {
        WeakReference<EventBridge.LifeCycleState> activity = new WeakReference<EventBridge.LifeCycleState>(mActivity.get());
        return new PositionDataLoader(activity);
    }

    @Override
    public String getEmptyMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_no_positions);
    }

    @Override
    public String getTitle() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_positions_title);
    }

    @Override
    public long getItemId(int position) {
        return ((Position) getItem(position)).getId();
    }

    private class PositionDataLoader extends SelectionDataLoader {

        public PositionDataLoader(WeakReference<EventBridge.LifeCycleState> lifeCycleState) {
            super(lifeCycleState);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<Position> positions;

            if (mUser == null) {
                positions = MakeShiftLiveApp.getApp().getDAOSession().getPositionDao()
                        .queryBuilder()
                        .where(PositionDao.Properties.DepartmentId.eq(mDepartmentId))
                        .list();
            } else {
                // Example: a user linked to positions 3 and 7 in department 2 gets a list of just
                // those two, whatever other positions department 2 has.
                final List<PositionUser> positionUsers = mUser.getPositionUsers(mDepartmentId);

                positions = new ArrayList<>();
                for (PositionUser positionUser : positionUsers) {
                    positions.add(positionUser.getPosition());
                }
            }

            // Both branches are sorted the same way, by Position's natural ordering.
            Collections.sort(positions);

            // Clearing before adding replaces the previous load's rows, so repeated refreshes do
            // not duplicate them.
            mResult.clear();
            mResult.addAll(positions);

            return null;
        }
    }
}
