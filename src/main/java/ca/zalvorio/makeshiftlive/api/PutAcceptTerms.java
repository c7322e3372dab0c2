/*
 * Background server call that records acceptance of the terms through SettingsAPI.acceptTerms. A
 * failure posts a generic error event and marks the terms as not agreed locally. A missing network
 * posts a no-network message instead. Any response that reaches parseResponse counts as success.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import org.json.JSONException;

public class PutAcceptTerms extends MSLiveServerCall<Void, Void, java.util.Map<?, ?>> {

  static final String TAG = PutAcceptTerms.class.getSimpleName();
  public PutAcceptTerms(EventBridge eventBridge) {
    super(eventBridge);
  }

  @Override
  public java.util.Map<?, ?> doInBackground(Void... params) {

    java.util.Map<?, ?> resultMap = null;

    try {
      // If building the body throws a JSONException, it is logged and null is returned.
      resultMap =  getApp().getApiManager().settingsAPI().acceptTerms();
    } catch (JSONException e) {
      LogHelper.e(TAG, e.getLocalizedMessage(), e);
    }

    return resultMap;
  }

  @Override
  protected boolean onNoNetworkAvailable() {
    postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
    return true;
  }

  @Override
  protected void onError(String response, int code) {
    super.onError(response, code);

    postToEventBridge(Events.GenericError.create(mErrorMessage));

    // The local agreement flag is reset only after the error event has been posted.
    MakeShiftLiveApp.getTermsUtil().agreedToTerms(false);
  }

  @Override
  public boolean parseResponse(java.lang.String response) {
    //negative responses are handled so assume if you made it here, things are good.
    return true;
  }

}
