/*
 * Drives the fixed side column of the schedule, showing each Row's name and position text. It has
 * its own AsyncListDiffer fed with the same kind of Row list as MainAdapter. It also uses the same
 * user-id stable ids, Row-derived heights and even/odd striping, so each header lines up with its
 * row.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.schedule.diff.AsyncListDiffer;
import ca.zalvorio.makeshiftlive.employees.schedule.diff.GanttRowUpdateCallback;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.Row;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.SideHeader;

import java.util.List;

public class SideHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AsyncListDiffer<Row> mHelper;

    public SideHeaderAdapter() {
        mHelper = new AsyncListDiffer<>(new GanttRowUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(Row.DIFF_CALLBACK).build());
        // Stable ids are user ids, so each Row in a list needs a distinct one.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View header = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gantt_side_header, parent, false);
        return new SideHeaderViewHolder(header);
    }

    private class SideHeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        /**
         * This field shares its name with setup's parameter, which is why setup writes through
         * this.position.
         */
        private TextView position;
        private View view;

        private SideHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.name);
            position = itemView.findViewById(R.id.position);
        }

        private void setup(int position) {
            updateColor(position);
            Row row = getItem(position);
            SideHeader sideHeader = row.getSideHeader();
            name.setText(sideHeader.getName());
            this.position.setText(sideHeader.getPosition());
            // The height comes from the same Row method MainAdapter uses, so the header matches
            // its row.
            view.getLayoutParams().height = row.getHeightForRow(view.getResources());
        }

        private void updateColor(int position) {
            view.setBackgroundResource(position % 2 == 0 ? R.color.gantt_even_row : R.color.gantt_odd_row);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SideHeaderViewHolder) holder).setup(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only a first UpdatePayLoad of type
        // UPDATE_COLOR is acted on, and only the stripe is redone.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        } else if (payloads.get(0) instanceof UpdatePayLoad) {
            if (((UpdatePayLoad) payloads.get(0)).updateType == UpdatePayLoad.UPDATE_COLOR) {
                ((SideHeaderViewHolder) holder).updateColor(position);
            }
        }
    }

    /**
     * The list goes through the differ, which reports changes to this adapter through
     * GanttRowUpdateCallback.
     */
    public void submitList(List<Row> rows) {
        mHelper.submitList(rows);
    }

    public Row getItem(int position) {
        return mHelper.getCurrentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user id doubles as the stable item id.
        return getItem(position).getUserId();
    }

    @Override
    public int getItemCount() {
        return mHelper.getCurrentList().size();
    }
}
