/*
 * Rebuilds every previously loaded Gantt row in doInBackground without reading new data. For each
 * user in the old row map, it creates a fresh row with the current department, cell count, chart
 * start and current time. It carries over the old adapter, punches and shifts, regenerates the
 * bars and stores the row in the loader's row map. Rows are kept even when empty, unlike in the
 * unloader.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.dataloading;

import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class EmployeesDataReloader extends DateLoadingManager.AbstractGanttDataLoader {

    public EmployeesDataReloader(
            final WeakReference<EmployeesChartFragment> employeesChartFragmentWeakReference,
            final GanttRowData ganttRowData) {
        super(employeesChartFragmentWeakReference, ganttRowData);
    }

    @Override
    protected Void doInBackground(final Void... voids) {
        // Setup the Gantt row data
        final GanttRowData ganttRowData = getGanttRowData();

        // Setup the row map
        final TreeMap<User, GanttRow> rowMap = getRowMap();

        for (final User user : ganttRowData.mOldGanttRowMap.keySet()) {

            // Rebuild the row from the previously loaded row
            final GanttRow row = new GanttRow(user, ganttRowData.mDepartmentId,
                    ganttRowData.cellCount, ganttRowData.mStartChartDate, ganttRowData.mCurrentTime,
                    getFragmentWeakReference());
            final GanttRow oldRow = ganttRowData.mOldGanttRowMap.get(user);
            row.setAdapter(oldRow.getAdapter());
            row.addPunches(oldRow.getPunches());
            row.addShifts(oldRow.getShifts());

            row.resetGeneratedBars();

            rowMap.put(user, row);
        }
        return null;
    }
}
