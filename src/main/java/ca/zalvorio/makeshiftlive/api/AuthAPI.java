/*
 * Client for the "auth" endpoint, covering sign in, sign out and password check. Each call builds
 * its URL from getAPIUrl plus a fixed suffix.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAPI extends AbstractAPI {
    private static final String EMAIL_PARAM = "email";
    private static final String PASSWORD_PARAM = "password";

    public AuthAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> login(String email, String password) throws JSONException {
        String url = getAPIUrl();
        url += "/sign_in";

        // Credentials travel in a JSON body rather than in the URL, as an object with email and
        // password keys.
        JSONObject params = new JSONObject();
        params.put(EMAIL_PARAM, email);
        params.put(PASSWORD_PARAM, password);

        return getResponse(RequestUtil.HttpRequestMethod.POST, url, params.toString());
    }

    public HashMap<String, Object> logout(boolean keepUserDevice) {
        String url = getAPIUrl();
        // The flag goes into the query string as true or false, for example
        // "/sign_out?keep_user_device=false".
        url += "/sign_out?keep_user_device=" + keepUserDevice;
        return getResponse(RequestUtil.HttpRequestMethod.DELETE, url);
    }

    public HashMap<String, Object> passwordCheck(String password) throws JSONException {
        String url = getAPIUrl();
        url += "/check";

        // Only the password is sent, in a PUT body to the "/check" suffix.
        JSONObject params = new JSONObject();
        params.put(PASSWORD_PARAM, password);

        return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
    }

    @Override
    protected String getEndPoint() {
        return "auth";
    }
}
