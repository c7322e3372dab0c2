/*
 * Wraps a single GET on the directory resource with no parameters and returns the parsed response
 * map from the inherited getResponse helper.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class DirectoryAPI extends AbstractAPI {

  public DirectoryAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  @Override
  protected String getEndPoint() {
    return "directory";
  }

  public HashMap<String, Object> getUsers() throws JSONException {
    String url = getAPIUrl();
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }
}
