/*
 * Background server call that places a scheduled shift, for one user, in a department. It builds
 * on FatigueMSLiveServerCall, which adds fatigue handling. doInBackground sends the shift fields
 * and the mValidateFatigue flag through the departments API. parseResponse saves the shift found
 * under the shift key to the local database. Success and missing network post CreateShiftSuccess
 * or CreateShiftError on the event bridge, and createFatigueErrorEvent supplies the FatigueError
 * event for a fatigue message.
 */
package ca.zalvorio.makeshiftlive.builder;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.FatigueMSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public class CreateScheduledShift extends FatigueMSLiveServerCall {

    private long mDepartmentId;
    private long mJobSiteId;
    /**
     * The user the shift is assigned to.
     */
    private long mUserId;
    /**
     * Sent along with the shift details; this class does not interpret it.
     */
    private long mShiftTemplateId;
    private long mPositionId;
    private boolean mHideEndsAt;
    private Date mDate;
    private Date mStartsAt;
    private Date mEndsAt;
    private String mNotes;
    private int[] mBreaks;
    /**
     * Passed to the API with the request so the server can be told whether to apply its fatigue
     * checks.
     */
    private boolean mValidateFatigue;

    public CreateScheduledShift(EventBridge eventBridge, long departmentId, long jobSiteId, long positionId, long userId, long shiftTemplateId,
                                boolean hideEndsAt, Date date, Date startsAt, Date endsAt, String notes, int[] breaks, boolean validateFatigue){

        super(eventBridge);

        mDepartmentId = departmentId;
        mJobSiteId = jobSiteId;
        mUserId = userId;
        mShiftTemplateId = shiftTemplateId;
        mPositionId = positionId;
        mHideEndsAt = hideEndsAt;
        mDate = date;
        mStartsAt = startsAt;
        mEndsAt = endsAt;
        mNotes = notes;
        mBreaks = breaks;
        mValidateFatigue = validateFatigue;


    }

    @Override
    public Map<?, ?> doInBackground(Void... params){
        try {
            // Argument order follows the API method, not the constructor: positionId comes before
            // userId here.
            return getApp().getApiManager().departmentsAPI().createScheduledShift(mDepartmentId,   mJobSiteId,   mPositionId,   mUserId,   mShiftTemplateId,   mHideEndsAt,   mDate,   mStartsAt,   mEndsAt,   mNotes,   mBreaks, mValidateFatigue);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            // A request that could not be built is logged and yields a null result instead of an
            // exception.
            return null;
        }
    }

    @Override
    public boolean parseResponse(String jsonString){

        // The created shift arrives wrapped under this key in the reply.
        final String SHIFT_ROOT_KEY = "shift";

        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();

        try{
            JsonNode rootNode = objectMapper.readTree(jsonString);

            // A missing key makes get return null, and that null is passed on to saveSingleToDB.
            ScheduledShiftAbstract.saveSingleToDB((rootNode.get(SHIFT_ROOT_KEY)));

            return true;

        }catch (JsonProcessingException error){
            LogHelper.e(getClass().getName(), error.getMessage(), error);
        }
        catch (IOException error){
            LogHelper.e(getClass().getName(), error.getMessage(), error);
        }

        return false;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        // Posts the same success event as CreateAvailableShift, so listeners cannot tell from the
        // event which kind of shift was created.
        postToEventBridge(Events.CreateShiftSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable(){
        postToEventBridge(Events.CreateShiftError.create(MessageUtil.getNoNetworkErrorMessage()));

        // Returning true marks the missing-network case as handled once the error event is posted.
        return true;
    }

    @Override
    protected Events.FatigueError createFatigueErrorEvent(String fatigueMessage) {

        return Events.FatigueError.create(fatigueMessage);
    }


}
