/*
 * Sends a Settings object to the server in the background and stores the server's returned
 * "settings" node through Settings.saveToDB. It reports the outcome on the event bridge. Success
 * posts SettingsUpdateSuccess. A missing network or a server error both post GenericError, which
 * the language dialog and SettingsFragment subscribe to.
 */
package ca.zalvorio.makeshiftlive.settings;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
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

public class PostSettings extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "PostSettings";
    /**
     * Only the fields the caller set are sent. The language dialog fills only the locale; the
     * toggle listener fills the five notification flags and push consent.
     */
    private Settings mSetting;

    public PostSettings(EventBridge eventBridge, Settings setting) {
        super(eventBridge);
        mSetting = setting;
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try{
            JsonNode parent = mapper.readTree(response);
            JsonNode child = parent.get("settings");
            // The server's response, not mSetting, is what is stored. Later reads from the
            // database therefore reflect the server's view of the settings.
            Settings.saveToDB(child);
            return true;
        } catch (JsonProcessingException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().settingsAPI().updateSettings(mSetting);
        } catch(JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.SettingsUpdateSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // The no-network message is sent as a GenericError, so subscribers handle it the same way
        // as a server failure.
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        super.onError(errorMessage, errorCode);
        // mErrorMessage is an inherited field, read after the base class has handled the error.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
