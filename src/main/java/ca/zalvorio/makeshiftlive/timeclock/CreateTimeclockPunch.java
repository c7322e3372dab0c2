/*
 * Punches a user in, either against a scheduled shift or manually against a department with an
 * optional job site and position, then stores the punch the server returns. The constructor used
 * decides the mode: a non-null shift makes doInBackground call punchInShift, otherwise it calls
 * punchInManual. parseResponse saves the "punch" node and keeps its id, which onSuccess passes to
 * the CompletionHandler. Errors and a missing network go to the handler's onFailure. No event
 * bridge is given to the superclass, so the handler is the only channel for the result; if it is
 * null when the call finishes, the outcome is dropped.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * PunchIn Call to server with a completion handler notified on completion
 */
public class CreateTimeclockPunch extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    static final String TAG = "CreateTimeclockPunch";

    private ScheduledShift mShift;
    private long mDepartmentId;
    /**
     * Boxed so that null can mean "not chosen"; punchInManual receives null unless setJobSiteId
     * was called, and the same holds for mPositionId with setPositionId.
     */
    private Long mJobSiteId;
    private Long mPositionId;
    private final long mUserId;
    private String mPhotoUrl;
    /**
     * Filled with the "punch" id in parseResponse; it is 0 before then.
     */
    private long mPunchId;

    interface CompletionHandler {
        void onSuccess(long punchId);
        void onFailure(String errorMessage);
    }

    private CompletionHandler mCompletionHandler;

    public CreateTimeclockPunch(ScheduledShift shift, long userId, String photoUrl) {
        super(null);
        this.mJobSiteId = null;
        this.mPositionId = null;
        this.mUserId = userId;
        this.mShift = shift;
        this.mPhotoUrl = photoUrl;
    }

    public CreateTimeclockPunch(long departmentId, long userId, String photoUrl) {
        super(null);
        this.mShift = null;
        this.mJobSiteId = null;
        this.mPositionId = null;
        this.mUserId = userId;
        this.mDepartmentId = departmentId;
        this.mPhotoUrl = photoUrl;
    }

    public void setJobSiteId(long jobsiteId){
        this.mJobSiteId = jobsiteId;
    }

    public void setPositionId(long positionId){
        this.mPositionId = positionId;
    }

    public void setCompletionHandler(CompletionHandler handler) {
        mCompletionHandler = handler;
    }


    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // A non-null shift takes priority, and the department id and optional ids are then
            // ignored.
            if (this.mShift != null){
                return getApp().getApiManager().timeclockPunchInAPI().punchInShift(mShift, mUserId, mPhotoUrl);
            }else{
                return getApp().getApiManager().timeclockPunchInAPI().punchInManual(mDepartmentId, mJobSiteId, mPositionId, mUserId, mPhotoUrl);
            }

        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode rootNode = mapper.readTree(response);
            JsonNode punchNode = rootNode.get("punch");
            PunchAbstract.saveOneToDB(punchNode);
            // The id is read from the same node that was just saved, so the handler gets the id of
            // the stored punch.
            mPunchId = punchNode.get("id").asLong();
            return true;

        } catch (JsonProcessingException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        }
        // Reached only after a logged parse or read failure; false marks the response as not
        // parsed.
        return false;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        if (mCompletionHandler != null) {
            mCompletionHandler.onSuccess(mPunchId);
        }
    }

    @Override
    protected void onError(String errorMessage, int httpStatusCode) {
        super.onError(errorMessage, httpStatusCode);

        if (mCompletionHandler != null) {
            // The handler receives the inherited mErrorMessage as left by super.onError.
            mCompletionHandler.onFailure(mErrorMessage);
        }
    }

    @Override
    protected boolean onNoNetworkAvailable(){
        if (mCompletionHandler != null) {
            // The shared no-network message is reported as a failure, and true is returned
            // regardless of whether a handler is set.
            mCompletionHandler.onFailure(MessageUtil.getNoNetworkErrorMessage());
        }

        return true;
    }
}
