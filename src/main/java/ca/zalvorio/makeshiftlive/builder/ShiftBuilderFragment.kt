/*
 * Holds the whole form in plain fields. bundlePassed fills them once from the extras and the local
 * database, updateViews shows them, and pickers change them and return through onActivityResult or
 * dialog callbacks. Saving and deleting start server calls that post events on the event bridge.
 * The @Subscribe handlers then close the screen on success, show the error, or after a fatigue
 * warning offer to send again without the check. Break punches are changed in place through
 * OnBreakPunchListener, and each completed change sets isShiftChanged, which backPressed reports.
 * bundlePassed must run before onViewCreated because it sets day and the mode fields that the view
 * setup reads.
 */
package ca.zalvorio.makeshiftlive.builder

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.component.DateTimePickerBuilder
import ca.zalvorio.makeshiftlive.component.FatigueWarningDialogBuilder
import ca.zalvorio.makeshiftlive.core.BaseFragment
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.EmploymentTypeAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.ShiftTemplateAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.SkillAbstract
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch
import ca.zalvorio.makeshiftlive.data.generated.Punch
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplate
import ca.zalvorio.makeshiftlive.databinding.ShiftBuilderFragmentBinding
import ca.zalvorio.makeshiftlive.departments.DepartmentPickerActivity
import ca.zalvorio.makeshiftlive.departments.JobSitePickerActivity
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData
import ca.zalvorio.makeshiftlive.employees.day.listener.OnBreakPunchListener
import ca.zalvorio.makeshiftlive.employees.day.server.CreateBreakPunch
import ca.zalvorio.makeshiftlive.employees.day.server.DeleteBreakPunch
import ca.zalvorio.makeshiftlive.employees.day.server.UpdateBreakPunch
import ca.zalvorio.makeshiftlive.events.Events
import ca.zalvorio.makeshiftlive.util.DateUtil
import ca.zalvorio.makeshiftlive.util.MessageUtil
import com.squareup.otto.Subscribe
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Upper bound of the required-employees picker, whose lower bound is 1.
 */
const val MAX_REQUIRED_EMPLOYEES: Int = 99

const val IS_AVAILABLE_SHIFT_BUILDER_KEY = "IS_AVAILABLE_SHIFT_BUILDER_KEY"

/**
 * These codes tell the picker results apart in onActivityResult, so each must stay distinct.
 */
const val PICK_DEPARTMENT_REQUEST_CODE = 900
const val PICK_EMPLOYMENT_TYPES_REQUEST_CODE = 901
const val PICK_EMPLOYEE_REQUEST_CODE = 902
const val PICK_TEMPLATE_REQUEST_CODE = 903
const val PICK_POSITION_REQUEST_CODE = 904
const val PICK_BREAKS_REQUEST_CODE = 905
const val PICK_SKILLS_REQUEST_CODE = 906
const val PICK_JOBSITE_REQUEST_CODE = 907

/**
 * Boolean result extra written by backPressed.
 */
const val IS_SHIFT_CHANGED_KEY = "IS_SHIFT_CHANGED_KEY"
/**
 * DEPARTMENT_ID_KEY, DATE_KEY, PUNCH_ID_KEY and SCHEDULED_SHIFT_ID_KEY are extras read by
 * bundlePassed; a missing or non-positive id counts as absent.
 */
const val DEPARTMENT_ID_KEY = "DEPARTMENT_ID_KEY"
const val DATE_KEY = "DATE_KEY"
const val PUNCH_ID_KEY = "PUNCH_ID_KEY"

const val SCHEDULED_SHIFT_ID_KEY = "SCHEDULED_SHIFT_ID_KEY"

/**
 * The form of ShiftBuilderActivity. It creates a scheduled shift, edits or deletes one
 * (SCHEDULED_SHIFT_ID_KEY), creates an open shift (IS_AVAILABLE_SHIFT_BUILDER_KEY), and edits the
 * break punches of a shift's punch or of an unscheduled punch (PUNCH_ID_KEY).
 */
class ShiftBuilderFragment : BaseFragment() {

    /**
     * Implemented by the host; onViewCreated and showProgress drive its save button and editing
     * state.
     */
    interface ShiftBuilderListener {
        fun setActionBarTitle(titleId: Int)
        fun setEditingEnabled(isEnabled: Boolean)
        fun setSavingEnabled(isEnabled: Boolean)
        fun setSavingVisibility(visibility: Int)
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Cleared in onDestroyView; code that can run without a view uses this field directly.
     */
    private var _binding: ShiftBuilderFragmentBinding? = null

    /**
     * While no listener is set, the title and progress calls do nothing.
     */
    private var listener: ShiftBuilderListener? = null

    private var isAvailableShift = false
    private var scheduledShift: ScheduledShift? = null
    private var punch: Punch? = null
    private var selectedDepartmentId = 0L
    /**
     * 0 means no employee is picked; it is reset to 0 when the department changes.
     */
    private var userId = 0L
    /**
     * Holds NO_SELECTION when no job site is set.
     */
    private var jobSiteId = NO_SELECTION
    /**
     * 0 means no position; pickData sends it as NO_SELECTION.
     */
    private var positionId = 0L
    private var shiftTemplate: ShiftTemplate? = null
    /**
     * Set at the end of bundlePassed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var day: LocalDate
    /**
     * startsAt and endsAt stay null until loaded, picked or set by a template; save refuses to
     * send while either is null.
     */
    private var startsAt: Date? = null
    private var endsAt: Date? = null
    /**
     * Break lengths as plain integers, in the form a template's "15m" parses to 15.
     */
    private var breaks = IntArray(0)
    private var skillIds = LongArray(0)
    private var employmentTypeIds = LongArray(0)
    /**
     * Kept between 1 and MAX_REQUIRED_EMPLOYEES by the picker; only the open-shift call sends it.
     */
    private var requiredEmployees = 1

    /**
     * Set once anything was saved on the server, so the caller can reload.
     */
    private var isShiftChanged = false

    /**
     * An unscheduled punch: only its break punches can be edited, so there is nothing to save.
     */
    private val isPunchOnly get() = scheduledShift == null && punch != null

    /**
     * Recomputed on each read, so picking another department changes how every time is shown and
     * picked.
     */
    private val zone: DateTimeZone get() = DateUtil.getDateTimeZoneForDepartmentId(selectedDepartmentId)

    fun setShiftBuilderListener(listener: ShiftBuilderListener) {
        this.listener = listener
    }

    /**
     * Called by the activity while this fragment attaches, before onCreate, so only fields are set
     * here.
     */
    fun bundlePassed(extras: Bundle) {
        val daoSession = app.daoSession
        isAvailableShift = extras.getBoolean(IS_AVAILABLE_SHIFT_BUILDER_KEY)
        selectedDepartmentId = extras.getLong(DEPARTMENT_ID_KEY)
        // getLong gives 0 for a missing key, which takeIf turns into no lookup; a stored id that
        // loads nothing also leaves the shift null.
        scheduledShift = extras.getLong(SCHEDULED_SHIFT_ID_KEY).takeIf { it > 0 }?.let { daoSession.scheduledShiftDao.load(it) }
        // A shift's own punch wins over PUNCH_ID_KEY.
        punch = scheduledShift?.punch ?: extras.getLong(PUNCH_ID_KEY).takeIf { it > 0 }?.let { daoSession.punchDao.load(it) }

        // Local copies allow smart casts on these mutable properties.
        val shift = scheduledShift
        val punch = punch
        if (shift != null) {
            selectedDepartmentId = shift.departmentId
            userId = shift.userId
            jobSiteId = shift.jobSiteId ?: NO_SELECTION
            positionId = shift.positionId ?: 0L
            // Matched by the shift's short name; null when no template has that name.
            shiftTemplate = ShiftTemplateAbstract.getShiftTemplateByName(shift.shortName)
            startsAt = shift.startsAt
            endsAt = shift.endsAt
            breaks = shift.breaks
        } else if (punch != null) {
            selectedDepartmentId = punch.departmentId
            userId = punch.userId
            jobSiteId = punch.jobSiteId ?: NO_SELECTION
            positionId = punch.positionId ?: 0L
        }
        // DATE_KEY is the day's midnight in the device zone. Open shifts come without it and start
        // on today.
        day = when {
            // This must come after the branches above: zone reads selectedDepartmentId, which by
            // now is the shift's department.
            startsAt != null -> LocalDate(startsAt!!.time, zone)
            extras.containsKey(DATE_KEY) -> LocalDate(extras.getLong(DATE_KEY))
            else -> LocalDate.now(zone)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShiftBuilderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a brand-new form may change its employee and department.
        val isNew = scheduledShift == null && punch == null

        listener?.setActionBarTitle(when {
            isPunchOnly -> R.string.employees_fragment_unscheduled
            scheduledShift != null -> R.string.shift
            isAvailableShift -> R.string.shift_builder_new_available_shift
            else -> R.string.new_shift
        })
        if (isPunchOnly) listener?.setSavingVisibility(View.GONE)

        // Example for an unscheduled punch: the employee row, the clock section and the break list
        // are shown, while the template, time, breaks and notes sections, their dividers, the
        // requirements and the delete button are hidden.
        with(binding) {
            showIf(!isAvailableShift, shiftBuilderRowEmployee)
            showIf(!isAvailableShift && !isPunchOnly, shiftBuilderDividerTemplate)
            showIf(!isPunchOnly, shiftBuilderRowTemplate, shiftBuilderSectionTime, shiftBuilderRowBreaks, shiftBuilderSectionNotes)
            showIf(punch != null, shiftBuilderSectionClockInOut, shiftBuilderViewBreaks)
            showIf(punch != null && !isPunchOnly, shiftBuilderDividerBreaks)
            showIf(isAvailableShift, shiftBuilderSectionRequirements)
            showIf(scheduledShift != null, shiftBuilderButtonDelete)

            scheduledShift?.let { shift ->
                shiftBuilderSwitchHideEndTime.isChecked = shift.hideEndsAt == true
                shiftBuilderEdittextNotes.setText(shift.notes)
                shiftBuilderButtonDelete.setOnClickListener {
                    shiftBuilderButtonDelete.setLoading()
                    showProgress(true)
                    // Sends the punch id as well, or null when the shift has no punch.
                    DeleteScheduledShift(eventBridge, shift.id, punch?.id).execute()
                }
            }

            // The employee and the department of an existing shift or punch cannot change.
            if (isNew) {
                // The current employee is passed as the preselection.
                shiftBuilderRowEmployee.setOnClickListener {
                    pickData(EmployeeSelectionAdapter::class.java, PICK_EMPLOYEE_REQUEST_CODE, longArrayOf(userId))
                }
                shiftBuilderRowDepartment.setOnClickListener {
                    val intent = Intent(activity, DepartmentPickerActivity::class.java)
                            .putExtra("department id intent key", selectedDepartmentId)
                    startActivityForResult(intent, PICK_DEPARTMENT_REQUEST_CODE)
                }
            }
            // Job site and position stay fixed for an unscheduled punch.
            if (!isPunchOnly) {
                shiftBuilderRowJobsite.setOnClickListener {
                    val intent = Intent(activity, JobSitePickerActivity::class.java)
                            .putExtra("department id intent key", selectedDepartmentId)
                            .putExtra("job site ids intent key", longArrayOf(jobSiteId))
                    startActivityForResult(intent, PICK_JOBSITE_REQUEST_CODE)
                }
                shiftBuilderRowPosition.setOnClickListener {
                    pickData(PositionSelectionAdapter::class.java, PICK_POSITION_REQUEST_CODE, longArrayOf(positionId), allowDeselect = true)
                }
            }
            shiftBuilderRowTemplate.setOnClickListener {
                // Id 0 marks no current template.
                pickData(ShiftTemplateSelectionAdapter::class.java, PICK_TEMPLATE_REQUEST_CODE,
                        longArrayOf(shiftTemplate?.id ?: 0L), allowDeselect = true)
            }
            // The callbacks only store the picked Date; pickTime refreshes the views afterwards.
            shiftBuilderRowStart.setOnClickListener { pickTime(R.string.start, startsAt) { startsAt = it } }
            shiftBuilderRowEnd.setOnClickListener { pickTime(R.string.end, endsAt) { endsAt = it } }
            shiftBuilderRowBreaks.setOnClickListener {
                val intent = Intent(activity, BreaksBuilderActivity::class.java)
                        .putExtra(BreaksBuilderActivity.SELECTED_BREAKS_KEY, breaks)
                startActivityForResult(intent, PICK_BREAKS_REQUEST_CODE)
            }
            shiftBuilderRowRequiredEmployees.setOnClickListener { pickRequiredEmployees() }
            shiftBuilderRowSkills.setOnClickListener {
                pickData(SkillSelectionAdapter::class.java, PICK_SKILLS_REQUEST_CODE, skillIds, multiselect = true)
            }
            shiftBuilderRowEmploymentTypes.setOnClickListener {
                pickData(EmploymentTypeSelectionAdapter::class.java, PICK_EMPLOYMENT_TYPES_REQUEST_CODE, employmentTypeIds, multiselect = true)
            }

            // Rows copy these listeners when setData builds them, so they are set first.
            val breakPunchListener = OnBreakPunchListener(WeakReference(this@ShiftBuilderFragment))
            shiftBuilderViewBreaks.setOnAddClickListener(breakPunchListener)
            shiftBuilderViewBreaks.setOnTimeClickListener(breakPunchListener)
            shiftBuilderViewBreaks.setOnDeleteClickListener(breakPunchListener)
        }
        // Fills every text after the listeners are in place.
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return

        // The pickers that return a single item are read through firstOrNull of this array; an
        // empty array clears the choice.
        val ids = data.getLongArrayExtra(DataSelectionActivity.SELECTED_IDS_KEY) ?: LongArray(0)
        when (requestCode) {
            PICK_DEPARTMENT_REQUEST_CODE -> {
                // If the extra is missing the current department is kept, so nothing is reset.
                val departmentId = data.getLongExtra("department picked id intent key", selectedDepartmentId)
                // Employees, templates, job sites and positions belong to the old department.
                if (departmentId != selectedDepartmentId) {
                    // Skills, employment types, breaks and times are kept across a department
                    // change.
                    selectedDepartmentId = departmentId
                    userId = 0L
                    shiftTemplate = null
                    jobSiteId = NO_SELECTION
                    positionId = 0L
                }
            }
            PICK_JOBSITE_REQUEST_CODE ->
                jobSiteId = data.getLongArrayExtra("job sites picked id intent key")?.firstOrNull() ?: NO_SELECTION
            PICK_EMPLOYEE_REQUEST_CODE -> userId = ids.firstOrNull() ?: 0L
            PICK_POSITION_REQUEST_CODE -> positionId = ids.firstOrNull() ?: 0L
            // Only a different template resets the times, so backing out keeps manual changes.
            PICK_TEMPLATE_REQUEST_CODE -> ids.firstOrNull().let { id ->
                if (id != shiftTemplate?.id) applyTemplate(id?.let { ShiftTemplateAbstract.getShiftTemplateById(it) })
            }
            PICK_SKILLS_REQUEST_CODE -> skillIds = ids
            PICK_EMPLOYMENT_TYPES_REQUEST_CODE -> employmentTypeIds = ids
            PICK_BREAKS_REQUEST_CODE -> breaks = data.getIntArrayExtra(BreaksBuilderActivity.SELECTED_BREAKS_KEY) ?: IntArray(0)
        }
        // Runs after every accepted result, even when nothing changed.
        updateViews()
    }

    /**
     * Refuses a form without both times, which the shift calls cannot send; otherwise sends it.
     */
    fun save() {
        if (startsAt == null || endsAt == null) {
            MessageUtil.showError(null, R.string.shift_builder_error_times)
            return
        }
        // The first send always asks the server to check fatigue.
        send(true)
    }

    /**
     * Runs before the activity handles back. The result tells the caller whether to reload.
     */
    fun backPressed() {
        // The result is always RESULT_OK; only the extra says whether anything was saved.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra(IS_SHIFT_CHANGED_KEY, isShiftChanged))
    }

    /**
     * createBreakPunch, updateBreakPunch and deleteBreakPunch are called through
     * OnBreakPunchListener; their outcomes return as the break punch events handled below.
     */
    fun createBreakPunch(punch: Punch, startsAt: Date, endsAt: Date?) {
        showProgress(true)
        CreateBreakPunch(eventBridge, punch, startsAt, endsAt).execute()
    }

    fun updateBreakPunch(breakPunch: BreakPunch) {
        showProgress(true)
        UpdateBreakPunch(eventBridge, breakPunch).execute()
    }

    fun deleteBreakPunch(breakPunch: BreakPunch) {
        showProgress(true)
        DeleteBreakPunch(eventBridge, breakPunch).execute()
    }

    /**
     * validateFatigue is false only when the user chose to continue past a fatigue warning.
     */
    private fun send(validateFatigue: Boolean) {
        showProgress(true)
        // Empty notes are sent as null.
        val notes = binding.shiftBuilderEdittextNotes.text.toString().ifEmpty { null }
        val hideEndsAt = binding.shiftBuilderSwitchHideEndTime.isChecked
        val shift = scheduledShift
        // The shift's date is the day of its start in the department's zone.
        when {
            // An edit keeps the shift's employee, and id 0 is sent when there is no template.
            shift != null -> UpdateScheduledShift(eventBridge, shift.id, selectedDepartmentId, jobSiteId,
                    shiftTemplate?.id ?: 0L, shiftTemplate?.name, positionId, startsAt, endsAt, notes, hideEndsAt,
                    breaks, validateFatigue).execute()
            // An open shift has no employee and no fatigue flag, but it carries skills, employment
            // types and the required count.
            isAvailableShift -> CreateAvailableShift(eventBridge, selectedDepartmentId, jobSiteId, positionId, skillIds,
                    employmentTypeIds, hideEndsAt, startsAt, startsAt, endsAt, notes, shiftTemplate?.name, breaks,
                    requiredEmployees).execute()
            else -> CreateScheduledShift(eventBridge, selectedDepartmentId, jobSiteId, positionId, userId,
                    shiftTemplate?.id ?: 0L, hideEndsAt, startsAt, startsAt, endsAt, notes, breaks,
                    validateFatigue).execute()
        }
    }

    /**
     * A template sets the times on the form's day, and its breaks, hide-end flag and notes.
     */
    private fun applyTemplate(template: ShiftTemplate?) {
        // Assigned before the null check, so deselecting clears the template while leaving the
        // form's other values.
        shiftTemplate = template
        if (template == null) return

        // The template's time of day is moved onto the form's day. Example: a 09:00 start with an
        // 8-hour duration gives 09:00 to 17:00 on that day, and a duration past midnight ends on
        // the next day.
        val start = template.currentStartDate.withDate(day.year, day.monthOfYear, day.dayOfMonth)
        startsAt = start.toDate()
        endsAt = start.plus(template.duration).toDate()
        // Stored as "15m, 30m".
        breaks = template.breaks.orEmpty().split(",").mapNotNull { it.trim().removeSuffix("m").toIntOrNull() }.toIntArray()
        binding.shiftBuilderSwitchHideEndTime.isChecked = template.hideEndsAt == true
        // Notes are replaced only when the template has some.
        template.notes?.let { binding.shiftBuilderEdittextNotes.setText(it) }
    }

    /**
     * Sends the whole current selection so the list activity can preselect items and filter by
     * department, job site, position and employee.
     */
    private fun pickData(adapterClass: Class<*>, requestCode: Int, selectedIds: LongArray,
                         multiselect: Boolean = false, allowDeselect: Boolean = false) {
        // -9999 tells the employee list not to filter by job site or position.
        val intent = Intent(activity, DataSelectionActivity::class.java)
                .putExtra(DataSelectionActivity.ADAPTER_NAME_KEY, adapterClass.name)
                .putExtra(DataSelectionActivity.DEPARTMENT_ID_KEY, selectedDepartmentId)
                .putExtra(DataSelectionActivity.SELECTED_IDS_KEY, selectedIds)
                .putExtra(DataSelectionActivity.MULTISELECT_KEY, multiselect)
                .putExtra(DataSelectionActivity.ALLOW_DESLECT_KEY, allowDeselect)
                .putExtra(DataSelectionActivity.JOBSITE_ID_KEY, jobSiteId)
                .putExtra(DataSelectionActivity.POSITION_ID_KEY, if (positionId > 0) positionId else NO_SELECTION)
                .putExtra(DataSelectionActivity.USER_ID_KEY, userId)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The day can only be picked for a new shift: an edit sends times of day only.
     */
    private fun pickTime(titleId: Int, current: Date?, onPicked: (Date) -> Unit) {
        // Starts from the current value, then the start time, then midnight of the form's day in
        // the department's zone; for example, an unset end opens at the start time.
        val values = (current ?: startsAt)?.let { DateTime(it.time, zone) } ?: day.toDateTimeAtStartOfDay(zone)
        // The second argument allows picking the day only when no scheduled shift is being edited.
        val builder = DateTimePickerBuilder(requireActivity(), scheduledShift == null).setValues(values)
        builder.setTitle(titleId)
        builder.setPositiveButton(R.string.ok, DateTimePickerBuilder.OnDateTimePickedListener { date ->
            onPicked(date)
            updateViews()
        })
        builder.setNegativeButton(R.string.cancel, null).show()
    }

    private fun pickRequiredEmployees() {
        val picker = NumberPicker(requireContext())
        picker.minValue = 1
        picker.maxValue = MAX_REQUIRED_EMPLOYEES
        picker.value = requiredEmployees
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.shift_builder_required_employees_label)
                .setView(picker)
                .setPositiveButton(R.string.ok) { _, _ ->
                    requiredEmployees = picker.value
                    updateViews()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun updateViews() {
        // Read once so the formatting below uses the same zone.
        val zone = zone
        with(binding) {
            // An id that loads nothing, including 0, shows the placeholder text.
            shiftBuilderTextviewEmployee.text = UserAbstract.getUserById(userId)?.name ?: getString(R.string.unselected)
            shiftBuilderTextviewTemplate.text = shiftTemplate?.name ?: getString(R.string.none)
            shiftBuilderTextviewDepartment.text = DepartmentAbstract.getDepartmentById(selectedDepartmentId)?.name ?: getString(R.string.unselected)
            shiftBuilderTextviewJobsite.text = JobSiteAbstract.getJobSiteById(jobSiteId)?.name ?: getString(R.string.unassigned_job_site)
            shiftBuilderTextviewPosition.text = PositionAbstract.getPositionById(positionId)?.name ?: getString(R.string.no_position)
            shiftBuilderTextviewStart.text = startsAt?.let { DateUtil.formatDateTime(it, zone) } ?: getString(R.string.unselected)
            shiftBuilderTextviewEnd.text = endsAt?.let { DateUtil.formatDateTime(it, zone) } ?: getString(R.string.unselected)
            shiftBuilderTextviewBreaks.text = breaks.joinToString { DateUtil.formatHoursAndMins(it) }
                    .ifEmpty { getString(R.string.shift_builder_no_breaks) }
            shiftBuilderTextviewRequiredEmployees.text = requiredEmployees.toString()
            // Ids with no local record are skipped instead of shown.
            shiftBuilderTextviewSkills.text = skillIds.asList().mapNotNull { SkillAbstract.getSkillById(it)?.name }.joinToString()
                    .ifEmpty { getString(R.string.shift_builder_no_skills) }
            shiftBuilderTextviewEmploymentTypes.text = employmentTypeIds.asList().mapNotNull { EmploymentTypeAbstract.getEmploymentTypeById(it)?.name }
                    .joinToString().ifEmpty { getString(R.string.shift_builder_no_employment_types) }

            punch?.let { punch ->
                val punchedOutAt = punch.punchedOutAt
                shiftBuilderTextviewClockIn.text = DateUtil.formatDateTime(punch.punchedInAt, punch.dateTimeZone)
                // An open punch gets null text here, and its clock-out row is hidden on the next
                // line.
                shiftBuilderTextviewClockOut.text = punchedOutAt?.let { DateUtil.formatDateTime(it, punch.dateTimeZone) }
                showIf(punchedOutAt != null, shiftBuilderRowClockOut, shiftBuilderDividerClockOut)
                // The break list is rebuilt from the punch on every refresh.
                shiftBuilderViewBreaks.setData(EmployeeDayData(punch))
            }
        }
    }

    private fun showIf(isShown: Boolean, vararg views: View) {
        views.forEach { it.visibility = if (isShown) View.VISIBLE else View.GONE }
    }

    /**
     * The activity swaps its save button for a spinner while a request runs.
     */
    private fun showProgress(isShown: Boolean) {
        // Hiding progress enables editing again.
        listener?.setEditingEnabled(!isShown)
        if (!isShown) {
            // For an unscheduled punch the save button is hidden again, since the host swaps it
            // back after a request.
            if (isPunchOnly) listener?.setSavingVisibility(View.GONE)
            // Uses _binding, so nothing happens when no view exists instead of throwing.
            _binding?.shiftBuilderButtonDelete?.dismissLoading()
        }
    }

    private fun showError(error: String?, defaultErrorId: Int) {
        showProgress(false)
        MessageUtil.showError(error, defaultErrorId)
    }

    /**
     * The flag is set before backPressed so the result says the shift changed, and the screen then
     * closes.
     */
    private fun onShiftSaved() {
        isShiftChanged = true
        backPressed()
        activity?.finish()
    }

    /**
     * The calls have already reset or refreshed the punch's breaks, so the rows are rebuilt from
     * it. UpdateBreakPunch posts its complete event after a failure too, with the stored times.
     */
    private fun onBreakPunchDone() {
        showProgress(false)
        updateViews()
    }

    @Subscribe
    fun onCreateShiftSuccess(event: Events.CreateShiftSuccess) {
        onShiftSaved()
    }

    @Subscribe
    fun onUpdateShiftSuccess(event: Events.UpdateShiftSuccess) {
        onShiftSaved()
    }

    @Subscribe
    fun onDeleteShiftSuccess(event: Events.DeleteShiftSuccess) {
        onShiftSaved()
    }

    @Subscribe
    fun onCreateShiftError(event: Events.CreateShiftError) {
        // A null message falls back to the generic text.
        showError(event.mError, R.string.generic_error_message)
    }

    @Subscribe
    fun onUpdateShiftError(event: Events.UpdateShiftError) {
        showError(event.mError, R.string.generic_error_message)
    }

    @Subscribe
    fun onGenericError(event: Events.GenericError) {
        showError(event.mError, R.string.generic_error_message)
    }

    /**
     * Continue sends the same form again without the fatigue check; cancel leaves it as it is.
     */
    @Subscribe
    fun onFatigueError(event: Events.FatigueError) {
        // Progress stops before the dialog, so cancelling leaves the form editable.
        showProgress(false)
        FatigueWarningDialogBuilder(requireContext(), event.mError,
                DialogInterface.OnClickListener { _, _ -> send(false) }, null).show()
    }

    @Subscribe
    fun onCreateBreakPunchComplete(event: Events.CreateBreakPunchComplete) {
        // Each complete event marks the shift as changed, including the one UpdateBreakPunch posts
        // after a failure.
        isShiftChanged = true
        onBreakPunchDone()
    }

    @Subscribe
    fun onUpdateBreakPunchComplete(event: Events.UpdateBreakPunchComplete) {
        isShiftChanged = true
        onBreakPunchDone()
    }

    @Subscribe
    fun onDeleteBreakPunchSuccess(event: Events.DeleteBreakPunchSuccess) {
        isShiftChanged = true
        onBreakPunchDone()
    }

    @Subscribe
    fun onCreateBreakPunchError(event: Events.CreateBreakPunchError) {
        // Break punch errors leave isShiftChanged as it was and show an error text for each kind
        // of call.
        showError(event.mError, R.string.employees_fragment_create_break_punch_failed)
    }

    @Subscribe
    fun onUpdateBreakPunchError(event: Events.UpdateBreakPunchError) {
        showError(event.mError, R.string.employees_fragment_update_break_punch_failed)
    }

    @Subscribe
    fun onDeleteBreakPunchError(event: Events.DeleteBreakPunchError) {
        showError(event.mError, R.string.employees_fragment_delete_break_punch_failed)
    }

    companion object {
        /**
         * No job site, or no filter for the employee list.
         */
        private const val NO_SELECTION = -9999L
    }
}
