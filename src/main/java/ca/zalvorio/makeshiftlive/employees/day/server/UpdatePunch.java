/*
 * Pushes a changed punch's id and its punched-in and punched-out times to the server, then turns
 * the outcome into UpdatePunch events on the event bridge. doInBackground sends the request
 * through the punches API. parseResponse writes the reply's "punch" object to the local database.
 * onComplete refreshes the same Punch instance before posting it, while the offline and error
 * hooks post UpdatePunchError. Log tags come from the runtime class name.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.PunchAbstract;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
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

public class UpdatePunch extends MSLiveServerCall<Void, Void, Map<?, ?>> {

	private Punch mPunch;

	public UpdatePunch(EventBridge bus, Punch punch) {
		super(bus);
		mPunch = punch;
	}

	@Override
	public boolean parseResponse(final String jsonData) {
		ObjectMapper mapper = JacksonHelper.getObjectMapper();
		try {
			JsonNode root = mapper.readTree(jsonData);
			// If the reply has no "punch" field, root.get returns null and that null goes to
			// saveOneToDB as is.
			PunchAbstract.saveOneToDB(root.get("punch"));
			return true;
		} catch (JsonProcessingException e) {
			LogHelper.e(getClass().getName(), e.getMessage(), e);
		} catch (IOException e) {
			LogHelper.e(getClass().getName(), e.getMessage(), e);
		}
		return false;
	}

	@Override
	public Map<?, ?> doInBackground(Void... params) {
		try {
			// A JSONException from building the request is logged with its localized message, and
			// the method falls through to return null.
			return getApp().getApiManager().punchesAPI().updatePunch(mPunch.getId(), mPunch.getPunchedInAt(), mPunch.getPunchedOutAt());
		} catch (JSONException e) {
			LogHelper.e(getClass().getName(), e.getLocalizedMessage(), e);
		}
		return null;
	}

	@Override
	protected void onComplete() {
		super.onComplete();
		mPunch.refresh();
		postToEventBridge(Events.UpdatePunchComplete.create(mPunch));
	}

	@Override
	protected boolean onNoNetworkAvailable() {
		// A missing network is reported through the same UpdatePunchError event as server errors,
		// with the standard no-network text.
		postToEventBridge(Events.UpdatePunchError.create(MessageUtil.getNoNetworkErrorMessage()));
		return true;
	}

	@Override
	protected void onError(String errorMessage, int responseCode) {
		super.onError(errorMessage, responseCode);
		// The posted message is the inherited mErrorMessage, read after super.onError, not the
		// errorMessage argument.
		postToEventBridge(Events.UpdatePunchError.create(mErrorMessage));
	}
}
