/*
 * Fetches the user's settings from the server on a background thread. The settings API returns the
 * result, or null if a JSONException is logged. parseResponse reads the response's "settings" node
 * and stores it through Settings.saveToDB. onSuccess posts SettingsSuccess, which SettingsFragment
 * handles by reloading its views from the database.
 */
package ca.zalvorio.makeshiftlive.settings;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetSettings extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "GetSettings";

    public GetSettings(EventBridge eventBridge) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        try{
            JsonNode parent = mapper.readTree(response);
            // If the "settings" key is missing, Jackson's get() returns null, and that null is
            // what saveToDB receives.
            JsonNode child = parent.get("settings");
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
            return getApp().getApiManager().settingsAPI().getSettings();
        } catch(JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.SettingsSuccess.create());
    }

}
