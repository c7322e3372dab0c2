/*
 * A placeholder Row with no user. It reports itself as empty, with a user id of -1, zero bar
 * height and a blank side header, and it feeds its own EmployeeScheduleAdapter. resetGeneratedBars
 * rebuilds the cell list and puts a current-time marker on the cell for the current hour.
 * submitList then hands that list to the adapter, so resetGeneratedBars must run first, because
 * cells starts out null. setTime only changes the time used by the next reset.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import android.content.res.Resources;

import ca.zalvorio.makeshiftlive.employees.schedule.adapters.EmployeeScheduleAdapter;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.LocalDate;

public class DummyRow implements Row {
    /**
     * The shared placeholder cell. List slots refer to this one instance until getMutableCell
     * swaps in a fresh cell.
     */
    final private GanttCell emptyCell;
    private final SideHeader sideHeader = new SideHeader(Long.MIN_VALUE, "", "");
    private final int cellCount;
    private final DateTime startDateTime;
    private List<GanttCell> cells;
    private int height;
    private EmployeeScheduleAdapter adapter;
    private DateTime currentTime;

    public DummyRow(int cellCount, LocalDate startDate, DateTime currentTime) {
        this.cellCount = cellCount;
        this.emptyCell = new GanttCell(null);
        // Midnight of startDate in the zone of currentTime, so hour indexes count from local start
        // of day.
        startDateTime = startDate.toDateTimeAtStartOfDay(currentTime.getZone());
        this.currentTime = currentTime;
        adapter = new EmployeeScheduleAdapter();
    }

    @Override
    public GanttCell getEmptyCell() {
        return emptyCell;
    }

    @Override
    public void setTime(DateTime currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public void resetGeneratedBars() {
        cells = getEmptyCellList(cellCount);
        // Whole hours since that midnight select the cell. For example, 09:45 gives index 9. The
        // index must lie between 0 and cellCount minus 1 for cells.get to succeed.
        final int currentHour = Hours.hoursBetween(startDateTime, currentTime).getHours();
        final GanttCell cell = getMutableCell(currentHour);
        // Float division gives the fraction of the hour that has passed, for example 45 / 60f =
        // 0.75.
        cell.setCurrentTimeOffset(currentTime.getMinuteOfHour() / 60f);
    }

    @Override
    public void submitList() {
        adapter.submitList(cells);
    }

    /**
     * Copy-on-write: a slot that still holds the shared emptyCell gets its own new GanttCell
     * first, so changes never reach the shared instance.
     */
    private GanttCell getMutableCell(int i) {
        GanttCell ganttCell = cells.get(i);
        if (ganttCell == emptyCell) {
            ganttCell = new GanttCell(null);
            cells.set(i, ganttCell);
        }
        return ganttCell;
    }

    @Override
    public int getHeightForRow(Resources resources) {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public EmployeeScheduleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(EmployeeScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public SideHeader getSideHeader() {
        return sideHeader;
    }

    @Override
    public float getBarHeightForRow() {
        return 0;
    }

    @Override
    public long getUserId() {
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
