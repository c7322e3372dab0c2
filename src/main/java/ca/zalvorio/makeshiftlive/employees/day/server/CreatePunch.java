/*
 * Creates a punch-in on the server for a user, department and scheduled shift at a given time,
 * then saves the returned punch into the local database and posts a CreatePunchComplete event
 * carrying it. parseResponse stores the local punch id, which onComplete later loads. Lack of
 * network and server errors become CreatePunchError events.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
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

public class CreatePunch extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = CreatePunch.class.getName();
    private final long mDepartmentId;
    private final long mUserId;
    private final long mShiftId;
    private final Date mPunchedInAtDate;
    /**
     * Stays 0 until parseResponse saves a punch; onComplete treats 0 or below as no punch.
     */
    private long mPunchId;

    public CreatePunch(EventBridge eventBridge, long departmentId, long userId, long shiftId, Date punchedInAt) {
        super(eventBridge);
        mDepartmentId = departmentId;
        mUserId = userId;
        mShiftId = shiftId;
        mPunchedInAtDate = punchedInAt;
    }

    @Override
    public boolean parseResponse(String jsonString) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {
            JsonNode rootNode = mapper.readTree(jsonString);
            // The created punch is under the "punch" key; saveOneToDB writes it and returns its
            // local id.
            JsonNode punchNode = rootNode.get("punch");
            mPunchId = PunchAbstract.saveOneToDB(punchNode);
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(getClass().getName(), e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // Sends the department, user, shift id and punch-in time through the departments API;
            // a JSON error while building the request is logged and gives null.
            return getApp().getApiManager().departmentsAPI().createPunch(mDepartmentId, mUserId, mShiftId, mPunchedInAtDate);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        Punch createdPunch = null;

        // With no saved id the event still goes out, carrying a null punch, so listeners must
        // accept null.
        if (mPunchId > 0) {
            createdPunch = MakeShiftLiveApp.getApp().getDAOSession().getPunchDao().load(mPunchId);

            // A positive id that loads nothing is logged together with every request input to help
            // trace the mismatch; the event then carries null.
            if (createdPunch == null) {
                LogHelper.e(TAG, "Unable to find punch that was just created  with: " +
                        "departmentId = [" + mDepartmentId + "], " +
                        "userId = [" + mUserId + "], " +
                        "shiftId = [" + mShiftId + "], " +
                        "punchedInAtDate = [" + mPunchedInAtDate + "]");
            }
        }

        postToEventBridge(Events.CreatePunchComplete.create(createdPunch));
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // Uses the shared no-network message.
        postToEventBridge(Events.CreatePunchError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        // mErrorMessage from the base class is posted after the base error handling runs.
        super.onError(errorMessage, errorCode);
        postToEventBridge(Events.CreatePunchError.create(mErrorMessage));
    }
}
