/*
 * Lists every employment type stored locally, sorted, for the selection screen, with only the name
 * shown in each row. The department id passed in is not used to filter this list. Row ids are the
 * employment type ids that DataSelectionActivity returns as the selection. Loading runs on a
 * background loader that fills the adapter's result list.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.EmploymentType;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class EmploymentTypeSelectionAdapter extends AbstractDataSelectionAdapter {

    public EmploymentTypeSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId) {
        super(activity, departmentId);
    }

    @Override
    protected void formatView(Object data, DataSelectionViewHolder holder) {
        EmploymentType type = (EmploymentType) data;
        holder.mPrimaryTextView.setText(type.getName());
        holder.mPrimaryTextView.setVisibility(View.VISIBLE);
        holder.mSecondaryTextView.setVisibility(View.GONE);
    }

    @Override
    public String getEmptyMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_no_employment_types);
    }

    @Override
    public String getTitle() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_employment_types_title);
    }

    @Override
    protected SelectionDataLoader getDataLoader() {
        // The loader holds the activity only through a weak reference, so a pending load does not
        // keep a closed screen in memory.
        WeakReference<EventBridge.LifeCycleState> activity = new WeakReference<EventBridge.LifeCycleState>(mActivity.get());
        return new EmploymentTypeDataLoader(activity);
    }

    @Override
    public long getItemId(int position) {
        return ((EmploymentType) getItem(position)).getId();
    }

    private class EmploymentTypeDataLoader extends SelectionDataLoader {

        public EmploymentTypeDataLoader(WeakReference<EventBridge.LifeCycleState> lifeCycleState) {
            super(lifeCycleState);
        }

        @Override
        protected Void doInBackground(Void... params) {
            final MakeShiftLiveApp app = MakeShiftLiveApp.getApp();
            // loadAll reads every employment type, regardless of department.
            final List<EmploymentType> types = app.getDAOSession().getEmploymentTypeDao().loadAll();

            // Ordering comes from EmploymentType's natural ordering.
            Collections.sort(types);

            // Clearing before adding replaces the previous load's rows, so repeated refreshes do
            // not duplicate them.
            mResult.clear();
            mResult.addAll(types);

            return null;
        }
    }
}
