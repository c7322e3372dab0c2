/*
 * Asks the server for a photo upload URL and passes it to a subclass through abstract callbacks.
 * Callers subclass it, usually anonymously, implement onSuccess(String) and onFailure(String), and
 * then execute it. parseResponse stores the "url" field, onSuccess forwards it, and both a server
 * error and a missing network reach onFailure.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * Abstract base class for getting the upload URL from the server. Instance invoked to execute method
 * then registers a callback for completion handling.
 */
public abstract class RequestPhotoUploadTicket  extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = RequestPhotoUploadTicket.class.getName();
    private String mUrl;

    public RequestPhotoUploadTicket() {
        // No event bridge is passed, so results reach callers only through the two abstract
        // callbacks.
        super(null);
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().uploadTicketAPI().requestPhotoUploadTicket();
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
            // Only the "url" field is read; the rest of the response is ignored.
            mUrl = rootNode.get("url").asText();
            return true;
        } catch (IOException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
            return false;
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // Forwards the URL kept by parseResponse to the subclass callback, after the superclass
        // success handling.
        onSuccess(mUrl);
    }

    abstract public void onSuccess(String url);

    @Override
    protected void onError(String errorMessage, int httpStatusCode) {
        super.onError(errorMessage, httpStatusCode);
        // The subclass receives the inherited mErrorMessage as left by super.onError, not the raw
        // errorMessage argument.
        onFailure(mErrorMessage);
    }

    abstract public void onFailure(String errorMessage);

    @Override
    protected boolean onNoNetworkAvailable() {
        onFailure(MessageUtil.getNoNetworkErrorMessage());
        return true;
    }
}
