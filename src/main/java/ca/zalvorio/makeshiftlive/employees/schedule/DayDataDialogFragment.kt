/*
 * Shows one employee's scheduled shift or punch for a day in a dialog, loaded from the local
 * database by an id passed in the fragment arguments. handleArguments runs in onCreate and builds
 * employeeDayData, which onCreateView then uses for the toolbar title and the DayDataView. Punch
 * buttons report to a DepartmentScheduleFragment found by tag and held weakly, and the dialog
 * closes if none is found. The @Subscribe handlers reformat the view when a punch or break punch
 * belonging to the shown data changes. The edit button opens ShiftBuilderActivity, and the dialog
 * closes when that activity reports a changed shift.
 */
@file:JvmName("DayDataDialogFragmentKt")

package ca.zalvorio.makeshiftlive.employees.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import ca.zalvorio.library.bootstrap.logging.LogHelper
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderActivity
import ca.zalvorio.makeshiftlive.component.DayDataView
import ca.zalvorio.makeshiftlive.core.BaseDialogFragment
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch
import ca.zalvorio.makeshiftlive.data.generated.Punch
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData
import ca.zalvorio.makeshiftlive.employees.day.listener.OnPunchInListener
import ca.zalvorio.makeshiftlive.employees.day.listener.OnPunchOutListener
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity
import ca.zalvorio.makeshiftlive.events.Events
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference

internal const val TAG: String = "DayDataDialogFragment"
/**
 * Request code that onActivityResult matches to recognise a result from ShiftBuilderActivity.
 */
const val EDIT_SHIFT_REQUEST_CODE: Int = 9001
/**
 * Bundle keys written by the companion factories and read by handleArguments; each factory writes
 * only one of them, and getLong reads the absent one as 0.
 */
const val SHIFT_ID: String = "Shift id"
const val PUNCH_ID: String = "Punch id"

class DayDataDialogFragment : BaseDialogFragment() {

    /**
     * Set in handleArguments during onCreate, before onCreateView and the event handlers read it.
     */
    private lateinit var employeeDayData: EmployeeDayData
    lateinit var dayView: DayDataView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Looked up before inflating, so a missing schedule fragment returns no view at all.
        val departmentScheduleFragmentReference = findDepartmentScheduleFragment()
        if (departmentScheduleFragmentReference == null) {
            dismiss()
            LogHelper.e(TAG, "This fragment must have a DepartmentScheduleFragment as its parent")
            return null
        }

        val view = inflater.inflate(R.layout.dialog_fragment_day_data, container, false) as ViewGroup

        dayView = view.findViewById(R.id.day_data_view)
        setupToolbar(view.findViewById(R.id.toolbar))
        setupDayView(dayView, departmentScheduleFragmentReference)

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK for EDIT_SHIFT_REQUEST_CODE with the changed flag set to true closes the
        // dialog; missing data or a missing extra counts as false.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    EDIT_SHIFT_REQUEST_CODE -> {
                        val shiftWasChanged = data?.getBooleanExtra("IS_SHIFT_CHANGED_KEY", false) ?: false
                        if (shiftWasChanged) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        // Shift is non-null here also for a punch tied to a scheduled shift, because
        // handleArguments copies that shift in.
        toolbar.title = getString(if (employeeDayData.shift != null) R.string.shift else R.string.employees_fragment_unscheduled)
        toolbar.inflateMenu(R.menu.dialog_fragment)
        // Returns true only for cancel, so other menu items are left for default handling.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_cancel -> {
                    dismiss()
                    true
                }
                else -> false
            }
        }
    }

    private fun setupDayView(dayView: DayDataView,
                             weakDepartmentScheduleFragment: WeakReference<DepartmentScheduleFragment>) {

        // Both listeners get the weak reference, so the dialog does not keep the schedule fragment
        // alive.
        dayView.setPunchListeners(
                OnPunchInListener(weakDepartmentScheduleFragment),
                OnPunchOutListener(weakDepartmentScheduleFragment)
        )
        dayView.formatForDayData(employeeDayData)
        dayView.show(true)
        dayView.disableCollapse = true

        dayView.setEditDetailsListener {
            val intent = Intent(activity, ShiftBuilderActivity::class.java)

            // A shift id is sent in preference to a punch id; if neither exists, the intent
            // carries no id extra.
            employeeDayData.shift?.let {
                intent.putExtra("SCHEDULED_SHIFT_ID_KEY", it.id)
            } ?: employeeDayData.punch?.let {
                intent.putExtra("PUNCH_ID_KEY", it.id)
            }

            startActivityForResult(intent, EDIT_SHIFT_REQUEST_CODE)
        }

        dayView.setViewProfileListener {
            val intent = Intent(activity, EmployeeDetailsActivity::class.java)
            intent.putExtra("user id intent key", employeeDayData.user.id)
            startActivity(intent)
        }
    }

    private fun findDepartmentScheduleFragment(): WeakReference<DepartmentScheduleFragment>? {
        // The activity's fragment manager is searched first.
        val activityLookup = activity?.supportFragmentManager
                ?.findFragmentByTag("DepartmentScheduleFragment")

        // The parent fragment is only consulted when the activity has no such fragment
        val issuingFragment = activityLookup ?: parentFragment?.childFragmentManager
                ?.findFragmentByTag("DepartmentScheduleFragment")
        // The type check also rejects null and any fragment that has this tag but a different
        // type.
        return if (issuingFragment is DepartmentScheduleFragment)
            WeakReference(issuingFragment) else null
    }

    private fun handleArguments() {
        if (arguments == null) return
        val daoSession = MakeShiftLiveApp.getApp().daoSession

        val shiftId = arguments!!.getLong(SHIFT_ID)
        val punchId = arguments!!.getLong(PUNCH_ID)
        // The shift id wins when both ids are positive; for example, shift 5 with punch 0 loads
        // the shift.
        if (shiftId > 0) {
            val shift = daoSession.scheduledShiftDao.load(shiftId)
            employeeDayData = EmployeeDayData(shift)
        } else if (punchId > 0) {
            val punch = daoSession.punchDao.load(punchId)
            employeeDayData = EmployeeDayData(punch)
        } else {
            dismiss()
            return
        }
        // A dialog opened by punch id picks up that punch's scheduled shift, so shift-based
        // matching in updateForPunch also applies to it.
        employeeDayData.punch?.let { employeeDayData.shift = it.scheduledShift }
    }

    @Subscribe
    fun onCreatePunchComplete(event: Events.CreatePunchComplete) {
        // A null punch in the event is ignored.
        event.punch?.let {
            updateForPunch(it)
        }
    }

    @Subscribe
    fun onUpdatePunchComplete(event: Events.UpdatePunchComplete) {
        updateForPunch(event.punch)
    }

    @Subscribe
    fun onCreateBreakPunchComplete(event: Events.CreateBreakPunchComplete) {
        updateForBreakPunch(event.breakPunch)
    }

    @Subscribe
    fun onUpdateBreakPunchComplete(event: Events.UpdateBreakPunchComplete) {
        updateForBreakPunch(event.breakPunch)
    }

    @Subscribe
    fun onDeleteBreakPunchSuccess(event: Events.DeleteBreakPunchSuccess) {
        // The delete event carries the parent punch, so reformatting removes the deleted break
        // from the view.
        updateForPunch(event.punch)
    }

    private fun updateForPunch(punch: Punch) {
        // Matches the shown punch by id, or a punch whose shiftId equals the shown shift's id. The
        // null check stops a punch with no shift from matching a dialog that has no shift. For
        // example, a dialog for shift 7 with no punch yet takes a new punch with shiftId 7.
        if ((employeeDayData.punch?.id == punch.id || (punch.shiftId != null && punch.shiftId == employeeDayData.shift?.id))) {
            employeeDayData.punch = punch
            dayView.formatForDayData(employeeDayData)
        }
    }

    private fun updateForBreakPunch(breakPunch: BreakPunch) {
        // The break's parent punch is compared with the shown punch and with the shift's punch; on
        // a match, that parent replaces the stored punch.
        if ((employeeDayData.punch?.id == breakPunch.punch.id || employeeDayData.shift?.punch?.id == breakPunch.punch.id)) {
            employeeDayData.punch = breakPunch.punch
            dayView.formatForDayData(employeeDayData)
        }
    }

    companion object {

        /**
         * Only a positive id leads to a load; 0 or a negative id makes handleArguments dismiss the
         * dialog.
         */
        fun newInstanceForShiftId(shiftId : Long): DayDataDialogFragment {
            val fragment = DayDataDialogFragment()

            val arguments = Bundle()
            arguments.putLong(SHIFT_ID, shiftId)
            fragment.arguments = arguments

            return fragment
        }

        fun newInstanceForPunchId(punchId : Long): DayDataDialogFragment {
            val fragment = DayDataDialogFragment()

            val arguments = Bundle()
            arguments.putLong(PUNCH_ID, punchId)
            fragment.arguments = arguments

            return fragment
        }
    }
}
