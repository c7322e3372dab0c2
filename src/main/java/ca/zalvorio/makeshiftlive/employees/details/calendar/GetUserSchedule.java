/*
 * Fetches one user's schedule for a calendar month and stores the response's sections in local
 * tables. The constructor turns the given moment into the first and last day of its month.
 * doInBackground sends that user id and date range to the user API. parseResponse takes response
 * text and parses it as a JSON tree. It saves each known section, clears stale rows and reports
 * whether parsing succeeded. onSuccess posts a success event.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentUserAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ExchangeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailableTypeAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONException;

public class GetUserSchedule extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    static final String TAG = GetUserSchedule.class.getSimpleName();
    long mUserId;
    DateTime mMonth;
    LocalDate mStartDate;
    LocalDate mEndDate;

    public GetUserSchedule(EventBridge eventBridge, long userId, DateTime month) {
        super(eventBridge);
        mUserId = userId;
        mMonth = month;
        // Both bounds come from the same month, so a DateTime in a 28-day February gives day 1 and
        // day 28; toLocalDate drops the time of day.
        mStartDate = month.dayOfMonth().withMinimumValue().toLocalDate();
        mEndDate = month.dayOfMonth().withMaximumValue().toLocalDate();
    }

    @Override
    public boolean parseResponse(String content) {
        ObjectMapper om = JacksonHelper.getObjectMapper();
        try {
            JsonNode jsonNode = om.readTree(content);

            // JsonNode.get yields null for an absent key; only positions and job_sites are checked
            // before use, and the other nodes go to the save methods unchecked.
            JsonNode locationsNodes = jsonNode.get("locations");
            JsonNode scheduledShiftsNode = jsonNode.get("scheduled_shifts");
            JsonNode availabilitiesNode = jsonNode.get("availabilities");
            JsonNode unavailableTypesNode = jsonNode.get("unavailable_types");
            JsonNode unavailabilitiesNode = jsonNode.get("unavailables");
            JsonNode departments = jsonNode.get("departments");
            JsonNode positions = jsonNode.get("positions");
            JsonNode userPositions = jsonNode.get("user_positions");
            JsonNode jobSites = jsonNode.get("job_sites");

            // Locations and departments are written first, and the department node is used again
            // below for the per-user department rows.
            Location.insertAndReplaceToDB(locationsNodes);
            Department.insertOrReplaceToDB(departments);

            // These three saves are scoped by the original month and user id, not by the computed
            // start and end dates.
            ScheduledShiftAbstract.saveToDbForUser(scheduledShiftsNode, mMonth, mUserId);
            Availability.saveToDB(availabilitiesNode, mMonth, mUserId);
            UnavailableTypeAbstract.saveToDB(unavailableTypesNode);
            Unavailability.saveToDB(unavailabilitiesNode, mMonth, mUserId);

            // clean up
            UnavailableTypeAbstract.removeStale();

            DepartmentUserAbstract.insertAndReplaceOnlyToDB(departments, mUserId);

            // This runs after this user's shifts for the month have been saved.
            ExchangeAbstract.removeStaleByScheduledShift();

            // User positions are saved only when positions exist; user_positions itself is not
            // null-checked.
            if (positions != null) {
                PositionAbstract.saveToDB(positions);
                PositionUserDetail.saveToDB(userPositions);
            }

            if (jobSites != null) {
                JobSiteAbstract.insertOrReplaceToDB(jobSites);
            }

            return true;

        } catch (JsonProcessingException e) {
            // JsonProcessingException extends IOException, so it must be caught first; both paths
            // log and fall through to return false.
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // If a JSONException occurs, it is logged and null is returned instead of a map.
            return getApp().getApiManager().userAPI().getUserSchedule(mUserId, mStartDate, mEndDate);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.GetUserScheduleSuccess.create());
    }

}
