/*
 * Relays each ListUpdateCallback event, such as those DiffUtil dispatches, to the matching range
 * notification on a single RecyclerView adapter. It also adds an empty done hook that subclasses
 * override for follow-up work.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.diff;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public class ListDoneUpdateCallback implements ListUpdateCallback {
    /**
     * The adapter that receives every notification. It is protected so a subclass's done can
     * notify it as well.
     */
    protected final RecyclerView.Adapter mMainAdapter;

    public ListDoneUpdateCallback(RecyclerView.Adapter mainAdapter) {
        this.mMainAdapter = mainAdapter;
    }

    @Override
    public void onInserted(int position, int count) {
        mMainAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        mMainAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        mMainAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        mMainAdapter.notifyItemRangeChanged(position, count, payload);
    }

    /**
     * Empty by default. GanttRowUpdateCallback overrides it to mark all rows changed.
     */
    public void done() {

    }
}
