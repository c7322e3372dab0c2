/*
 * Holds the inputs a Gantt loader needs: the department, the date being loaded or unloaded, the
 * chart start date, the current time and the cell count. It also holds the old row map, which the
 * constructor leaves null, so it must be set before a loader reads its keys.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.dataloading;

import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow;

import java.util.TreeMap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GanttRowData {
    protected final LocalDate date;
    protected final LocalDate mStartChartDate;
    protected final DateTime mCurrentTime;
    protected final long mDepartmentId;
    protected final int cellCount;
    protected TreeMap<User, GanttRow> mOldGanttRowMap;

    /**
     * Setup the data to pass along for data loading.
     */
    public GanttRowData(final long departmentId, final LocalDate date,
                        final LocalDate startChartDate, final DateTime currentTime, final int cellCount) {
        mDepartmentId = departmentId;
        this.date = date;
        mStartChartDate = startChartDate;
        mCurrentTime = currentTime;
        this.cellCount = cellCount;
    }
}
