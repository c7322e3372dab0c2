/*
 * Wraps the kiosk_punches resource: reading an employee's punches, punching out, and starting and
 * ending a break. Calls on one punch append the punch id to getAPIUrl(), and break calls add
 * /start_break or /end_break after it. The user id travels in the JSON body for punch-out but in
 * the query string for break calls. Optional photos are nested as punch_photo.mugshot_url through
 * createPhotoObject.
 */
package ca.zalvorio.makeshiftlive.api;

import android.net.Uri;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeclockAPI extends AbstractAPI {

    // Params
    private static final String USER_ID_PARAM = "user_id";
    private static final String PUNCH_PHOTO_PARAM = "punch_photo";
    private static final String MUGSHOT_URL_PARAM = "mugshot_url";
    private static final String USER_LOOKUP_KEY = "user_lookup_key";

    public TimeclockAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    /**
     * Sends userLookup as the user_lookup_key query parameter. Uri.Builder percent-encodes the
     * value, so spaces or symbols in it do not break the URL.
     */
    public HashMap<String, Object> getPunchesForEmployee(String userLookup) throws JSONException {
        Uri.Builder builder = Uri.parse(this.getAPIUrl()).buildUpon();
        builder.appendQueryParameter(USER_LOOKUP_KEY, userLookup);

        return  this.getResponse(RequestUtil.HttpRequestMethod.GET, builder.toString());
    }

    /**
     * PUT /kiosk_punches/{punchId}. The body's user_id carries userId exactly as given. A null
     * imageUrl omits punch_photo entirely.
     */
    public HashMap<String, Object> punchOut(long punchId, long userId, String imageUrl) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + punchId;

        JSONObject requestBody = new JSONObject();
        requestBody.put(USER_ID_PARAM, userId);
        if(imageUrl != null) {
            // The photo is nested, giving a body like {"user_id": 7, "punch_photo":
            // {"mugshot_url": imageUrl}}.
            JSONObject mugshotObject = createPhotoObject(imageUrl);
            requestBody.put(PUNCH_PHOTO_PARAM, mugshotObject);
        }

        return this.getResponse(RequestUtil.HttpRequestMethod.PUT, requestUrl, requestBody.toString());
    }

    /**
     * A POST with no body; the user id is only a query parameter, giving a URL ending in
     * /42/start_break?user_id=7 for punch 42 and user 7.
     */
    public HashMap<String, Object> breakPunchIn(long punchId, long userId) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + punchId + "/start_break";

        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        builder.appendQueryParameter("user_id", String.valueOf(userId));

        requestUrl = builder.toString();

        return  this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl);
    }

    public HashMap<String, Object> breakPunchOut(long punchId, long userId, String imageUrl) throws JSONException {
        String requestUrl = this.getAPIUrl() + "/" + punchId + "/end_break";

        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        builder.appendQueryParameter("user_id", String.valueOf(userId));

        requestUrl = builder.toString();

        // With a photo, the POST carries a body holding only punch_photo. Without one, it uses the
        // bodyless request form, as breakPunchIn does.
        if(imageUrl != null) {
            JSONObject photo     = createPhotoObject(imageUrl);
            JSONObject body      = new JSONObject();
            body.put(PUNCH_PHOTO_PARAM, photo);

            return  this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl, body.toString());
        } else {
            return  this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl);
        }
    }

    /**
     * Shared by punchOut and breakPunchOut, so both build the same {"mugshot_url": imageUrl}
     * shape.
     */
    private JSONObject createPhotoObject(String imageUrl) throws JSONException {
        JSONObject mugshotURL = new JSONObject();
        mugshotURL.put(MUGSHOT_URL_PARAM, imageUrl);
        return mugshotURL;
    }

    @Override
    protected String getEndPoint() {
        return "kiosk_punches";
    }
}
