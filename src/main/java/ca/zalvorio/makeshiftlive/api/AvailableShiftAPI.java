/*
 * Client for the "available_shifts" endpoint, which lists shifts and reads, deletes or assigns one
 * by ID. Each ID-based call appends "/" and the ID to getAPIUrl, and assignment also adds
 * "/assign" and a JSON body.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableShiftAPI extends AbstractAPI {
    private static final String USER_ID_PARAM = "user_id";
    private static final String SOURCE_PARAM = "source";
    private static final String META_PARAM = "meta";
    private static final String FATIGUE_VALIDATE_PARAM = "fatigue_validate";

    public AvailableShiftAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    /**
     * The list request goes to the endpoint root with no query parameters.
     */
    public HashMap<String, Object> getAvailableShifts() throws JSONException {

        return getResponse(RequestUtil.HttpRequestMethod.GET, getAPIUrl());
    }

    public HashMap<String, Object> deleteAvailableShift(long availableShiftId) throws JSONException {
        String url = getAPIUrl();
        // The long ID is appended as decimal text, so 57 gives ".../57".
        url += "/" + availableShiftId;

        return getResponse(RequestUtil.HttpRequestMethod.DELETE, url);
    }

    public HashMap<String, Object> assignAvailableShift(long assignedToUserId, String source, long availableShiftId, boolean fatigueValidate) throws JSONException {
        String url = getAPIUrl();
        url += "/" + availableShiftId + "/assign";

        JSONObject params = new JSONObject();
        params.put(USER_ID_PARAM, assignedToUserId);
        params.put(SOURCE_PARAM, source);

        // The validation flag sits inside a nested meta object, so for user 42 with the flag on,
        // the body is {"user_id":42,"source":...,"meta":{"fatigue_validate":true}}.
        JSONObject meta = new JSONObject();
        meta.put(FATIGUE_VALIDATE_PARAM, fatigueValidate);

        params.put(META_PARAM, meta);

        return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
    }

    /**
     * Uses the same URL as deleteAvailableShift, but sent as a GET.
     */
    public HashMap<String, Object> getAvailableShiftDetails(long availableShiftId) throws JSONException {
        String url = getAPIUrl();
        url += "/" + availableShiftId;

        return getResponse(RequestUtil.HttpRequestMethod.GET, url);
    }

    @Override
    protected String getEndPoint() {
        return "available_shifts";
    }
}
