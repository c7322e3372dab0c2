/*
 * Starts a break on an existing punch by calling the timeclock API's breakPunchIn with the punch
 * and user ids. It then saves the returned break punch and announces the result on the event
 * bridge. parseResponse keeps the saved row's id in mBreakPunchId, and onSuccess then sends that
 * id in a TimeClockBreakPunchInSuccess event. Server errors and a missing network both post
 * TimeClockBreakPunchInError.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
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
 * CreateTimeclockBreakPunch Call to server with event subscribers notified on completion
 */
public class CreateTimeclockBreakPunch extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = CreateTimeclockBreakPunch.class.getName();

    private long mPunchId;
    private long mUserId;
    /**
     * Holds the id returned by BreakPunchAbstract.saveOneToDB; it stays 0 until parseResponse gets
     * that far.
     */
    private long mBreakPunchId;

    public CreateTimeclockBreakPunch(EventBridge eventBridge, long punchId, long userId) {
        super(eventBridge);
        mPunchId = punchId;
        mUserId = userId;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().timeclockAPI().breakPunchIn(mPunchId,mUserId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode rootNode = mapper.readTree(response);
            // The break punch is read from the "break_punch" key; get returns null when that key
            // is absent, and that null goes straight to saveOneToDB.
            JsonNode breakPunchNode = rootNode.get("break_punch");

            mBreakPunchId = BreakPunchAbstract.saveOneToDB(breakPunchNode);

            return true;

        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        // Reached only after a parse or read failure has been logged; false reports the response
        // as not parsed.
        return false;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.TimeClockBreakPunchInSuccess.create(mBreakPunchId));
    }

    @Override
    protected void onError(String errorMessage, int httpStatusCode) {
        super.onError(errorMessage, httpStatusCode);
        // Sends the inherited mErrorMessage as left by super.onError, not the raw errorMessage
        // argument.
        postToEventBridge(Events.TimeClockBreakPunchInError.create(mErrorMessage));
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.TimeClockBreakPunchInError.create(MessageUtil.getNoNetworkErrorMessage()));
        // Posts the shared no-network message as a break-in error and returns true.
        return true;
    }
}
