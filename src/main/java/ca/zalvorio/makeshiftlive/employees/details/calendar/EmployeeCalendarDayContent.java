/*
 * Holds one day's shifts, availabilities and time off for one employee, and builds this content
 * for a whole month or for a single day. getContentForMonth first fills a map with an empty entry
 * for every day of the month, keyed as yyyyMMdd. Three loaders then drop each record into the
 * entry named by its day key. getDayContentForDay queries the three kinds directly for one day.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EmployeeCalendarDayContent {
    /**
     * Each list stays null until an entry is added, and the count methods read null as zero.
     */
    public List<ScheduledShift> mScheduledShifts;
    public List<Availability> mAvailables;
    public List<Unavailability> mTimeOffs;


    public int getScheduleShiftsCount() {
        if (mScheduledShifts == null) {
            return 0;
        }

        return mScheduledShifts.size();
    }

    public int getAvailablesCount() {
        if (mAvailables == null) {
            return 0;
        }

        return mAvailables.size();
    }

    public int getTimeOffsCount() {
        if (mTimeOffs == null) {
            return 0;
        }

        return mTimeOffs.size();
    }

    /**
     * Creates one instance per day through the class's no-argument constructor, starting from the
     * first day, so a 30-day month gives 30 keys. If instantiation throws, the stack trace is
     * printed and the map is returned holding only the entries added before, possibly none.
     */
    public static <T extends  EmployeeCalendarDayContent> Map<String, T> initMonthMapWithClass(Class<T> contentClass, DateTime dateInMonth) {
        Map<String, T> map = new HashMap<String, T>();
        try {
            DateTime min = dateInMonth.dayOfMonth().withMinimumValue();
            DateTime max = dateInMonth.dayOfMonth().withMaximumValue();
            for (int i = 0; i < max.getDayOfMonth(); i++) {
                map.put(min.plusDays(i).toString("yyyyMMdd"), contentClass.newInstance());
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return map;
    }

    public static Map<String, EmployeeCalendarDayContent> getContentForMonth(long userId, DateTime monthToShow) {
        // The map must be pre-filled, since each loader fetches the entry for a record's day key
        // and writes to it without creating one.
        Map<String, EmployeeCalendarDayContent> map = initMonthMapWithClass(EmployeeCalendarDayContent.class, monthToShow);
        loadScheduledShifts(map, userId, monthToShow);
        loadAvailables(map, userId, monthToShow);
        loadTimeOff(map, userId, monthToShow);

        return map;
    }

    public static EmployeeCalendarDayContent getDayContentForDay(long userId, DateTime day) {
        EmployeeCalendarDayContent empDay = new EmployeeCalendarDayContent();
        // Shifts and time off are queried with the day shifted to UTC and formatted as yyyy-MM-dd,
        // while availabilities use the day's local date.
        String forQuery = day.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd");

        empDay.mScheduledShifts = ScheduledShift.getShiftsForUserAndDay(userId, forQuery);
        empDay.mAvailables = Availability.getAvailablesForUserAndDay(userId, day.toLocalDate());
        empDay.mTimeOffs = Unavailability.getUnavailablesForUserAndDay(userId, forQuery);

        return empDay;
    }

    protected static void loadScheduledShifts(Map<String, ? extends EmployeeCalendarDayContent> dataSource, long userId, DateTime monthToUse) {
        List<ScheduledShift> shifts = ScheduledShift.getShiftsForUserAndMonth(userId, monthToUse);
        for (ScheduledShift s : shifts) {
            EmployeeCalendarDayContent existing = dataSource.get(s.getDayKey());

            // The list is created even for a shift that is then skipped. A day whose only shifts
            // lack a department therefore ends up with an empty, non-null list, which still counts
            // as zero.
            if (existing.mScheduledShifts == null) {
                existing.mScheduledShifts = new ArrayList<ScheduledShift>();
            }

            // skip shifts without a department
            if (s.getDepartment() != null) {
                existing.mScheduledShifts.add(s);
            }
        }
    }


    protected static void loadTimeOff(Map<String, ? extends EmployeeCalendarDayContent> dataSource, long userId, DateTime monthToUse) {
        List<Unavailability> timeOffs = Unavailability.getUnavailablesForUserAndMonth(userId, monthToUse);
        for (Unavailability u : timeOffs) {
            EmployeeCalendarDayContent existing = dataSource.get(u.getDayKey());

            if (existing.mTimeOffs == null) {
                existing.mTimeOffs = new ArrayList<Unavailability>();
            }

            existing.mTimeOffs.add(u);
        }
    }

    protected static void loadAvailables(Map<String, ? extends EmployeeCalendarDayContent> dataSource, long userId, DateTime monthToUse) {
        List<Availability> ava = Availability.getAvailablesForUserAndMonth(userId, monthToUse);
        for (Availability a : ava) {
            EmployeeCalendarDayContent existing = dataSource.get(a.getDayKey());

            if (existing.mAvailables == null) {
                existing.mAvailables = new ArrayList<Availability>();
            }

            existing.mAvailables.add(a);
        }
    }

}
