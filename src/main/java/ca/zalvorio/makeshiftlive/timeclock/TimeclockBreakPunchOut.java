/*
 * Ends a break on a punch by calling the timeclock API's breakPunchOut with the punch id, user id
 * and photo URL, then saves the returned break punch. The result goes only to a CompletionHandler,
 * since no event bridge is passed to the superclass. onSuccess gives the handler the saved break
 * punch id, while errors and a missing network call its onFailure. If no handler is set, the
 * outcome is not reported.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * TimeclockBreakPunchOut Call to server with a completion handler notified on completion
 */
public class TimeclockBreakPunchOut  extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = TimeclockBreakPunchOut.class.getName();

    private long mPunchId;
    private long mUserId;
    /**
     * Set from BreakPunchAbstract.saveOneToDB in parseResponse; it is 0 until then.
     */
    private long mBreakPunchId;
    /**
     * Not checked here, so a null photo URL reaches breakPunchOut as given.
     */
    private String mPhotoUrl;

    interface CompletionHandler {
        void onSuccess(long breakPunchId);

        void onFailure(String errorMessage);
    }

    private CompletionHandler mCompletionHandler;

    public TimeclockBreakPunchOut(long punchId, long userId, String photoUrl) {
        super(null);
        mPunchId = punchId;
        mUserId = userId;
        mPhotoUrl = photoUrl;
    }


    public void setCompletionHandler(CompletionHandler handler) {
        mCompletionHandler = handler;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().timeclockAPI().breakPunchOut(mPunchId, mUserId, mPhotoUrl);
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
            // get returns null when "break_punch" is missing, and that value goes straight to
            // saveOneToDB.
            JsonNode breakPunchNode = rootNode.get("break_punch");

            mBreakPunchId = BreakPunchAbstract.saveOneToDB(breakPunchNode);

            return true;

        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        // Reached only after a logged parse or read failure; false marks the response as not
        // parsed.
        return false;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        if (mCompletionHandler != null) {
            mCompletionHandler.onSuccess(mBreakPunchId);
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
    protected boolean onNoNetworkAvailable() {
        if (mCompletionHandler != null) {
            // Reports the shared no-network message to the handler, if one is set, and returns
            // true either way.
            mCompletionHandler.onFailure(MessageUtil.getNoNetworkErrorMessage());
        }
        return true;
    }
}
