/*
 * Maps an employee row to a status and its string and drawable resources, checking break, then
 * clocked in, then late, and otherwise out. A late row becomes MISSED once its shift has ended.
 * The resources are stored on the shared enum constant each time a status is chosen, and the
 * getters return those stored values.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import ca.zalvorio.makeshiftlive.R;

import java.util.Date;

public enum EmployeeStatus {
    BREAK, IN, OUT, LATE, MISSED;
    int statusText;
    int drawableRes;

    public int getStatusText() {
        return statusText;
    }


    public static EmployeeStatus getEmployeeStatus(EmployeeDayData dayData, boolean isAdmin) {
        EmployeeStatus status;
        if (dayData.isOnBreak()) {
            status = BREAK;
            status.statusText = R.string.employees_fragment_day_status_break;
            status.drawableRes = R.drawable.employee_break_status;
        } else if (dayData.isIn()) {
            status = IN;
            status.statusText = R.string.employees_fragment_day_status_in;
            status.drawableRes = R.drawable.employee_in_status;
        } else if (dayData.isLate()) {
            // Before the shift's end a late employee is LATE; at or after it they are MISSED, and
            // both share the exception drawable.
            if (new Date().before(dayData.getShift().getEndsAt())) {
                status = LATE;
                status.statusText = R.string.employees_fragment_day_status_late;
            } else {
                status = MISSED;
                status.statusText = R.string.employees_fragment_day_status_missed;
            }
            status.drawableRes = R.drawable.employee_exception_status;
        } else {
            status = OUT;
            status.statusText = R.string.employees_fragment_day_status_out;
            status.drawableRes = R.drawable.employee_out_status;
        }
        return status;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
