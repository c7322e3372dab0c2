/*
 * Deletes one available shift on the server as a background call and reports the outcome on the
 * event bridge. Success posts AvailableShiftDeleteSuccess, and the no-network and error paths each
 * post a GenericError.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import org.json.JSONException;

public class DeleteAvailableShift extends MSLiveServerCall<Void, Void, java.util.Map<?, ?>> {
    final static String TAG = "DeleteAvailableShift";
    long mAvailableShiftId;

    public DeleteAvailableShift(EventBridge bridge, Long shiftId) {
        super(bridge);
        // The boxed id is unboxed here, so a null shiftId throws at construction.
        mAvailableShiftId = shiftId;
    }

    @Override
    public java.util.Map<?, ?> doInBackground(Void... params) {
        try {
            // A JSON failure is logged and returned as a null result instead of propagating.
            return getApp().getApiManager().availableShiftAPI().deleteAvailableShift(mAvailableShiftId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    public boolean parseResponse(String response) {
        // The response body is not inspected; any response counts as parsed.
        return true;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.AvailableShiftDeleteSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String message, int errorCode) {
        super.onError(message, errorCode);
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
