/*
 * Downloads the list of available shifts and saves the shifts, positions, departments, skills and
 * any job sites into the local database. It then posts a success event and a completion event to
 * the event bridge. parseResponse runs the saves in a fixed order and reports false only when the
 * JSON cannot be read.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.AvailableShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.SkillAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetAvailableShifts extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = GetAvailableShifts.class.getSimpleName();

    public GetAvailableShifts(EventBridge eventBridge, long departmentId) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse(String responseString) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
            // A JsonProcessingException, which is a subclass of IOException, is caught first.
            // Either exception is logged and leads to a false return.
            JsonNode rootNode = objectMapper.readTree(responseString);

            JsonNode availableShifts = rootNode.get("available_shifts");
            JsonNode positions = rootNode.get("positions");
            JsonNode skills = rootNode.get("skills");
            JsonNode departments = rootNode.get("departments");
            JsonNode jobSites = rootNode.get("job_sites");

            AvailableShiftAbstract.saveToDB(availableShifts);
            PositionAbstract.saveToDB(positions);
            DepartmentAbstract.insertOrReplaceToDB(departments);
            SkillAbstract.insertOrReplaceToDB(skills);

            // The job_sites field may be absent. Jackson's get returns null for a missing field,
            // so job sites are only written when the field is present.
            if (jobSites != null)
                JobSiteAbstract.insertOrReplaceToDB(jobSites);

            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // The request takes no arguments, so the server decides which shifts are returned.
            return getApp().getApiManager().availableShiftAPI().getAvailableShifts();
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        // Null is returned only after a JSONException has been logged.
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        this.postToEventBridge(Events.AvailableShiftSuccess.create());
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        this.postToEventBridge(Events.GetAvailableShiftsComplete.create());
    }
}
