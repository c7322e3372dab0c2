/*
 * Lists, approves, declines and retypes unavailability requests on the unavailable_requests
 * resource. Each action addresses a request as getAPIUrl() plus "/" plus its id. That one URL is
 * used with PUT to approve, DELETE to decline and PATCH to change the type.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UnavailableRequestAPI extends AbstractAPI {

    // Params
    private static final String UNAVAILABLE_TYPE_ID_PARAM = "unavailable_type_id";

    public UnavailableRequestAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> getUnavailableRequests(int page, int perPage) {
        // The paging values are ints, so they are joined straight into the query without encoding.
        // Page 2 with 25 per page gives ?page_number=2&page_size=25.
        String requestUrl = this.getAPIUrl() + "?page_number=" + page + "&page_size=" + perPage;

        return this.getResponse(RequestUtil.HttpRequestMethod.GET, requestUrl);
    }

    public HashMap<String, Object> approveTimeOff(long id) {
        String requestURL = this.getAPIUrl() + "/" + id;

        // Approval is a PUT with no body; the URL alone identifies the request.
        return this.getResponse(RequestUtil.HttpRequestMethod.PUT, requestURL);
    }

    public HashMap<String, Object> declineTimeOff(long id) {
        String requestURL = this.getAPIUrl() + "/" + id;

        return this.getResponse(RequestUtil.HttpRequestMethod.DELETE, requestURL);
    }

    public HashMap<String, Object> updateTimeOffType(long id, long timeOffTypeId) throws JSONException {
        String requestURL = this.getAPIUrl() + "/" + id;

        JSONObject request = new JSONObject();
        // The PATCH body holds only unavailable_type_id.
        request.put(UNAVAILABLE_TYPE_ID_PARAM, timeOffTypeId);

        return this.getResponse(RequestUtil.HttpRequestMethod.PATCH, requestURL, request.toString());
    }

    @Override
    protected String getEndPoint() {
        return "unavailable_requests";
    }
}
