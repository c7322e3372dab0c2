/*
 * Fetches a department's time sheets for a date range and writes each section of the response into
 * the local database: shift types, positions, users, scheduled shifts, punches, break punches and
 * job sites. When it finishes, it posts GetDepartmentTimeSheetsCompleteEvent with the range and
 * the keep-old-data flag, so listeners know which days were refreshed. The flag is only carried on
 * the event; this class does not act on it.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ShiftTemplateAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;

public class GetDepartmentTimeSheets extends MSLiveServerCall<Void, Void, Map<?,?>> {

    private final LocalDate mStartDate;
    private final LocalDate mEndDate;
    private final long mDepartmentId;
    /**
     * Passed through to the completion event; the shorter constructor sets it to true.
     */
    private final boolean mKeepOldData;

    public GetDepartmentTimeSheets(EventBridge eventBridge, long departmentId, LocalDate startDate, LocalDate endDate) {
        // Defaults to keeping old data.
        this(eventBridge, departmentId, startDate, endDate, true);
    }

    public GetDepartmentTimeSheets(EventBridge eventBridge, long departmentId, LocalDate startDate, LocalDate endDate, boolean keepOldData) {
        super(eventBridge);
        mStartDate = startDate;
        mEndDate = endDate;
        mDepartmentId = departmentId;
        mKeepOldData = keepOldData;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // Asks the departments API for the range; a JSON error while building the request is
            // logged and gives null.
            return getApp().getApiManager().departmentsAPI().getTimeSheets(mDepartmentId, mStartDate, mEndDate);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {
            JsonNode rootNode = mapper.readTree(jsonString);
            // A missing key makes get return null, and that null is passed on as it is; only job
            // sites are checked for null before saving.
            JsonNode users = rootNode.get("users");
            JsonNode scheduledShifts = rootNode.get("shifts");
            JsonNode punches = rootNode.get("punches");
            JsonNode breakPunches = rootNode.get("break_punches");
            JsonNode positions = rootNode.get("positions");
            JsonNode jobSites = rootNode.get("job_sites");
            JsonNode shiftTypes = rootNode.get("shift_types");

            // Sections are saved in this fixed order: shift types and positions, then users,
            // shifts, punches, breaks and job sites.
            ShiftTemplateAbstract.saveToDB(shiftTypes, mDepartmentId);

            PositionAbstract.saveToDB(positions);

            UserAbstract.insertOnlyToDB(users, mDepartmentId);

            // Shifts and punches are saved together with the department and the requested start
            // and end dates, not just the data.
            ScheduledShiftAbstract.saveToDbForDepartment(scheduledShifts, mStartDate, mEndDate, mDepartmentId);

            PunchAbstract.saveToDB(punches, mDepartmentId, mStartDate, mEndDate);

            BreakPunchAbstract.saveToDB(breakPunches);

            // Job sites may be absent from the response and are skipped when they are.
            if (jobSites != null) JobSiteAbstract.insertOrReplaceToDB(jobSites);

            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        }

        return false;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Carries the same range and flag that were given to the constructor.
        postToEventBridge(Events.GetDepartmentTimeSheetsCompleteEvent.create(mStartDate, mEndDate, mKeepOldData));
    }

    /**
     * Exposes the requested range to anything holding this call.
     */
    public LocalDate getStartDate() {
        return mStartDate;
    }

    public LocalDate getEndDate() {
        return mEndDate;
    }
}
