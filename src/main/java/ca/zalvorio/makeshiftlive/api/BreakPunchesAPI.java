/*
 * Client for the "break_punches" endpoint, which updates or deletes one break punch by ID. Times
 * are sent as whole seconds since the Unix epoch.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakPunchesAPI extends AbstractAPI {
    private static final String STARTS_AT_PARAM = "starts_at";
    private static final String ENDS_AT_PARAM = "ends_at";

    public BreakPunchesAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> updateBreakPunch(long punchId, Date startsAt, Date endsAt) throws JSONException {
        String url = getAPIUrl();
        url += "/" + punchId;
        JSONObject params = new JSONObject();

        // TimeUnit.convert truncates, so 1,700,000,000,999 ms becomes 1,700,000,000 s. startsAt
        // must not be null.
        long startsAtSeconds = TimeUnit.SECONDS.convert(startsAt.getTime(), TimeUnit.MILLISECONDS);
        params.put(STARTS_AT_PARAM, startsAtSeconds);

        // A null end leaves ends_at out of the body entirely instead of sending null.
        if (endsAt != null) {
            long endsAtSeconds = TimeUnit.SECONDS.convert(endsAt.getTime(), TimeUnit.MILLISECONDS);
            params.put(ENDS_AT_PARAM, endsAtSeconds);
        }

        return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
    }

    /**
     * Sends a DELETE with no body to the punch's own URL.
     */
    public HashMap<String, Object> deleteBreakPunch(long punchId) throws JSONException {
        String url = getAPIUrl();
        url += "/" + punchId;

        return getResponse(RequestUtil.HttpRequestMethod.DELETE, url);
    }

    @Override
    protected String getEndPoint() {
        return "break_punches";
    }
}
