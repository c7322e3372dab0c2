/*
 * Fetches the signed-in user's profile from the server and stores it locally. doInBackground asks
 * the user API for the profile, and parseResponse reads the JSON text of the reply. It saves
 * locations, departments, positions, the user and any job sites to the local database, then copies
 * the feature flags under meta.features into preferences. The outcome is posted to the EventBridge
 * given at construction: ProfileSuccess on success, and GenericError when there is no network or
 * the call fails.
 */
package ca.zalvorio.makeshiftlive.core;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * Retrieves profile data from the server
 */
public class GetProfile extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = GetProfile.class.getSimpleName();
    private static final String CHAT_BOT_ENABLED = "allow_makeshift_chat";

    /**
     * Starts from the stored preference. If the response has no chat flag, or the flag is JSON
     * null, the same value is written back unchanged.
     */
    private boolean enableChatBotFeature = PreferencesUtil.getIsChatBotEnabled();

    /**
     * Creates an instance of the GetProfile class
     * @param eventBridge The event bus that should be used to post the results of the server call
     */
    public GetProfile(EventBridge eventBridge) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();

        try {
            JsonNode jsonNode = mapper.readTree(response);
            // The feature flags read below come from the nested meta.features object, not from the
            // top level of the response.
            JsonNode featureFlags = jsonNode.get("meta").get("features");

            JsonNode userNode = jsonNode.get("user");
            JsonNode departmentsNode = jsonNode.get("departments");
            JsonNode locationNode = jsonNode.get("locations");
            JsonNode positionsNode = jsonNode.get("positions");
            JsonNode jobSitesNode = jsonNode.get("job_sites");

            LocationAbstract.saveToDB(locationNode);
            DepartmentAbstract.saveToDB(departmentsNode);
            PositionAbstract.saveToDB(positionsNode);
            UserAbstract.saveOneToDB(userNode, true);
            // job_sites is the only section checked for presence. A response without it leaves the
            // job site save out entirely.
            if (jobSitesNode != null) {
                JobSiteAbstract.saveToDB(jobSitesNode);
            }

            // Jackson's asBoolean coerces the node: JSON true gives true, and a number gives true
            // when it is nonzero, so these four flags accept more than strict booleans.
            PreferencesUtil.setTimeAndAttendanceEnabled(featureFlags.get("time_and_attendance").asBoolean());
            PreferencesUtil.setUseBadgeIdForKiosk(featureFlags.get("use_badge_id").asBoolean());
            PreferencesUtil.setPhotoPunchesEnabled(featureFlags.get("enable_photo_punches").asBoolean());
            PreferencesUtil.setAllowTimeOffRequests(featureFlags.get("allow_time_off_requests").asBoolean());
            // For example, "allow_makeshift_chat": null keeps the previous value instead of
            // coercing it to false.
            if (featureFlags.has(CHAT_BOT_ENABLED) && !featureFlags.get(CHAT_BOT_ENABLED).isNull()) {
                enableChatBotFeature = featureFlags.get(CHAT_BOT_ENABLED).asBoolean();
            }
            PreferencesUtil.setChatBotEnabled(enableChatBotFeature);
            // Unlike the flags above, this one accepts only a real JSON boolean. A string "true"
            // or a missing key falls back to the default stored in preferences.
            boolean defaultExchangesEnabled = PreferencesUtil.getDefaultExchangesEnabledValue();
            JsonNode allowExchangesNode = featureFlags.get("allow_exchanges_and_drops");
            PreferencesUtil.setExchangesEnabled(allowExchangesNode != null && allowExchangesNode.isBoolean() ? allowExchangesNode.asBoolean()
                    : defaultExchangesEnabled);

            // Authenticated department ids come from the same departments node that was just
            // saved.
            PreferencesUtil.updateAuthenticatedDepartmentIds(departmentsNode);

            // Returns true only after every save and flag write has run. Jackson read failures are
            // logged and fall through to return false.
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
        // A JSONException from the API call is logged and turns into a null result.
        try {
            return getApp()
                    .getApiManager()
                    .userAPI()
                    .getProfile();
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }

        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.ProfileSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        super.onError(errorMessage, errorCode);
        // Posts the inherited mErrorMessage field rather than the parameter, and reads it only
        // after super.onError has run.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
