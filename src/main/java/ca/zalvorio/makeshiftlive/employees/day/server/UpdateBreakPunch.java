/*
 * Sends an edited break punch's id, start time and end time to the server, then reports the
 * outcome as events on the event bridge. doInBackground makes the request through the app's API
 * manager. parseResponse stores the reply's "break_punch" object in the local database. The
 * completion, no-network and error hooks each post an UpdateBreakPunch event. The BreakPunch
 * passed to the constructor supplies the request values and is also the instance refreshed and
 * posted on completion.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class UpdateBreakPunch extends MSLiveServerCall<Void, Void, Map<?, ?>> {

	private static final String TAG = UpdateBreakPunch.class.getName();
	private BreakPunch mBreakPunch;

	public UpdateBreakPunch(EventBridge bridge, BreakPunch breakPunch) {
		super(bridge);
		mBreakPunch = breakPunch;
	}

	@Override
	public Map<?, ?> doInBackground(Void... params) {
		try {
			// If building the request throws a JSONException, the exception is logged and null is
			// returned instead of a result map.
			return getApp().getApiManager().breakPunchesAPI().updateBreakPunch(mBreakPunch.getId(), mBreakPunch.getStartsAt(), mBreakPunch.getEndsAt());
		} catch (JSONException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	@Override
	public boolean parseResponse(final String jsonData) {
		ObjectMapper mapper = JacksonHelper.getObjectMapper();
		try {
			JsonNode root = mapper.readTree(jsonData);
			// root.get yields null when the reply has no "break_punch" field, and that null is
			// passed to saveOneToDB unchanged.
			BreakPunchAbstract.saveOneToDB(root.get("break_punch"));
			return true;
		} catch (JsonProcessingException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}
		return false;
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		// The held punch is refreshed before posting, so subscribers receive the constructor's
		// instance in its refreshed state.
		mBreakPunch.refresh();
		postToEventBridge(Events.UpdateBreakPunchComplete.create(mBreakPunch));
	}

	@Override
	protected boolean onNoNetworkAvailable() {
		// Offline failures and server failures both reach subscribers as UpdateBreakPunchError,
		// here carrying the generic no-network message.
		postToEventBridge(Events.UpdateBreakPunchError.create(MessageUtil.getNoNetworkErrorMessage()));
		return true;
	}

	@Override
	protected void onError(String errorMessage, int responseCode) {
		super.onError(errorMessage, responseCode);
		// The event carries the inherited mErrorMessage field, read after super.onError has run,
		// rather than the errorMessage parameter.
		postToEventBridge(Events.UpdateBreakPunchError.create(mErrorMessage));
	}
}
