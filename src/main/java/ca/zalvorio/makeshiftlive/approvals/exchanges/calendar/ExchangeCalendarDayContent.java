/*
 * Builds calendar data for an exchange, both a month map and a single day's content. Each starts
 * from the employee's normal schedule, availability and time off, then adds the receiving and
 * sending shifts. The month version tags the entries found under each shift's day key. The day
 * version adds each shift to the scheduled list when its UTC date matches the requested day.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges.calendar;

import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarDayContent;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ExchangeCalendarDayContent extends EmployeeCalendarDayContent {

    ScheduledShift mReceivingShift;
    ScheduledShift mSendingShift;

    public static Map<String, ExchangeCalendarDayContent> getContentForMonthWithAvailabilityInDepartment(long userId, DateTime month, ScheduledShift receivingShift, ScheduledShift sendingShift) {

        // Entries are created as this subclass, which is what lets ExchangeCalendarAdapter cast
        // each value back.
        Map<String, ExchangeCalendarDayContent> container = initMonthMapWithClass(ExchangeCalendarDayContent.class, month);

        loadScheduledShifts(container, userId, month);
        loadAvailables(container, userId, month);
        loadTimeOff(container, userId, month);

        // When no entry exists under the shift's day key, one is created. The shift's day is
        // therefore always marked, even if the loaded data had nothing for it.
        if (receivingShift != null) {
            ExchangeCalendarDayContent dayContent = container.get(receivingShift.getDayKey());

            if (dayContent == null) {
                dayContent = new ExchangeCalendarDayContent();
                container.put(receivingShift.getDayKey(), dayContent);
            }

            dayContent.mReceivingShift = receivingShift;
        }

        if (sendingShift != null) {
            ExchangeCalendarDayContent dayContent = container.get(sendingShift.getDayKey());

            if (dayContent == null) {
                dayContent = new ExchangeCalendarDayContent();
                container.put(sendingShift.getDayKey(), dayContent);
            }

            dayContent.mSendingShift = sendingShift;
        }

        return container;
    }

    public static EmployeeCalendarDayContent getDayContentForDay(long userId, DateTime day, ScheduledShift receivingShift, ScheduledShift sendingShift) {
        EmployeeCalendarDayContent container = EmployeeCalendarDayContent.getDayContentForDay(userId, day);

        // The day is converted to UTC and formatted as yyyy-MM-dd to compare with the shift's date
        // string. A local day whose UTC date falls on a neighbouring date will not match.
        String dateString = day.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd");

        if (receivingShift != null && receivingShift.getDateString().equals(dateString)) {
            // The contains check, which relies on ScheduledShift.equals, avoids a duplicate row
            // when the schedule load already included this shift.
            if (!container.mScheduledShifts.contains(receivingShift)) {
                container.mScheduledShifts.add(receivingShift);
            }
        }

        if (sendingShift != null && sendingShift.getDateString().equals(dateString)) {
            if (!container.mScheduledShifts.contains(sendingShift)) {
                container.mScheduledShifts.add(sendingShift);
            }
        }

        return container;
    }
}
