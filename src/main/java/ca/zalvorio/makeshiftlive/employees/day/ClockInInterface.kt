/*
 * Contract for creating a punch for a shift at a given date, updating an existing punch, and
 * supplying the host Activity.
 */
package ca.zalvorio.makeshiftlive.employees.day

import android.app.Activity
import ca.zalvorio.makeshiftlive.data.generated.Punch
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift
import java.util.Date

interface ClockInInterface {
    fun createPunch(shift: ScheduledShift, date: Date)
    fun updatePunch(punch: Punch)
    fun getActivity(): Activity
}
