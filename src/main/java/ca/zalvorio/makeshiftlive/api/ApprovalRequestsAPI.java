/*
 * Client for the "approval_requests" endpoint; its one call issues a GET on the endpoint root.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class ApprovalRequestsAPI extends AbstractAPI {
    public ApprovalRequestsAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    /**
     * Sends a GET with no parameters and no body, and returns whatever map getResponse produces.
     */
    public HashMap<String, Object> getPendingApprovalsCount() throws JSONException {
        return getResponse(RequestUtil.HttpRequestMethod.GET, getAPIUrl());
    }

    @Override
    protected String getEndPoint() {
        return "approval_requests";
    }
}
