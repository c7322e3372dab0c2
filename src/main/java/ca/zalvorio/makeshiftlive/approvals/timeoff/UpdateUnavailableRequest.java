/*
 * Server call that changes the type of a time-off request. doInBackground sends the request id and
 * type id through the API. parseResponse stores the returned unavailable_request object in the
 * local database. The outcome hooks post either TimeOffUpdateSuccess or a TimeOffError carrying
 * the request id, which TimeoffFragment.onError uses to clear that row's button state and reload.
 */
package ca.zalvorio.makeshiftlive.approvals.timeoff;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailableRequestAbstract;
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

public class UpdateUnavailableRequest extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private final static String TAG = "UpdateUnavailableRequest";

    private long mRequestId;
    private long mTypeId;

    public UpdateUnavailableRequest(EventBridge bridge, long requestId, long typeId) {
        super(bridge);

        mRequestId = requestId;
        mTypeId = typeId;
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode jsonNode = mapper.readTree(response);
            UnavailableRequestAbstract.saveSingleToDB(jsonNode.get("unavailable_request"));
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... voids) {
        // A JSONException is logged and the call returns null.
        try {
            return getApp().getApiManager()
                    .unavailableRequestAPI()
                    .updateTimeOffType(mRequestId, mTypeId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.TimeOffUpdateSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.TimeOffError.create(MessageUtil.getNoNetworkErrorMessage(), mRequestId));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int statusCode) {
        super.onError(errorMessage, statusCode);
        // The error event carries the request id as well as the message, so the matching row's
        // button state can be removed.
        postToEventBridge(Events.TimeOffError.create(mErrorMessage, mRequestId));
    }
}
