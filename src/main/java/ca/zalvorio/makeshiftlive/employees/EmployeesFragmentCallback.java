/*
 * Lets a schedule fragment drive the host's progress bar and date display.
 */
package ca.zalvorio.makeshiftlive.employees;

import org.joda.time.LocalDate;

public interface EmployeesFragmentCallback {
    void hideProgressBar();
    void showProgressBar();
    void updateDateShown(LocalDate localDate);
}
