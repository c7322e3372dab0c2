/*
 * Builds department-scoped REST requests through the inherited getResponse helper, and each call
 * returns the parsed response map. Reads are GETs on the department collection or on one
 * department and its timesheets, shifts and users, with date ranges added as start and end query
 * parameters. Writes build JSON bodies: a punch; a scheduled shift in a "shift" object next to a
 * "meta" object holding the fatigue-validation flag; and an available shift in an
 * "available_shift" object. Instants go out as whole Unix seconds and break lengths as seconds,
 * while the shift day is printed as a calendar date in the department's time zone, taken from the
 * locally stored department record.
 */
package ca.zalvorio.makeshiftlive.api;

import android.net.Uri;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentsAPI extends AbstractAPI {

  private static final String META_PARAM = "meta";
  private static final String FATIGUE_VALIDATE_PARAM = "fatigue_validate";
  private static final String JOB_SITE_ID_PARAM = "job_site_id";
  private static final String STARTS_AT_PARAM = "starts_at";
  private static final String ENDS_AT_PARAM = "ends_at";
  private static final String HIDE_ENDS_AT_PARAM = "hide_ends_at";
  private static final String NOTES_PARAM = "notes";
  private static final String SHIFT_TYPE_ID_PARAM = "shift_type_id";
  private static final String POSITION_ID_PARAM = "position_id";
  private static final String SHIFT_ID_PARAM = "shift_id";
  private static final String USER_ID_PARAM = "user_id";
  private static final String SHIFT_PARAM = "shift";
  private static final String BREAKS_PARAM = "breaks";
  private static final String DATE_PARAM = "date";
  private static final String PUNCHED_IN_AT_PARAM = "punched_in_at";
  private static final String START_PARAM = "start";
  private static final String END_PARAM = "end";
  private static final String AVAILABLE_SHIFT_PARAM = "available_shift";
  private static final String REQUIRED_EMPLOYEES_PARAM = "required_employees";
  private static final String SKILL_IDS_PARAM = "skill_ids";
  private static final String EMPLOYMENT_TYPE_IDS_PARAM = "employment_type_ids";
  private static final String NAME_PARAM = "name";

  public DepartmentsAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  protected String getEndPoint() {
    return "departments";
  }

  public HashMap<String, Object> getDepartments() throws JSONException {
    String url = getAPIUrl();
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  public HashMap<String, Object> getDepartment(long departmentId) throws JSONException {
    String url = getAPIUrl() + "/" + departmentId;
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  //timesheets
  public HashMap<String, Object> getTimeSheets(long departmentId, LocalDate start, LocalDate end)
      throws JSONException {
    String url = getAPIUrl() + "/" + departmentId + "/timesheets";
    // Both ends print as yyyy-MM-dd from the LocalDate fields. The range is sent as given, with no
    // check that start comes before end.
    DateTimeFormatter fmt = ISODateTimeFormat.date().withZoneUTC();

    Uri builtUri = Uri.parse(url).buildUpon()
        .appendQueryParameter(START_PARAM, fmt.print(start))
        .appendQueryParameter(END_PARAM, fmt.print(end))
        .build();
    return getResponse(RequestUtil.HttpRequestMethod.GET, builtUri.toString());
  }

  public HashMap<String, Object> getShifts(long departmentId, LocalDate start, LocalDate end)
      throws JSONException {
    String url = getAPIUrl() + "/" + departmentId + "/shifts";
    // Uses the same query format as getTimeSheets; only the path segment differs.
    DateTimeFormatter fmt = ISODateTimeFormat.date().withZoneUTC();

    Uri builtUri = Uri.parse(url).buildUpon()
        .appendQueryParameter(START_PARAM, fmt.print(start))
        .appendQueryParameter(END_PARAM, fmt.print(end))
        .build();
    return getResponse(RequestUtil.HttpRequestMethod.GET, builtUri.toString());
  }

  public HashMap<String, Object> getUsers(long departmentId) throws JSONException {
    String url = getAPIUrl() + "/" + departmentId + "/users";
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  /**
   * Posts a punch-in for a user against a shift. punchedInAt must be non-null.
   */
  public HashMap<String, Object> createPunch(long deptId, long userId, long shiftId, Date punchedInAt)
      throws JSONException {
    String url = getAPIUrl() + "/" + deptId + "/punches";

    JSONObject params = new JSONObject();
    params.put(SHIFT_ID_PARAM, shiftId);
    params.put(USER_ID_PARAM, userId);
    // Integer division truncates the milliseconds, so 1500 ms is sent as 1.
    params.put(PUNCHED_IN_AT_PARAM, punchedInAt.getTime() / 1000);

    return getResponse(RequestUtil.HttpRequestMethod.POST, url, params.toString());
  }

  public HashMap<String, Object> createScheduledShift(long deptId, long siteId, long positionId,
      long userId, long shiftTypeId, boolean hideEndsAt, Date date, Date startsAt, Date endsAt,
      String notes, int[] breaks, boolean fatigueValidate)
      throws JSONException {
    String url = getAPIUrl() + "/" + deptId + "/shifts";

    // The zone comes from the department row loaded by id from the local DAO session, so the date
    // string follows that stored record rather than the device zone.
    DateTimeZone timeZone = DateUtil.getDateTimeZoneForDepartment(
        MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(deptId));

    JSONArray breaksArray = new JSONArray();

    if (breaks != null) {
      // Breaks arrive in minutes and are sent in seconds, so a 15-minute break becomes 900. A null
      // array yields an empty breaks list.
      for (int breakMinutes : breaks) {
        breaksArray.put(breakMinutes * 60);
      }
    }

    JSONObject shiftObject = new JSONObject();
    shiftObject.put(BREAKS_PARAM, breaksArray);
    shiftObject.put(USER_ID_PARAM, userId);
    shiftObject.put(HIDE_ENDS_AT_PARAM, hideEndsAt);
    // The date instant is formatted as yyyy-MM-dd in the department zone. An instant at 02:00 UTC
    // therefore prints as the previous day for a zone five hours behind UTC.
    shiftObject.put(DATE_PARAM, ISODateTimeFormat.date().withZone(timeZone).print(date.getTime()));
    // org.json drops a key whose value is null, so a null notes leaves the field out.
    shiftObject.put(NOTES_PARAM, notes);
    shiftObject.put(STARTS_AT_PARAM, startsAt.getTime() / 1000);
    shiftObject.put(ENDS_AT_PARAM, endsAt.getTime() / 1000);
    // -9999 means no job site
    if (siteId != Constants.UNASSIGNED_JOBSITE_ID) {
      shiftObject.put(JOB_SITE_ID_PARAM, siteId);
    }

    // The fatigue flag sits outside the shift object, giving the body the shape
    // {"shift":{...},"meta":{"fatigue_validate":...}}.
    JSONObject meta = new JSONObject();
    meta.put(FATIGUE_VALIDATE_PARAM, fatigueValidate);

    // A position id or shift type id of zero or less leaves that field out of the body.
    if (positionId > 0) {
      shiftObject.put(POSITION_ID_PARAM, positionId);
    }

    if (shiftTypeId > 0) {
      shiftObject.put(SHIFT_TYPE_ID_PARAM, shiftTypeId);
    }

    JSONObject params = new JSONObject();
    params.put(SHIFT_PARAM, shiftObject);
    params.put(META_PARAM, meta);

    return getResponse(RequestUtil.HttpRequestMethod.POST, url, params.toString());
  }

  // NOTE: There are a lot of parameters here so a Builder pattern might work better
  public HashMap<String, Object> createAvailableShift(long deptId, long siteId, long positionId,
      long[] skillIds, long[] employmentTypeIds, boolean hideEndsAt, Date date, Date startsAt,
      Date endsAt, String notes, String name, int[] breaks, int requiredEmployees)
      throws JSONException {
    String url = getAPIUrl() + "/" + deptId + "/available_shifts";

    DateTimeZone timeZone = DateUtil.getDateTimeZoneForDepartment(
        MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(deptId));

    // skillIds and employmentTypeIds are looped over with no null check, so callers must pass
    // arrays. An empty array sends an empty list.
    JSONArray employmentTypesArray = new JSONArray();
    for (long employmentTypeId : employmentTypeIds) {
      employmentTypesArray.put(employmentTypeId);
    }

    JSONArray skillIdsArray = new JSONArray();
    for (long skillId : skillIds) {
      skillIdsArray.put(skillId);
    }

    JSONArray breaksArray = new JSONArray();

    if (breaks != null) {
      for (int breakMinutes : breaks) {
        breaksArray.put(breakMinutes * 60);
      }
    }

    JSONObject availableShift = new JSONObject();
    availableShift.put(BREAKS_PARAM, breaksArray);
    availableShift.put(SKILL_IDS_PARAM, skillIdsArray);
    availableShift.put(EMPLOYMENT_TYPE_IDS_PARAM, employmentTypesArray);

    availableShift.put(HIDE_ENDS_AT_PARAM, hideEndsAt);
    availableShift.put(DATE_PARAM, ISODateTimeFormat.date().withZone(timeZone).print(date.getTime()));
    availableShift.put(NOTES_PARAM, notes);
    availableShift.put(STARTS_AT_PARAM, startsAt.getTime() / 1000);
    availableShift.put(ENDS_AT_PARAM, endsAt.getTime() / 1000);
    // A requiredEmployees value of zero or less omits the field. A null name and a positionId of
    // zero or less are omitted the same way below.
    if (requiredEmployees > 0) {
      availableShift.put(REQUIRED_EMPLOYEES_PARAM, requiredEmployees);
    }
    // -9999 means no job site
    if (siteId != Constants.UNASSIGNED_JOBSITE_ID) {
      availableShift.put(JOB_SITE_ID_PARAM, siteId);
    }
    if (name != null) {
      availableShift.put(NAME_PARAM, name);
    }

    if (positionId > 0) {
      availableShift.put(POSITION_ID_PARAM, positionId);
    }

    JSONObject params = new JSONObject();
    // Unlike createScheduledShift, this body has no meta object, no fatigue flag and no user id.
    params.put(AVAILABLE_SHIFT_PARAM, availableShift);

    return getResponse(RequestUtil.HttpRequestMethod.POST, url, params.toString());
  }
}
