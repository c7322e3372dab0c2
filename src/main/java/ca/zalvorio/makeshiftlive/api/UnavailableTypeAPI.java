/*
 * Fetches the list of unavailability types with a single GET on the unavailable_types URL. No
 * query parameters or body are sent, and the response map from the inherited getResponse is
 * returned unchanged.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class UnavailableTypeAPI extends AbstractAPI {

    public UnavailableTypeAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> getUnavailableTypes() throws JSONException {
        String requestURL = this.getAPIUrl();

        return this.getResponse(RequestUtil.HttpRequestMethod.GET, requestURL);
    }

    @Override
    protected String getEndPoint() {
        return "unavailable_types";
    }
}
