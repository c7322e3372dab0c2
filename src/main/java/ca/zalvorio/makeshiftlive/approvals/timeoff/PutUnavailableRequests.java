package ca.zalvorio.makeshiftlive.approvals.timeoff;

import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

/**
 * Approves one time-off request on the server, then deletes the local row with the same id.
 */
public class PutUnavailableRequests extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    long mRequestId;

    public PutUnavailableRequests(EventBridge eventBridge, long requestId) {
        super(eventBridge);
        mRequestId = requestId;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        return getApp().getApiManager()
                .unavailableRequestAPI()
                .approveTimeOff(mRequestId);
    }

    @Override
    public boolean parseResponse(String response) {
        // The response body is not used. Success alone drives the local delete.
        return true;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // The local row is deleted before the event is posted, so a listener reloading from the
        // database no longer sees it.
        deleteUnavailableRequest();
        postToEventBridge(Events.TimeOffApproveSuccess.create(mRequestId, true));
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // The error carries the request id so listeners can clear that row's button state.
        postToEventBridge(Events.TimeOffError.create(MessageUtil.getNoNetworkErrorMessage(), mRequestId));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int statusCode) {
        super.onError(errorMessage, statusCode);
        postToEventBridge(Events.TimeOffError.create(mErrorMessage, mRequestId));
    }

    public void deleteUnavailableRequest() {
        MakeShiftLiveApp.getApp()
                .getDAOSession()
                .getUnavailableRequestDao()
                .deleteByKey(mRequestId);
    }
}
