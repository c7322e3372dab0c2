/*
 * Wraps the shifts REST resource: a PUT that updates a scheduled shift and a DELETE that removes
 * one, both addressed as getAPIUrl() plus "/" plus the shift id. The update builds a body holding
 * a "shift" object and a "meta" object. Start and end instants are turned into wall-clock times in
 * the department's time zone by getTimeStringFromDate.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftsAPI extends AbstractAPI {

    // Param
    private static final String START_TIME_PARAM = "start_time";
    private static final String END_TIME_PARAM = "end_time";
    private static final String BREAKS_PARAM = "breaks";
    private static final String HIDE_ENDS_AT_PARAM = "hide_ends_at";
    private static final String NOTES_PARAM = "notes";
    private static final String SHIFT_PARAM = "shift";
    private static final String META_PARAM = "meta";
    private static final String FATIGUE_VALIDATE_PARAM = "fatigue_validate";
    private static final String JOB_SITE_ID_PARAM = "job_site_id";
    private static final String POSITION_ID_PARAM = "position_id";
    private static final String NAME_PARAM = "name";
    private static final String SHIFT_TYPE_ID_PARAM = "shift_type_id";

    public ShiftsAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    /**
     * departmentId is used only to look up the time zone; it never appears in the URL or the body.
     */
    public HashMap<String, Object> updateScheduledShift(long shiftId, long departmentId, long jobSiteId, long shiftTypeId, String title, long position, Date startTime, Date endTime, String notes, boolean hideStartEndTime, int[] breakLengths, boolean fatigueValidate) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + shiftId;
        DateTimeZone departmentTimezone = DateUtil.getDateTimeZoneForDepartment(MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(departmentId));

        JSONArray breaks = new JSONArray();
        // A null breakLengths still sends an empty "breaks" array rather than leaving the key out.
        // Each length is multiplied by 60, so 15 becomes 900.
        if (breakLengths != null) {
            for (int breakLength : breakLengths) {
                breaks.put(breakLength * 60);
            }
        }

        JSONObject shift = new JSONObject();
        shift.put(BREAKS_PARAM, breaks);
        shift.put(HIDE_ENDS_AT_PARAM, hideStartEndTime);
        // org.json's put removes the key when given a Java null, so a null notes leaves "notes"
        // out of the body. The fields below use JSONObject.NULL instead to send an explicit null.
        shift.put(NOTES_PARAM, notes);
        // Only hour and minute are sent; the date part of startTime and endTime is dropped.
        shift.put(START_TIME_PARAM, this.getTimeStringFromDate(startTime, departmentTimezone));
        shift.put(END_TIME_PARAM, this.getTimeStringFromDate(endTime, departmentTimezone));
        // The unassigned sentinel is never sent as a number; job_site_id goes out as an explicit
        // JSON null instead.
        if (jobSiteId != Constants.UNASSIGNED_JOBSITE_ID) {
            shift.put(JOB_SITE_ID_PARAM, jobSiteId);
        } else {
            shift.put(JOB_SITE_ID_PARAM, JSONObject.NULL);
        }

        JSONObject meta = new JSONObject();
        meta.put(FATIGUE_VALIDATE_PARAM, fatigueValidate);

        // one param for shift and one param for meta in PUT request

        shift.put(SHIFT_TYPE_ID_PARAM, shiftTypeId > 0 ? shiftTypeId : JSONObject.NULL);
        shift.put(NAME_PARAM, title != null ? title : JSONObject.NULL);
        if (position > 0) {
            shift.put(POSITION_ID_PARAM, position);
        } else {
            shift.put(POSITION_ID_PARAM, JSONObject.NULL);
        }

        JSONObject request = new JSONObject();
        request.put(SHIFT_PARAM, shift);
        request.put(META_PARAM, meta);

        return this.getResponse(RequestUtil.HttpRequestMethod.PUT, requestUrl, request.toString());
    }

    /**
     * Reads hour and minute from a Calendar set to the given zone, so the result is the wall-clock
     * time there. For a zone fixed at UTC-05:00, an instant of 14:05 UTC gives "09:05".
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
     */
    private String getTimeStringFromDate(Date date, DateTimeZone timezone) {
        Calendar calendar = Calendar.getInstance(timezone.toTimeZone());
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    public HashMap<String, Object> deleteScheduledShift(long shiftId) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + shiftId;
        return this.getResponse(RequestUtil.HttpRequestMethod.DELETE, requestUrl);
    }

    @Override
    protected String getEndPoint() {
        return "shifts";
    }
}
