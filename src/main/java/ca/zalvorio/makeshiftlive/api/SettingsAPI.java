/*
 * Client for the user's settings resource. getSettings reads it, updateSettings sends a partial
 * update and acceptTerms sets the terms flag. Both writes PUT to the same URL with a body of the
 * form {"settings":{...}}, so only the keys included are sent.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;
import ca.zalvorio.makeshiftlive.data.generated.Settings;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsAPI extends AbstractAPI {

  /**
   * Wrapper key shared by both write bodies.
   */
  private static final String SETTINGS_NODE = "settings";
  private static final String APPROVALS_KEY = "approvals";
  private static final String EXCEPTIONS_KEY = "exceptions";
  private static final String REGULAR_PUNCHES_KEY = "regular_punches";
  private static final String LATE_PUNCHES_KEY = "late_punches";
  private static final String MISSING_CLOCK_OUT_KEY = "missing_clock_out";
  private static final String PUSH_CONSENT_KEY = "makeshift_live_push_consent";
  private static final String LOCALE_KEY = "locale";
  private static final String ACCEPTED_TOS = "accepted_tos";

  public SettingsAPI(String baseURL, String version, OkHttpClient client) {
    super(baseURL, version, client);
  }

  protected String getEndPoint() {
    return "settings";
  }

  public HashMap<String, Object> getSettings() throws JSONException {
    String url = getAPIUrl();
    return getResponse(RequestUtil.HttpRequestMethod.GET, url);
  }

  public HashMap<String, Object> updateSettings(Settings settings) throws JSONException {
    String url = getAPIUrl();

    // Each setting is added only when it is non-null. A Settings object with only the locale set
    // sends {"settings":{"locale":...}}, and one with every field null sends {"settings":{}}.
    JSONObject settingsObject = new JSONObject();

    if (settings.getApprovals() != null) {
      settingsObject.put(APPROVALS_KEY, settings.getApprovals());
    }

    if (settings.getExceptions() != null) {
      settingsObject.put(EXCEPTIONS_KEY, settings.getExceptions());
    }

    if (settings.getRegularPunches() != null) {
      settingsObject.put(REGULAR_PUNCHES_KEY, settings.getRegularPunches());
    }

    if (settings.getLatePunches() != null) {
      settingsObject.put(LATE_PUNCHES_KEY, settings.getLatePunches());
    }

    if (settings.getMissingClockOut() != null) {
      settingsObject.put(MISSING_CLOCK_OUT_KEY, settings.getMissingClockOut());
    }

    // Push consent is sent under makeshift_live_push_consent, a key that does not match the
    // getter's name.
    if (settings.getPushConsent() != null) {
      settingsObject.put(PUSH_CONSENT_KEY, settings.getPushConsent());
    }

    if (settings.getLocale() != null) {
      settingsObject.put(LOCALE_KEY, settings.getLocale());
    }

    JSONObject params = new JSONObject();
    params.put(SETTINGS_NODE, settingsObject);

    return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
  }

  public HashMap<String, Object> acceptTerms() throws JSONException {
    String url = getAPIUrl();

    JSONObject settingsObject = new JSONObject();

    // accepted_tos is always sent as true; nothing in this class sends false.
    settingsObject.put(ACCEPTED_TOS, true);

    JSONObject params = new JSONObject();
    params.put(SETTINGS_NODE, settingsObject);

    return getResponse(RequestUtil.HttpRequestMethod.PUT, url, params.toString());
  }
}
