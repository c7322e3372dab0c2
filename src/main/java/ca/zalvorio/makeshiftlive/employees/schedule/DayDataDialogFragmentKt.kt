@file:JvmName("DayDataDialogFragmentKt")

package ca.zalvorio.makeshiftlive.employees.schedule

internal const val TAG: String = "DayDataDialogFragment"
const val EDIT_SHIFT_REQUEST_CODE: Int = 9001
/**
 * Argument keys; each factory method sets exactly one of them.
 */
const val SHIFT_ID: String = "Shift id"
const val PUNCH_ID: String = "Punch id"
