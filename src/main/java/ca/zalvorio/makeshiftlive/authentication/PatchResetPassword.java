/*
 * Sends a new password together with a reset token through the shared server-call base. On success
 * it posts ResettPasswordSuccess; a failed request or a missing network posts a GenericError to
 * the bridge instead.
 */
package ca.zalvorio.makeshiftlive.authentication;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

import org.json.JSONException;

public class PatchResetPassword extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = PatchResetPassword.class.getSimpleName();

    private String mPassword;
    private String mResetToken;

    public PatchResetPassword(EventBridge eventBridge, String password, String resetToken) {
        super(eventBridge);

        mPassword = password;
        mResetToken = resetToken;
    }

    @Override
    public Map<?, ?> doInBackground(final Void... params) {
        // A JSONException from the API call is logged, and null is returned in place of a response
        // map.
        try {
            return getApp().getApiManager().passwordAPI().resetPassword(mPassword, mResetToken);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    public boolean parseResponse(String json) {
        // The response body is not read, so reaching this point counts as success.
        return true;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // The success event is posted only after the base class has finished its own success
        // handling.
        postToEventBridge(Events.ResettPasswordSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String error, int statusCode) {
        super.onError(error, statusCode);
        // Same pattern as the other calls: super.onError runs first, then mErrorMessage is posted
        // as a GenericError.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
