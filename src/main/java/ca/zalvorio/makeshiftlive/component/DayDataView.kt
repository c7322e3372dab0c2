/*
 * Shows one employee's day as a collapsible row: the name, then (only when time-and-attendance is
 * enabled) a status badge and tappable punch times, then either the scheduled shift's position,
 * job site and start and end times or, with no shift, the punch's job site and position under an
 * unscheduled-time label. Callers register the punch spans before calling formatForDayData, which
 * reads them while building the punch text. It then tags the punch text and both buttons with the
 * data, so a click handler can read it back from the clicked view. Taps collapse or expand through
 * the parent unless disableCollapse is set.
 */
package ca.zalvorio.makeshiftlive.component

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import ca.zalvorio.makeshiftlive.R
import ca.zalvorio.makeshiftlive.data.generated.Punch
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift
import ca.zalvorio.makeshiftlive.databinding.EmployeesDayDataButtonsBinding
import ca.zalvorio.makeshiftlive.databinding.EmployeesDayDataViewBinding
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData
import ca.zalvorio.makeshiftlive.employees.day.EmployeeStatus
import ca.zalvorio.makeshiftlive.util.PreferencesUtil
import ca.zalvorio.makeshiftlive.util.Util

class DayDataView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : MSLCollapsibleLayout(context, attrs) {

	private val binding = EmployeesDayDataViewBinding.inflate(LayoutInflater.from(context), this)
	private val buttonsBinding: EmployeesDayDataButtonsBinding

	var disableCollapse: Boolean = false

	private var punchInListener: ClickableSpan? = null
	private var punchOutListener: ClickableSpan? = null

	init {
		// Binds to the root that binding inflated into this view, so the buttons resolve among
		// this view's own children.
		buttonsBinding = EmployeesDayDataButtonsBinding.bind(binding.root)
		// Without LinkMovementMethod the ClickableSpans in the punch text would draw but never
		// receive taps.
		binding.textviewClockinTime.setMovementMethod(LinkMovementMethod.getInstance())

		assignChildViews()
	}

	fun setEditDetailsListener(editDetailsListener: View.OnClickListener) {
		buttonsBinding.buttonEditDetails.setOnClickListener(editDetailsListener)
	}

	fun setViewProfileListener(viewProfileListener: View.OnClickListener) {
		buttonsBinding.buttonProfile.setOnClickListener(viewProfileListener)
	}

	/**
	 * Spans are only stored here; they reach the text on the next formatForDayData call, so
	 * setting them after formatting changes nothing until the row is formatted again.
	 */
	fun setPunchListeners(punchInListener: ClickableSpan, punchOutListener: ClickableSpan) {
		this.punchInListener = punchInListener
		this.punchOutListener = punchOutListener
	}

	fun refreshEmployeeNameView() {
		binding.textviewEmployee.requestLayout()
	}

	fun formatForDayData(data: EmployeeDayData) {
		// Read on every call, so a changed setting shows on the next format without rebuilding the
		// view.
		val hasTimeAndAttendance = PreferencesUtil.isTimeAndAttendanceEnabled()
		if (hasTimeAndAttendance) {
			Util.showViewWithContent(
				binding.textviewClockinTime,
				data.getFormattedPunchTimes(punchInListener, punchOutListener)
			)
			// A transparent highlight hides the colored block TextView draws over a span while it
			// is pressed.
			binding.textviewClockinTime.setHighlightColor(Color.TRANSPARENT)
		} else {
			binding.textviewClockinTime.setVisibility(View.GONE)
		}

		binding.textviewEmployee.setText(data.getEmployeeName())

		formatEmployeeStatus(data, hasTimeAndAttendance)

		// Copied to a local so the null check and the call below see the same value.
		val shift = data.shift
		if (shift == null) {
			// A day with no shift must carry a punch, since formatViewForPunch takes a non-null
			// Punch.
			formatViewForPunch(data.punch)
		} else {
			formatViewForShift(shift)
		}

		// Tags are set on every format, so a reused row always hands its handlers the latest data.
		binding.textviewClockinTime.setTag(data)
		buttonsBinding.buttonEditDetails.setTag(data)
		buttonsBinding.buttonProfile.setTag(data)
	}

	private fun formatEmployeeStatus(data: EmployeeDayData, hasTimeAndAttendance: Boolean) {
		if (hasTimeAndAttendance) {
			val employeeStatus =
				EmployeeStatus.getEmployeeStatus(data, true)
			binding.textviewEmployeeStatus.setText(employeeStatus.statusText)
			binding.textviewEmployeeStatus.setBackgroundResource(employeeStatus.drawableRes)

			// Padding is applied after the background because setBackgroundResource can replace
			// the view's padding with the drawable's own.
			val horzPadding =
				resources.getDimensionPixelSize(R.dimen.employees_status_padding)
			binding.textviewEmployeeStatus.setPadding(horzPadding, 0, horzPadding, 0)

			binding.textviewEmployeeStatus.setVisibility(View.VISIBLE)
		} else {
			binding.textviewEmployeeStatus.setVisibility(View.GONE)
		}
	}

	private fun formatViewForShift(shift: ScheduledShift) {
		Util.showViewWithContent(binding.textviewPosition, shift.positionName)
		Util.showViewWithContent(binding.textviewJobsite, shift.jobSiteName)
		Util.showViewWithContent(binding.textviewShiftStartTime, shift.formattedStartTime)
		Util.showViewWithContent(binding.textviewShiftEndTime, shift.formattedEndTime)
	}

	/**
	 * The start-time slot shows a fixed unscheduled label, and the end-time slot is hidden because
	 * a punch has no scheduled end.
	 */
	private fun formatViewForPunch(punch: Punch) {
		Util.showViewWithContent(
			binding.textviewShiftStartTime,
			context.getString(R.string.employees_fragment_unscheduled_punch_time)
		)
		binding.textviewShiftEndTime.setVisibility(View.GONE)
		Util.showViewWithContent(binding.textviewJobsite, punch.jobSiteName)
		Util.showViewWithContent(binding.textviewPosition, punch.positionName)

		binding.textviewJobsite.getVisibility()
		binding.textviewPosition.getVisibility()
	}

	/**
	 * With disableCollapse set, taps are swallowed and the row stays in its current state.
	 */
	override fun onClick(v: View) {
		if (!disableCollapse) {
			super.onClick(v)
		}
	}
}
