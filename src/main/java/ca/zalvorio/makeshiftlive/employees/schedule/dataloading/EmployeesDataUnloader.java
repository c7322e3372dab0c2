/*
 * Drops one side of the loaded date range from every Gantt row in doInBackground and keeps the
 * rest. Each old row is copied into a new row built from the current GanttRowData. All data on or
 * before the data date is then removed when before is true, or on or after it otherwise. Rows left
 * empty are not put in the row map, so those users drop out of the result; the others get their
 * bars regenerated.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.dataloading;

import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmployeesDataUnloader extends DateLoadingManager.AbstractGanttDataLoader {

    /**
     * True removes data up to and including the date; false removes data from the date onward.
     */
    private final boolean before;

    public EmployeesDataUnloader(
            final WeakReference<EmployeesChartFragment> employeesChartFragmentWeakReference,
            final GanttRowData ganttRowData, final boolean before) {
        super(employeesChartFragmentWeakReference, ganttRowData);
        this.before = before;
    }

    @Override
    protected Void doInBackground(final Void... voids) {
        // Load in employees from data loaded and passed in

        final GanttRowData ganttRowData = getGanttRowData();

        final List<User> userList = new ArrayList<>(ganttRowData.mOldGanttRowMap.keySet());
        for (final User user : userList) {
            // Setup old row
            final GanttRow oldRow = ganttRowData.mOldGanttRowMap.get(user);

            // Setup new row
            final GanttRow currentRow = new GanttRow(user, ganttRowData.mDepartmentId,
                    ganttRowData.cellCount,
                    ganttRowData.mStartChartDate, ganttRowData.mCurrentTime, getFragmentWeakReference());
            currentRow.setAdapter(oldRow.getAdapter());
            currentRow.addShifts(oldRow.getShifts());
            currentRow.addPunches(oldRow.getPunches());

            // Remove old data
            if (before) {
                currentRow.removeDataBeforeDateInclusive(ganttRowData.date);
            } else {
                currentRow.removeDataAfterDateInclusive(ganttRowData.date);
            }

            // If current row doesn't have any data, skip it
            if (currentRow.isEmpty()) {
                continue;
            }

            currentRow.resetGeneratedBars();
            getRowMap().put(user, currentRow);
        }
        return null;
    }
}
