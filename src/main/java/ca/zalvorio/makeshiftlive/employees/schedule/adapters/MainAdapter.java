/*
 * Vertical adapter in which each item is a horizontal SyncedRecyclerView showing one Row. Rows
 * arrive through an AsyncListDiffer whose GanttRowUpdateCallback notifies this adapter, and item
 * ids are user ids. Every inner row shares one RecycledViewPool and joins the ScrollGroup on
 * binding, and each one scrolls to the group's position and offset so the rows line up. A payload
 * bind only refreshes the stripe color.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.library.views.scrollsync.ScrollGroup;
import ca.zalvorio.library.views.scrollsync.SyncedRecyclerView;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.schedule.diff.AsyncListDiffer;
import ca.zalvorio.makeshiftlive.employees.schedule.diff.GanttRowUpdateCallback;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.Row;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MainAdapter";
    /**
     * The pool is capped at 50 per view type for types 0 to 2 in the constructor.
     * setCellCountVisible later overrides the cap for type 0.
     */
    private static final int MAX_VIEWS_OF_TYPE = 50;
    private static final int VIEW_TYPE_COUNT = 3;

    private final AsyncListDiffer<Row> mHelper;
    private final ScrollGroup mScrollGroup;
    private final Context mContext;
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * -1 means unset. Only positive values are applied, and rows created before
     * setCellCountVisible keep the default prefetch.
     */
    private int prefetchItemCount = -1;

    public MainAdapter(ScrollGroup scrollGroup, Context context) {
        mHelper = new AsyncListDiffer<>(new GanttRowUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(Row.DIFF_CALLBACK).build());
        mScrollGroup = scrollGroup;
        mContext = context;
        viewPool = new RecyclerView.RecycledViewPool();
        for(int i = 0; i < VIEW_TYPE_COUNT; i++){
            viewPool.setMaxRecycledViews(i, MAX_VIEWS_OF_TYPE);
        }
        // Stable ids come from getItemId, so each row in a list needs a distinct user id.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SyncedRecyclerView mainRow = (SyncedRecyclerView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_schedule_row, parent, false);
        // Each row gets its own LayoutManager, since a RecyclerView cannot share one.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (prefetchItemCount > 0) {
            lm.setInitialPrefetchItemCount(prefetchItemCount);
        }
        mainRow.setLayoutManager(lm);
        // The shared pool lets cell views freed by one row be reused by another.
        mainRow.setRecycledViewPool(viewPool);
        return new EmployeeRowViewHolder(mainRow);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is inspected,
        // and unknown payloads do nothing.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.get(0) instanceof UpdatePayLoad) {
            if (((UpdatePayLoad) payloads.get(0)).updateType == UpdatePayLoad.UPDATE_COLOR) {
                ((EmployeeRowViewHolder) holder).updateColor(position);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmployeeRowViewHolder employeeRowViewHolder = (EmployeeRowViewHolder) holder;
        // The row is registered on every full bind, so a recycled row rejoins the group.
        mScrollGroup.add(employeeRowViewHolder.getRow());
        employeeRowViewHolder.setup(position);
    }

    public void submitList(List<Row> rows) {
        mHelper.submitList(rows);
    }

    public List<Row> getCurrentList() {
        return mHelper.getCurrentList();
    }

    public Row getItem(int position) {
        return mHelper.getCurrentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getUserId();
    }

    public class EmployeeRowViewHolder extends RecyclerView.ViewHolder{

        private SyncedRecyclerView row;

        public SyncedRecyclerView getRow() {
            return row;
        }

        private EmployeeRowViewHolder(SyncedRecyclerView rowUser) {
            super(rowUser);
            row = rowUser;
        }

        private void setup(int position) {
            updateColor(position);
            Row rowUser = getItem(position);
            // The height comes from the Row, and the params are changed in place.
            row.getLayoutParams().height = rowUser.getHeightForRow(row.getResources());
            // swapAdapter with false keeps the current cell views for the new adapter to rebind.
            // The following scroll aligns the row with the rest of the group.
            row.swapAdapter(rowUser.getAdapter(), false);
            ((LinearLayoutManager) row.getLayoutManager())
                    .scrollToPositionWithOffset(mScrollGroup.getPosition(), mScrollGroup.getOffset());
        }

        private void updateColor(int position) {
            // Even positions get one color and odd positions the other. The color-only payload
            // path reuses this so the stripes can be refreshed without a full rebind.
            row.setBackgroundResource(position % 2 == 0 ? R.color.gantt_even_row : R.color.gantt_odd_row);
        }
    }

    @Override
    public int getItemCount() {
        return mHelper.getCurrentList().size();
    }

    public void setCellCountVisible(int initialPrefetchCount, int cellCountVisible) {
        this.prefetchItemCount = initialPrefetchCount;
        // The type 0 cap becomes prefetch count times visible cells, so 3 and 10 give 30.
        viewPool.setMaxRecycledViews(0, initialPrefetchCount * cellCountVisible);
    }
}
