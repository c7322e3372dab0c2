/*
 * Lists the shift templates of one department for the selection screen, read from the local
 * database on a background loader and sorted. Each row shows the template's time range as the main
 * text, with its name underneath. The row id is the template id, which DataSelectionActivity
 * returns as the selection. Results are swapped in whole on each load, so refreshing after the
 * department downloads replaces the earlier rows.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplate;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplateDao;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class ShiftTemplateSelectionAdapter extends AbstractDataSelectionAdapter {

    public ShiftTemplateSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId) {
        super(activity, departmentId);
    }

    @Override
    protected void formatView(Object data, DataSelectionViewHolder holder) {
        ShiftTemplate template = (ShiftTemplate) data;
        // Here the time range is the primary line and the name the secondary one, the reverse of
        // the employee rows, which lead with the name.
        holder.mPrimaryTextView.setText(template.getTimeRange());
        holder.mSecondaryTextView.setText(template.getName());
        holder.mPrimaryTextView.setVisibility(View.VISIBLE);
        holder.mSecondaryTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected SelectionDataLoader getDataLoader() {
        // The loader holds the activity only through a weak reference, so a pending load does not
        // keep a closed screen in memory.
        WeakReference<EventBridge.LifeCycleState> activity = new WeakReference<EventBridge.LifeCycleState>(mActivity.get());
        return new ShiftTemplateDataLoader(activity);
    }

    @Override
    public String getEmptyMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_no_shift_templates);
    }

    @Override
    public String getTitle() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_shift_templates_title);
    }

    @Override
    public long getItemId(int position) {
        return ((ShiftTemplate) getItem(position)).getId();
    }

    private class ShiftTemplateDataLoader extends SelectionDataLoader {

        public ShiftTemplateDataLoader(WeakReference<EventBridge.LifeCycleState> lifeCycleState) {
            super(lifeCycleState);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only templates whose department id equals mDepartmentId are loaded; templates of
            // other departments never appear.
            final List<ShiftTemplate> templates = MakeShiftLiveApp.getApp().getDAOSession().getShiftTemplateDao()
                    .queryBuilder()
                    .where(ShiftTemplateDao.Properties.DepartmentId.eq(mDepartmentId))
                    .list();

            // Ordering comes from ShiftTemplate's natural ordering.
            Collections.sort(templates);

            // Clearing before adding replaces the previous load's rows, so repeated refreshes do
            // not duplicate them.
            mResult.clear();
            mResult.addAll(templates);

            return null;
        }
    }
}
