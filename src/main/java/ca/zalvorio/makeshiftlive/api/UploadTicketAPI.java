/*
 * Requests a photo upload ticket by sending a bodyless POST to the upload_ticket URL. The response
 * map from getResponse is returned as is, and nothing in it is inspected here.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class UploadTicketAPI extends AbstractAPI {


    public UploadTicketAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> requestPhotoUploadTicket() throws JSONException {
        String requestUrl = this.getAPIUrl();

        return this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl);
    }

    @Override
    protected String getEndPoint() {
        return "upload_ticket";
    }
}
