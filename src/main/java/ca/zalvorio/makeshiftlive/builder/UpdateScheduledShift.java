/*
 * Sends an edit of an existing scheduled shift to the server and stores the shift that comes back.
 * The constructor captures every field of the edit, and doInBackground forwards them unchanged to
 * the shifts API. parseResponse reads the shift object from the reply JSON and saves it to the
 * database. The success, no-network and fatigue hooks turn the outcome into events posted on the
 * bridge.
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

public class UpdateScheduledShift extends FatigueMSLiveServerCall {

    /**
     * Set once in the constructor and passed unchanged to the API call; mBreaks is handed over as
     * the same array the caller supplied.
     */
    private long mScheduledShiftId;
    private long mDepartmentId;
    private long mJobSiteId;
    private long mShiftTemplateId;
    private String mShiftTemplateName;
    private long mPositionId;
    private Date mStartsAt;
    private Date mEndsAt;
    private String mNotes;
    private boolean mHideEndsAt;
    private int[] mBreaks;
    private boolean mValidateFatigue;

    public UpdateScheduledShift(EventBridge bridge, long scheduledShiftId, long departmentId, long jobSiteId,
                                long shiftTemplateId, String shiftTemplateName, long positionId, Date startsAt, Date endsAt,
                                String notes, boolean hideEndsAt, int[] breaks, boolean validateFatigue) {

        super(bridge);
        mScheduledShiftId = scheduledShiftId;
        mDepartmentId = departmentId;
        mJobSiteId = jobSiteId;
        mShiftTemplateId = shiftTemplateId;
        mShiftTemplateName = shiftTemplateName;
        mPositionId = positionId;
        mStartsAt = startsAt;
        mEndsAt = endsAt;
        mNotes = notes;
        mHideEndsAt = hideEndsAt;
        mBreaks = breaks;
        mValidateFatigue = validateFatigue;
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
            // Only the "shift" member of the reply is saved; if it is missing, JsonNode.get
            // returns null and that null goes to saveSingleToDB.
            JsonNode root = objectMapper.readTree(response);
            JsonNode jsonNode = root.get("shift");
            ScheduledShiftAbstract.saveSingleToDB(jsonNode);
            // Returns true only when reading and saving finish without an IOException.
            // JsonProcessingException is caught first because it is a subclass of IOException;
            // both branches log the error and fall through to false.
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?,?> doInBackground(Void... params) {
        try {
            // A JSONException raised while the request is built is logged and turned into a null
            // result rather than thrown.
            return getApp().getApiManager().getShiftsAPI().updateScheduledShift(mScheduledShiftId, mDepartmentId,
                    mJobSiteId, mShiftTemplateId, mShiftTemplateName, mPositionId, mStartsAt, mEndsAt, mNotes,
                    mHideEndsAt, mBreaks, mValidateFatigue);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // The inherited success handling runs first, then UpdateShiftSuccess is posted for
        // listeners on the bridge.
        postToEventBridge(Events.UpdateShiftSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // Reports the missing network as an UpdateShiftError that carries the shared no-network
        // message, then returns true.
        postToEventBridge(Events.UpdateShiftError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected Events.FatigueError createFatigueErrorEvent(String errorMessage) {
        // Supplies a plain FatigueError event for the fatigue message that is handed in.
        return Events.FatigueError.create(errorMessage);
    }

}
