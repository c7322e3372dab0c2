/*
 * Client for password recovery. requestEmail POSTs {"email":...} and resetPassword PATCHes the new
 * password with the reset token. Both go to the same endpoint URL and return the parsed response
 * map.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordAPI extends AbstractAPI {

  private static final String EMAIL_PARAM = "email";
  private static final String PASSWORD_PARAM = "password";
  private static final String RESET_PASSWORD_TOKEN = "reset_password_token";

  public PasswordAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  protected String getEndPoint() {
    return "password";
  }

  public HashMap<String, Object> requestEmail(String email) throws JSONException {
    JSONObject params = new JSONObject();
    params.put(EMAIL_PARAM, email);

    return getResponse(RequestUtil.HttpRequestMethod.POST, getAPIUrl(), params.toString());
  }

  public HashMap<String, Object> resetPassword(String password, String resetToken) throws JSONException {
    JSONObject params = new JSONObject();
    params.put(PASSWORD_PARAM, password);
    // Both values go into one flat body with no wrapping node. org.json drops null values, so a
    // null argument leaves its key absent.
    params.put(RESET_PASSWORD_TOKEN, resetToken);

    return getResponse(RequestUtil.HttpRequestMethod.PATCH, getAPIUrl(), params.toString());
  }
}
