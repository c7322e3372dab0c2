package ca.zalvorio.makeshiftlive.builder

/**
 * Upper bound on the required employee count for a shift.
 */
const val MAX_REQUIRED_EMPLOYEES: Int = 99

const val IS_AVAILABLE_SHIFT_BUILDER_KEY = "IS_AVAILABLE_SHIFT_BUILDER_KEY"

/**
 * Request codes 900 to 907 must stay distinct so each picker result is routed back correctly.
 */
const val PICK_DEPARTMENT_REQUEST_CODE = 900
const val PICK_EMPLOYMENT_TYPES_REQUEST_CODE = 901
const val PICK_EMPLOYEE_REQUEST_CODE = 902
const val PICK_TEMPLATE_REQUEST_CODE = 903
const val PICK_POSITION_REQUEST_CODE = 904
const val PICK_BREAKS_REQUEST_CODE = 905
const val PICK_SKILLS_REQUEST_CODE = 906
const val PICK_JOBSITE_REQUEST_CODE = 907

const val IS_SHIFT_CHANGED_KEY = "IS_SHIFT_CHANGED_KEY"
const val DEPARTMENT_ID_KEY = "DEPARTMENT_ID_KEY"
const val DATE_KEY = "DATE_KEY"
const val PUNCH_ID_KEY = "PUNCH_ID_KEY"

const val SCHEDULED_SHIFT_ID_KEY = "SCHEDULED_SHIFT_ID_KEY"
