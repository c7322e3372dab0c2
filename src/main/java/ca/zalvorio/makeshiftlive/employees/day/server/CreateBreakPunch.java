/*
 * Creates a break on the server for a given punch, then stores the returned break locally and
 * announces it. doInBackground sends the punch id with the start and end times. parseResponse
 * saves the returned break and records its id, and onComplete then loads that id to post a
 * CreateBreakPunchComplete event. Lack of network and server errors are reported as
 * CreateBreakPunchError events.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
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

public class CreateBreakPunch extends MSLiveServerCall<Void, Void, Map<?,?>> {

    private static final String TAG = CreateBreakPunch.class.getName();
    private Punch mPunch;
    private Date mStartAt;
    private Date mEndsAt;
    /**
     * Set by parseResponse and null until a response has been saved.
     */
    private Long mBreakPunchId;

    public CreateBreakPunch(EventBridge eventBridge, Punch punch, Date startAt, Date endsAt) {
        super(eventBridge);
        mPunch = punch;
        mStartAt = startAt;
        mEndsAt = endsAt;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // Returns the response map from the punches API; a JSON error while building the
            // request is logged and yields null.
            return getApp().getApiManager().punchesAPI().createBreakPunch(mPunch.getId(), mStartAt, mEndsAt);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {

            JsonNode rootNode = mapper.readTree(response);

            // The created break sits under the "break_punch" key; saveOneToDB writes it and
            // returns its local id.
            JsonNode breakPunchNode = rootNode.get("break_punch");

            mBreakPunchId = BreakPunchAbstract.saveOneToDB(breakPunchNode);

            return true;

        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        // Clears the punch's cached break list so that the next read loads the new break from the
        // database.
        mPunch.resetBreakPunches();

        BreakPunch breakPunch = MakeShiftLiveApp.getApp().getDAOSession().getBreakPunchDao().load(mBreakPunchId);

        // The completion event is posted only when the break can be found locally.
        if (breakPunch != null) {
            postToEventBridge(Events.CreateBreakPunchComplete.create(breakPunch));
        }
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // Reports the shared no-network message as a break error event.
        postToEventBridge(Events.CreateBreakPunchError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        // mErrorMessage comes from the base class and is posted after its own error handling has
        // run.
        super.onError(errorMessage, errorCode);
        postToEventBridge(Events.CreateBreakPunchError.create(mErrorMessage));
    }
}
