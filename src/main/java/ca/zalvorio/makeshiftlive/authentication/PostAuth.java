/*
 * Logs in with a username and password through the shared server-call base. On success the
 * response is mapped to a User, whose auth token is set on the API manager and also stored
 * encrypted, and LoginSuccessEvent is posted. Failures are sorted by what the error JSON holds. A
 * 403 with an email in options posts OnUnsubscribedAuthFail. An auth failure with non-empty
 * options posts OnWrongAppAuthFail. Anything else posts a GenericError. The one-argument
 * constructor leaves the credentials null; LoginActivity uses it only to route OpenID error
 * responses through this error handling.
 */
package ca.zalvorio.makeshiftlive.authentication;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAuth extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = PostAuth.class.getSimpleName();

    private String mUsername;
    private String mPassword;

    public PostAuth(EventBridge eventBridge) {
        super(eventBridge);
    }

    public PostAuth(EventBridge eventBridge, String username, String password) {
        super(eventBridge);

        mUsername = username;
        mPassword = password;
    }

    @Override
    public boolean parseResponse(String json) {
        // Returns true only after the token has been stored; a body Jackson cannot read is logged
        // and returns false.
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {
            final JsonNode root = mapper.readTree(json);

            //Let's try to get a user instance out of that json
            final User user = mapper.convertValue(root, User.class);
            // The token is held on the API manager for this session and saved encrypted for later
            // launches, the same two steps as LoginActivity.loggedInWithToken.
            getApp().getApiManager().setAuthToken(user.getAuthenticationToken());
            AuthTokenStore.encryptAndStoreAuthToken(user.getAuthenticationToken());
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(final Void... params) {
        try {
            // A JSONException from the login call is logged, and null is returned in place of a
            // response map.
            return getApp().getApiManager().authAPI().login(mUsername, mPassword);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.LoginSuccessEvent.create());
    }

    @Override
    protected void onError(String error, int statusCode) {
        super.onError(error, statusCode);
        // A 403 goes to process403 to look for the unsubscribed case; every other status code
        // posts mErrorMessage as a GenericError.
        if (statusCode == 403) {
            process403(error);
        } else {
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }
    }

    @Override
    protected boolean onAuthFail(String error) {
        if (error != null) {
            // A non-empty options object must hold store_url, app_store_id and app_name, and it
            // marks a wrong-app login. If any key is missing, a generic error is posted.
            mErrorMessage = parseFail(error);

            JSONObject options = extractOptions(error);
            // For example, an options object holding store_url, app_store_id and app_name posts
            // the wrong-app event, while a missing or empty options object posts a GenericError. A
            // null error posts nothing, but true is still returned.
            if (options != null && options.length() != 0) {
                try {
                    String appUrl = options.getString("store_url");
                    String appId = options.getString("app_store_id");
                    String appName = options.getString("app_name");
                    postToEventBridge(Events.OnWrongAppAuthFail.create(mErrorMessage, appUrl, appId, appName));
                } catch (JSONException e) {
                    LogHelper.e(TAG, e.getLocalizedMessage(), e);
                    postToEventBridge(Events.GenericError.create(mErrorMessage));
                }
            } else {
                postToEventBridge(Events.GenericError.create(mErrorMessage));
            }
        }
        return true; // 'error' has the json
    }

    /**
     * Returns null when the error is null, is not a JSON object, or has no "options" object
     * (getJSONObject throws when the key is missing or holds something else); the parse failure is
     * logged.
     */
    private JSONObject extractOptions(String error) {
        JSONObject options = null;
        if (error != null) {
            try {
                JSONObject jsonObj = new JSONObject(error);
                options = jsonObj.getJSONObject("options");
            } catch (JSONException e) {
                LogHelper.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        return options;
    }

    /**
     * Posts mErrorMessage as left by super.onError. Unlike onAuthFail, an empty options object
     * still enters the try block, where the missing "email" key leads to a GenericError.
     */
    private void process403(String error) {
        JSONObject options = extractOptions(error);
        if (options != null) {
            try {
                String email = options.getString("email");
                postToEventBridge(Events.OnUnsubscribedAuthFail.create(mErrorMessage, email));
            } catch (JSONException e) {
                LogHelper.e(TAG, e.getLocalizedMessage(), e);
                postToEventBridge(Events.GenericError.create(mErrorMessage));
            }
        } else {
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // Posts nothing and returns false, unlike the other calls here, which post a GenericError
        // and return true.
        return false;
    }
}
