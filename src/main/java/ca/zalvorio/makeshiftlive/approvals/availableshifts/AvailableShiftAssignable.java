/*
 * Contract for an object that links one user, their hours worked and one available shift.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import ca.zalvorio.makeshiftlive.data.generated.User;

public interface AvailableShiftAssignable {
    User getUser();

    long getUserId();

    Float getHoursWorked();

    long getAvailableShiftId();
}
