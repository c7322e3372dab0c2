/*
 * Forwards list-diff updates to a RecyclerView adapter and, when done is called, marks every
 * current row as changed with a colour-update payload.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.diff;

import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.employees.schedule.adapters.UpdatePayLoad;

public final class GanttRowUpdateCallback extends ListDoneUpdateCallback {
    private static final String TAG = "GanttRowUpdateCallback";

    public GanttRowUpdateCallback(RecyclerView.Adapter adapter) {
        super(adapter);

    }

    @Override
    public void done() {
        // Passing a payload marks this as a partial change, so RecyclerView can rebind with
        // payloads instead of a full rebind.
        mMainAdapter.notifyItemRangeChanged(0, mMainAdapter.getItemCount(), new UpdatePayLoad(UpdatePayLoad.UPDATE_COLOR));
    }
}
