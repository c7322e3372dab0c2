package ca.zalvorio.makeshiftlive.employees.schedule.dataloading;

import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.gantt.GanttRow;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads data from local database about punches and scheduled shifts and creates the gantt rows
 * to display them.
 */
public class EmployeesDataLoader extends DateLoadingManager.AbstractGanttDataLoader {

    private static final String TAG = "EmployeesDataLoader";

    private final List<Long> mJobSiteIds;
    private final boolean mKeepOldData;

    public EmployeesDataLoader(
            final WeakReference<EmployeesChartFragment> employeesChartFragmentWeakReference,
            final GanttRowData ganttRowData, final List<Long> jobsites,
            final boolean keepOldData) {
        super(employeesChartFragmentWeakReference, ganttRowData);

        mJobSiteIds = jobsites;
        mKeepOldData = keepOldData;
    }

    /**
     * Builds a row for every user with punches or shifts on the loaded date. When old data is
     * kept, users with nothing new keep their data from other dates.
     */
    @Override
    protected Void doInBackground(final Void... voids) {
        // Generate employee data
        final Map<User, GanttUserData> userMap =
                generateEmployeeData();

        // Setup the Gantt row data
        final GanttRowData ganttRowData = getGanttRowData();

        // Setup the row map
        final TreeMap<User, GanttRow> rowMap = getRowMap();

        for (final User user : userMap.keySet()) {
            // Check to see if the map from earlier has the same row data loaded
            final GanttRow row = new GanttRow(user, ganttRowData.mDepartmentId,
                    ganttRowData.cellCount, ganttRowData.mStartChartDate, ganttRowData.mCurrentTime,
                    getFragmentWeakReference());
            final GanttRow oldRow = ganttRowData.mOldGanttRowMap.get(user);
            if (oldRow != null) {
                // The new row takes over the old row's adapter.
                row.setAdapter(oldRow.getAdapter());


                if (mKeepOldData) {
                    row.addPunches(oldRow.getPunches());
                    row.addShifts(oldRow.getShifts());
                }
            }

            // Wipe any data that already exists for this date
            row.removeDataForDate(ganttRowData.date);

            rowMap.put(user, row);

            // New data is added only after the wipe, so reloading a date replaces its entries
            // instead of duplicating them or wiping them too.
            final GanttUserData data = userMap.get(user);

            row.addPunches(data.punches);
            row.addShifts(data.shifts);

            // Bars are regenerated only once all punches and shifts are in.
            row.resetGeneratedBars();
        }

        // Without old data, users with nothing on this date get no row.
        if (!mKeepOldData) {
            // Return, don't need old data
            return null;
        }

        // Keep the old data of users that have nothing newly loaded for this date; rows that end up
        // empty after wiping this date are dropped. Only rows missing from the new data need checking.


        for (final User user : ganttRowData.mOldGanttRowMap.keySet()) {
            if (rowMap.containsKey(user)) {
                // weren't adjusted so don't have to care
                continue;
            }

            // Not in the rowMap so must re-add
            final GanttRow oldRow = ganttRowData.mOldGanttRowMap.get(user);

            final GanttRow row = new GanttRow(user, ganttRowData.mDepartmentId,
                    ganttRowData.cellCount, ganttRowData.mStartChartDate, ganttRowData.mCurrentTime,
                    getFragmentWeakReference());

            row.setAdapter(oldRow.getAdapter());
            row.addPunches(oldRow.getPunches());
            row.addShifts(oldRow.getShifts());

            // Wipe any data that already exists for this date
            row.removeDataForDate(ganttRowData.date);

            // If empty don't replace
            if (row.isEmpty()) {
                // The user had data only on this date, and it is now removed, so the row is
                // dropped.
                continue;
            }
            row.resetGeneratedBars();

            rowMap.put(user, row);
        }

        return null;
    }

    private Map<User, GanttUserData> generateEmployeeData() {
        Map<User, GanttUserData> userMap = new HashMap<>();

        final GanttRowData ganttRowData = getGanttRowData();

        // Punches are loaded only when time and attendance is enabled; otherwise rows hold shifts
        // alone.
        if (PreferencesUtil.isTimeAndAttendanceEnabled()) {
            for (final Punch punch : PunchAbstract
                    .getDepartmentPunches(ganttRowData.mDepartmentId, mJobSiteIds, ganttRowData.date, true)) {
                getData(punch.getUser(), userMap).punches.add(punch);
            }
        }

        for (final ScheduledShift scheduledShift : ScheduledShiftAbstract
                .getDepartmentShifts(ganttRowData.mDepartmentId, mJobSiteIds, ganttRowData.date, true)) {
            getData(scheduledShift.getUser(), userMap).shifts.add(scheduledShift);
        }

        return userMap;
    }

    /**
     * Returns the user's entry, creating an empty one on first use.
     */
    private GanttUserData getData(final User user,
                                  final Map<User, GanttUserData> userMap) {
        if (!userMap.containsKey(user)) {
            userMap.put(user, new GanttUserData());
        }
        return userMap.get(user);
    }

    private static class GanttUserData {
        List<ScheduledShift> shifts = new ArrayList<>();
        List<Punch> punches = new ArrayList<>();
    }
}
