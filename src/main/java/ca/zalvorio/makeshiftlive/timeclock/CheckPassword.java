/*
 * Sends a password check to the server and reports the outcome on the event bridge given to the
 * constructor. doInBackground calls the auth API's passwordCheck, and parseResponse accepts the
 * response without reading it. Success, error and no-network each post a CheckPassword success or
 * error event.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * Check Password Call to server with event subscribers notified on completion
 */
public class CheckPassword extends MSLiveServerCall<Void, Void, Map<?,?>> {

    private final String mPassword;

    public CheckPassword(EventBridge eventBridge, String password){
        super(eventBridge);
        this.mPassword = password;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            // A JSONException while building the request is logged, and null is returned in place
            // of a response map.
            return getApp().getApiManager().authAPI().passwordCheck(mPassword);
        } catch (JSONException e) {
            LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    public boolean parseResponse(String response) {
        // The body is never inspected, so nothing from a successful check is saved.
        return true;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.CheckPasswordSuccess.create());
    }

    @Override
    protected void onError(String errorMessage, int httpStatusCode) {
        super.onError(errorMessage,httpStatusCode);
        // Posts the inherited mErrorMessage as it stands after super.onError has run, not the
        // errorMessage argument.
        postToEventBridge(Events.CheckPasswordError.create(mErrorMessage));
    }

    @Override
    protected boolean onNoNetworkAvailable(){
        postToEventBridge(Events.CheckPasswordError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }
}
