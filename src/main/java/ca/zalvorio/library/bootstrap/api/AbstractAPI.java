/*
 * Wraps an OkHttp client for one versioned endpoint and turns each call into a map holding the
 * status code and body text, the shape ServerCall reads. The constructor gets the endpoint from
 * getEndPoint() before any subclass field is initialised, so an override must not depend on those
 * fields.
 */
package ca.zalvorio.library.bootstrap.api;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractAPI {
    private String mBaseURL;
    private String mVersion;
    private String mEndPoint;

    private OkHttpClient mClient;

    public AbstractAPI(String baseURL, String version, OkHttpClient client) {
        mBaseURL = baseURL;
        mVersion = version;
        mClient = client;
        mEndPoint = getEndPoint();
    }

    protected abstract String getEndPoint();

    protected String getAPIUrl() {
        // For example, base "b", version "v1" and endpoint "items" give "b/v1/items".
        return mBaseURL + '/' + mVersion + '/' + mEndPoint;
    }

    protected final HashMap<String, Object> getResponse(
            RequestUtil.HttpRequestMethod httpRequestMethod, String url) {
        return getResponse(httpRequestMethod, url, null);
    }

    protected final HashMap<String, Object> getResponse(
            RequestUtil.HttpRequestMethod httpRequestMethod, String url, String json) {
        Request request;

        if (json == null) {
            request = RequestUtil.createRequest(httpRequestMethod, url);
        } else {
            request = RequestUtil.createRequest(httpRequestMethod, url, json);
        }

        HashMap<String, Object> result = new HashMap<>();
        try {
            Response response = mClient.newCall(request).execute();
            result.put(ServerCall.STATUS_CODE, response.code());
            // The whole body is read into a string here.
            result.put(ServerCall.CONTENT, response.body().string());
        } catch (IOException ex) {
            // On an IOException only the status code is stored and CONTENT is left out.
            result.put(ServerCall.STATUS_CODE, ServerCall.GENERIC_CONNECTION_ERROR_CODE);
        }

        return result;
    }
}
