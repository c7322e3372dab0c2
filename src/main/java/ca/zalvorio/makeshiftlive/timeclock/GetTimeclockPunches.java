/*
 * Looks up a user's current timeclock state by the entered key and saves everything the server
 * returns before announcing it. parseResponse saves locations first, then any departments, job
 * sites and positions, then the user. Only after that does it save the optional shift, punch and
 * break punch, keeping the ids it finds. onSuccess posts those ids in a GetTimeClockPunchesSuccess
 * event, where a null id means that record was not set. Errors and a missing network post
 * GetTimeClockPunchesError.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * GetTimeclockPunches Call to server with event subscribers notified on completion
 */
public class GetTimeclockPunches extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    /**
     * All four ids start null and are set only in parseResponse, so a null in the success event
     * means that part of the response was absent or unusable.
     */
    private Long mShiftId;
    private Long mUserId;
    private Long mPunchId;
    private Long mBreakPunchId;
    /**
     * The lookup key the user entered (employee or badge id); passed unchanged to
     * getPunchesForEmployee.
     */
    private final String mUserLookupKey;

    public GetTimeclockPunches(EventBridge eventBridge, String userLookupKey) {
        super(eventBridge);

        this.mShiftId = null;
        this.mUserId = null;
        this.mPunchId = null;
        this.mBreakPunchId = null;
        this.mUserLookupKey = userLookupKey;
    }


    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().timeclockAPI().getPunchesForEmployee(mUserLookupKey);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    public boolean parseResponse(String response){
        // need to get the user id and parse the user and locations and departments
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode rootNode = mapper.readTree(response);

            // Locations are required and must be saved first.
            JsonNode locationNode = rootNode.get("locations");
            // Unlike the lists that follow, locations are saved with no null check on the node.
            LocationAbstract.insertAndReplaceToDB(locationNode);

            // Save departments from user request in case there are new ones.
            JsonNode departmentNode = rootNode.get("departments");
            if (departmentNode != null) {
                DepartmentAbstract.insertOrReplaceToDB(departmentNode);
            }

            //Save job sites from user request in case there are new ones.
            JsonNode jobSiteNode = rootNode.get("job_sites");
            if (jobSiteNode != null){
                JobSiteAbstract.insertOrReplaceToDB(jobSiteNode);
            }

            //Save positions from user request in case there are new ones.
            JsonNode positionNode = rootNode.get("positions");
            if (positionNode != null){
                PositionAbstract.insertOrReplaceToDB(positionNode);
            }

            // The user is also required to exist before things can be set.
            JsonNode userNode = rootNode.get("user");
            // The user is saved before its id is checked, so a user row can be stored even when
            // the parse then fails on a bad id.
            UserAbstract.saveOneToDB(userNode);
            // path returns a missing node rather than null, so asLong(-1) gives -1 when "id" is
            // absent or cannot be read as a number, and any negative id fails the parse.
            long userId = userNode.path("id").asLong(-1);
            if (userId < 0) {
                return false;
            }
            mUserId = userId;


            JsonNode shiftNode = rootNode.get("shift");
            // A JSON null under "shift" is treated the same as a missing key, so no shift is
            // saved.
            if (shiftNode != null && !shiftNode.isNull()) {
                ScheduledShiftAbstract.saveSingleToDB(shiftNode);
                long shiftId = shiftNode.path("id").asLong(-1);
                // Only a positive id is kept; an id of 0, or -1 from a missing id, leaves mShiftId
                // null even though the shift row was saved.
                if (shiftId > 0){
                    mShiftId = shiftId;
                }
            }

            JsonNode punchNode = rootNode.get("punch");
            if(punchNode != null && !punchNode.isNull()){
                PunchAbstract.saveOneToDB(punchNode);
                // asLong with no default gives 0 when the punch has no usable "id".
                mPunchId = punchNode.path("id").asLong();
            }

            JsonNode breakpunchNode = rootNode.get("break_punch");
            // Unlike shift and punch, only a missing key is skipped here; a "break_punch" that is
            // present but null still goes to saveOneToDB.
            if (breakpunchNode != null){
                mBreakPunchId = BreakPunchAbstract.saveOneToDB(breakpunchNode);
            }

            return true;

        }catch(JsonProcessingException e){
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        } catch(IOException e){
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        }
        // Reached after a logged parse or read failure; ids assigned before the failure keep their
        // values.
        return false;
    }


    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.GetTimeClockPunchesSuccess.create(mUserId, mShiftId, mPunchId, mBreakPunchId));
    }

    @Override
    protected void onError(String errorMessage, int httpStatusCode) {
        super.onError(errorMessage, httpStatusCode);
        // Posts the inherited mErrorMessage as left by super.onError.
        postToEventBridge(Events.GetTimeClockPunchesError.create(mErrorMessage));
    }

    @Override
    protected boolean onNoNetworkAvailable(){
        postToEventBridge(Events.GetTimeClockPunchesError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

}
