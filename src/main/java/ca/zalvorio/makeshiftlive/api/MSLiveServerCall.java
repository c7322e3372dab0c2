/*
 * Base for the app's server calls; it reports outcomes as events on an optional EventBridge.
 * Completion, version lockout and auth failure each post their own event, and auth failure clears
 * stored user data first. Errors store the response's error_message in mErrorMessage for
 * subclasses to post. A missing network returns true and posts nothing unless a subclass overrides
 * it.
 */
package ca.zalvorio.makeshiftlive.api;

import android.content.res.Resources;

import ca.zalvorio.library.bootstrap.api.ServerCall;
import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result is a type parameter here. Subclasses bind it to java.util.Map<?, ?>.
 */
public abstract class MSLiveServerCall<Params, Progress, Result> extends ServerCall<Params, Progress, Result> {

  protected static final String ERROR_MESSAGE = "error_message";
  EventBridge mEventBridge;
  /**
   * Set only by onError. It stays null when the response is null, is not JSON or lacks
   * error_message.
   */
  protected String mErrorMessage;

  public MakeShiftLiveApp getApp() {
    return MakeShiftLiveApp.getApp();
  }

  public MSLiveServerCall(EventBridge eventBridge) {
    mEventBridge = eventBridge;
  }

  @Override
  protected void onComplete() {
    super.onComplete();
    postToEventBridge(Events.OnCompleteEvent.create());
  }

  @Override
  protected boolean onAppLockedOutVersion(String msg, int code) {
    postToEventBridge(Events.OnVersionLockout.create(msg));
    return true;
  }

  @Override
  protected boolean onNoNetworkAvailable() {
    return true;
  }

  @Override
  protected void onError(String response, int code) {
    super.onError(response,code);
    mErrorMessage = parseFail(response);
  }

  @Override
  protected boolean onAuthFail(String response) {
    // User data is cleared before the auth-fail event is posted, so listeners already see the
    // cleared state.
    PreferencesUtil.clearUserData(true);
    postToEventBridge(Events.OnAuthFail.create());
    return true;
  }

  protected String parseFail(String response) {
    if (response == null) {
      return null;
    }
    try {
      JSONObject json = new JSONObject(response);
      return json.getString(ERROR_MESSAGE);
    } catch (JSONException e) {
      LogHelper.e(this.getClass().getName(), e.getLocalizedMessage());
    }
    return null;
  }

  /**
   * A null bridge drops the event silently, so calls built without one still run.
   */
  protected void postToEventBridge(Object event) {
    if (mEventBridge != null) {
      mEventBridge.post(event);
    }
  }

  protected Resources getResources() {
    return MakeShiftLiveApp.getApp().getResources();
  }
}
