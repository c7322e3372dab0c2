/*
 * Client for exchange requests built on the inherited getResponse helper. The list is a GET on the
 * collection. Detail, decline and approve all target the same per-exchange URL and differ only by
 * HTTP method: GET, DELETE and PUT.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAPI extends AbstractAPI {

  private static final String FATIGUE_VALIDATE_PARAM = "fatigue_validate";
  private static final String META_PARAM = "meta";

  public ExchangeAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  protected String getEndPoint() {
    return "exchanges";
  }

  // get the exchanges
  public HashMap<String, Object> getExchanges() throws JSONException {
    String url = getAPIUrl();
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  /**
   * getExchangeDetails
   * Returns detailed information about an exchange.
   */
  public HashMap<String, Object> getExchangeDetails(long exchangeId) throws JSONException {
    String url = getAPIUrl() + "/" + exchangeId;
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  /**
   * Declining is a DELETE with no body, sent to the same URL as getExchangeDetails.
   */
  public HashMap<String, Object> declineExchange(long exchangeId) throws JSONException {
    String url = getAPIUrl() + "/" + exchangeId;
    return getResponse(RequestUtil.HttpRequestMethod.DELETE, url);
  }

  /**
   * Approval sends no exchange fields, only {"meta":{"fatigue_validate":flag}}, so the flag is the
   * one input that changes the request body.
   */
  public HashMap<String, Object> approveExchange(long exchangeId, boolean fatigueValidate) throws JSONException {
    String url = getAPIUrl() + "/" + exchangeId;

    JSONObject params = new JSONObject();

    JSONObject meta = new JSONObject();
    meta.put(FATIGUE_VALIDATE_PARAM, fatigueValidate);

    params.put(META_PARAM, meta);

    return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
  }
}
