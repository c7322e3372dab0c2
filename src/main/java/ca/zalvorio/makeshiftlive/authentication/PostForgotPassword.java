/*
 * Asks the server to send a password-reset email for one address and reports the outcome on the
 * event bridge. The address is stored at construction, and doInBackground sends it through the
 * password API. Success posts ForgetPasswordRequestSuccess, while no network or a server error
 * posts ForgetPasswordRequestError with a message.
 */
package ca.zalvorio.makeshiftlive.authentication;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

import org.json.JSONException;

public class PostForgotPassword extends MSLiveServerCall<Void, Void, Map<?, ?>>{

    private final static String TAG = PostForgotPassword.class.getSimpleName();

    /**
     * Holds the value passed to the constructor as username; this is the value sent as the email
     * in the request.
     */
    private String mEmail;

    public PostForgotPassword(EventBridge eventBridge, String username) {
        super(eventBridge);

        mEmail = username;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params){
        try {
            // A JSONException while building the request is logged and turned into a null result
            // instead of being thrown.
            return getApp().getApiManager().passwordAPI().requestEmail(mEmail);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        // The success event carries no data, since parseResponse keeps nothing from the reply.
        postToEventBridge(Events.ForgetPasswordRequestSuccess.create());

    }

    @Override
    protected boolean onNoNetworkAvailable(){
        postToEventBridge(Events.ForgetPasswordRequestError.create(MessageUtil.getNoNetworkErrorMessage()));

        // Returning true marks the missing-network case as handled here, after the error event has
        // been posted.
        return true;
    }

    @Override
    protected void onError(String response, int statusCode) {
        super.onError(response, statusCode);

        // super.onError runs first, so anything it sets in mErrorMessage is in place before the
        // event is built.
        postToEventBridge(Events.ForgetPasswordRequestError.create(mErrorMessage));
    }

    @Override
    public boolean parseResponse(String response) {
        // The response body is never read; any reply that reaches parsing counts as parsed.
        return true;
    }

}
