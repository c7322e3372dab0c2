/*
 * Server call that fetches one department by id and stores it together with its related data.
 * doInBackground asks the departments API for the department. parseResponse reads a JSON object
 * and hands its location, department, positions, shift_types, employment_types and skills nodes to
 * the matching save methods. The success and complete hooks post GetDepartmentSuccess and
 * GetDepartmentComplete on the event bridge for subscribers.
 */
package ca.zalvorio.makeshiftlive.departments;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.EmploymentTypeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ShiftTemplateAbstract;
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

public class GetDepartment extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = "GetDepartment";

    /**
     * Names the department to fetch and is also passed along when the shift templates are saved.
     */
    private long mDepartmentId;

    public GetDepartment( EventBridge eventBridge, long departmentId ) {
        super(eventBridge);
        mDepartmentId = departmentId;
    }

    @Override
    public boolean parseResponse( String responseBody ) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {
            final JsonNode tree = mapper.readTree(responseBody);
            final JsonNode locationNode = tree.get("location");
            final JsonNode departmentNode = tree.get("department");
            final JsonNode positionsNode = tree.get("positions");
            final JsonNode shiftTypesNode = tree.get("shift_types");
            final JsonNode employmentTypesNode = tree.get("employment_types");
            final JsonNode skillsNode = tree.get("skills");

            // tree.get returns null for a missing key, and that null is passed on as it is; saves
            // run in this order, so anything saved before an exception stays saved.
            PositionAbstract.saveToDB(positionsNode);
            LocationAbstract.saveSingleToDB(locationNode);
            DepartmentAbstract.saveSingleToDB(departmentNode);
            ShiftTemplateAbstract.saveToDB(shiftTypesNode, mDepartmentId);
            EmploymentTypeAbstract.saveToDB(employmentTypesNode);
            SkillAbstract.saveToDB(skillsNode);

        } catch (JsonProcessingException e) {
            // JsonProcessingException is a subclass of IOException, so it must be caught first;
            // both branches log and report failure with false.
            LogHelper.e(TAG, e.getMessage(), e);
            return false;
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
            return false;
        }

        return true;
    }

    @Override
    public Map<?, ?> doInBackground( Void... v ) {
        try {
            // A JSONException is logged and null is returned instead.
            return getApp().getApiManager().departmentsAPI().getDepartment(mDepartmentId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // Posted after the base class's success handling.
        postToEventBridge(Events.GetDepartmentSuccess.create());
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Posted after the base class's completion handling.
        postToEventBridge(Events.GetDepartmentComplete.create());
    }
}
