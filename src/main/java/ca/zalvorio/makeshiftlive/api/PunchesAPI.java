/*
 * Client for editing punches and adding break punches. Times are sent as whole Unix seconds; the
 * start time is required and the end time is optional. updatePunch PUTs to the punch URL, and
 * createBreakPunch POSTs to its break_punches sub-path.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PunchesAPI extends AbstractAPI {

  private static final String PUNCHED_IN_AT_PARAM = "punched_in_at";
  private static final String PUNCHED_OUT_AT_PARAM = "punched_out_at";
  private static final String STARTS_AT_PARAM = "starts_at";
  private static final String ENDS_AT_PARAM = "ends_at";

  public PunchesAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  protected String getEndPoint() {
    return "punches";
  }

  public HashMap<String, Object> updatePunch(long punchId, Date punchedInAt, Date punchedOutAt)
      throws JSONException {
    String url = getAPIUrl() + "/" + punchId;

    JSONObject params = new JSONObject();
    // punchedInAt must be non-null. getTime()/1000 truncates, so 59999 ms is sent as 59.
    params.put(PUNCHED_IN_AT_PARAM, punchedInAt.getTime() / 1000);

    //only add punched out at if not null
    if (punchedOutAt != null) {
      params.put(PUNCHED_OUT_AT_PARAM, punchedOutAt.getTime() / 1000);
    }

    return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
  }

  public HashMap<String, Object> createBreakPunch(long punchId, Date startsAt, Date endsAt)
      throws JSONException {
    String url = getAPIUrl() + "/" + punchId + "/break_punches";

    JSONObject params = new JSONObject();
    // startsAt must be non-null. A null endsAt sends only starts_at.
    params.put(STARTS_AT_PARAM, startsAt.getTime() / 1000);

    //only add ends at if not null
    if (endsAt != null) {
      params.put(ENDS_AT_PARAM, endsAt.getTime() / 1000);
    }

    return getResponse(RequestUtil.HttpRequestMethod.POST, url, params.toString());
  }
}
