/*
 * Server-call base for requests that the server may reject with a fatigue conflict. On error it
 * first looks for a fatigue error in the response. If one is found, it posts the event built by
 * the subclass's createFatigueErrorEvent. Otherwise it falls back to the parent's error handling
 * and posts a generic error with the parsed message.
 */
package ca.zalvorio.makeshiftlive.api;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FatigueMSLiveServerCall extends MSLiveServerCall<Void, Void, java.util.Map<?, ?>> {

  private static final String ERROR_TYPE = "error_type";
  private static final String FATIGUE_ERROR_TYPE = "FatigueConflictError";
  private static final String OPTIONS = "options";

  protected abstract Events.FatigueError createFatigueErrorEvent(String message);

  public FatigueMSLiveServerCall(EventBridge eventBridge) {
    super(eventBridge);
  }

  @Override
  protected void onError(String response, int code) {
    //first check for the fatigue error type
    String fatigueError = parseFatigueError(response);
    if (fatigueError == null) {
      super.onError(response,code);
      postToEventBridge(Events.GenericError.create(mErrorMessage));
    } else {
      // This branch skips super.onError, so the parent never sets mErrorMessage for fatigue
      // errors.
      postToEventBridge(createFatigueErrorEvent(fatigueError));
    }
  }


  protected String parseFatigueError(String response) {
    if (response == null) {
      return null;
    }

    try {
      JSONObject json = new JSONObject(response);
      // A fatigue error needs both top-level options and error_message, and options.error_type
      // must equal FatigueConflictError. error_message is then read as an array.
      if (json.has(OPTIONS) && json.has(ERROR_MESSAGE)) {
        JSONObject options = json.getJSONObject(OPTIONS);
        if (options.has(ERROR_TYPE) && FATIGUE_ERROR_TYPE.equals(options.getString(ERROR_TYPE))) {
          //join errors into a string
          JSONArray errorMessages = json.getJSONArray(ERROR_MESSAGE);
          String errorString = "";
          // Messages are joined with newlines, so ["A","B"] gives "A\nB". An empty array returns
          // an empty, non-null string, which still takes the fatigue path.
          for(int i = 0 ; i < errorMessages.length(); i++) {
            if (errorString.length() > 0) {
              errorString += "\n";
            }
            errorString += errorMessages.getString(i);
          }
          return errorString;
        }
      }
    } catch (JSONException e) {
      // A non-array error_message or malformed JSON ends up here and returns null, which sends
      // onError down the generic path.
      LogHelper.e(this.getClass().getName(), e.getLocalizedMessage());
    }

    return null;
  }
}
