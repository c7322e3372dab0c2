/*
 * Contract for one chart row that builds its cells and feeds them to its own adapter.
 * DIFF_CALLBACK treats rows as the same item when their side headers match, and as having the same
 * contents when their pixel heights match. getEmptyCellList gives implementations a starting list
 * in which every slot holds the one empty cell.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import android.content.res.Resources;

import androidx.recyclerview.widget.DiffUtil;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.employees.schedule.adapters.EmployeeScheduleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public interface Row {

    /**
     * Only the heights are compared, so two rows whose bars differ but whose heights are the same
     * count as unchanged.
     */
    public static DiffUtil.ItemCallback<Row> DIFF_CALLBACK = new DiffUtil.ItemCallback<Row>() {

        @Override
        public boolean areItemsTheSame(Row oldItem, Row newItem) {
            return SideHeader.DIFF_CALLBACK.areItemsTheSame(oldItem.getSideHeader(), newItem.getSideHeader());
        }

        @Override
        public boolean areContentsTheSame(Row oldItem, Row newItem) {
            Resources resources = MakeShiftLiveApp.getApp().getResources();
            return oldItem.getHeightForRow(resources) == newItem.getHeightForRow(resources);
        }
    };

    GanttCell getEmptyCell();

    EmployeeScheduleAdapter getAdapter();

    long getUserId();

    boolean isEmpty();

    /**
     * Return how much about of screen height is occupied by gantt bars.
     *
     * @return float
     */
    float getBarHeightForRow();

    int getHeightForRow(Resources resources);

    SideHeader getSideHeader();

    void setTime(DateTime currentTime);

    void resetGeneratedBars();

    void setAdapter(EmployeeScheduleAdapter adapter);

    void submitList();

    /**
     * Every slot references the same instance. Implementations must replace a slot before adding
     * bars, as GanttRow.getMutableCell does.
     */
    default List<GanttCell> getEmptyCellList(int cellCount) {
        GanttCell emptyCell = getEmptyCell();
        List<GanttCell> cells = new ArrayList<>(cellCount);
        for (int i = 0; i < cellCount; i++) {
            cells.add(emptyCell);
        }
        return cells;
    }

}
