/*
 * Sends one punch-out request for an existing punch, optionally with a photo URL, and reports the
 * outcome to a CompletionHandler. doInBackground makes the API call, and parseResponse reads the
 * JSON reply and saves its "punch" object to the local database. The overridden success, error and
 * no-network callbacks pass the result on to the handler, if one is set.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class TimeclockPunchOut extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = TimeclockPunchOut.class.getSimpleName();

    private final long mPunchId;
    private final long mUserId;
    private final String mPhotoUrl;
    private CompletionHandler mCompletionHandler;

    public TimeclockPunchOut(long punchId, long userId, String photoUrl) {
        super(null);

        mUserId = userId;
        mPunchId = punchId;
        mPhotoUrl = photoUrl;
    }

    public void setCompletionHandler(CompletionHandler completionHandler) {
        mCompletionHandler = completionHandler;
    }

    /**
     * Executed on a background thread, this method makes a single punch out call
     * to the API and returns the result in the form of a Map
     * @param params not used
     * @return Map representing the response from the API, or null on error
     */
    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // mPhotoUrl is null when there is no photo, which is how the request chain calls it.
            return getApp().getApiManager().timeclockAPI().punchOut(mPunchId, mUserId, mPhotoUrl);
        } catch (JSONException e) {
            LogHelper
                    .e(this.getClass().getName(), e.getLocalizedMessage(), e);
        }
        // Reached only when the call throws JSONException.
        return null;
    }

    @Override
    public boolean parseResponse(String jsonResponse) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode mapResponse = objectMapper.readTree(jsonResponse);
            // Only the "punch" node is stored, and true is returned once the save returns without
            // throwing.
            PunchAbstract.saveOneToDB(mapResponse.get("punch"));
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(this.getClass().getName(), e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(this.getClass().getName(), e.getMessage(), e);
        }

        // Returned when the reply cannot be read as JSON.
        return false;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        if(mCompletionHandler != null) {
            // Reports the punch id this request was built with, not an id read from the reply.
            mCompletionHandler.onSuccess(mPunchId);
        }
    }

    @Override
    protected void onError(String errorMessage, int status) {
        super.onError(errorMessage, status);

        if(mCompletionHandler != null) {
            // Passes the base class's mErrorMessage rather than the errorMessage argument, so the
            // handler sees whatever super.onError left in that field.
            mCompletionHandler.onFailure(mErrorMessage);
        }
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        if(mCompletionHandler != null) {
            // The handler gets the shared no-network message instead of a server error.
            mCompletionHandler.onFailure(MessageUtil.getNoNetworkErrorMessage());
        }

        return true;
    }

    //
    // Completion handler interface
    //

    interface CompletionHandler {
        void onSuccess(long punchId);
        void onFailure(String errorMessage);
    }
}
