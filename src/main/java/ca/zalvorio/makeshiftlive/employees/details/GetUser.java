/*
 * Fetches one user's full profile content from the server, stores it locally and then signals
 * success. doInBackground requests the content for mUserId. parseResponse splits the reply into
 * locations, departments, job sites, skills, positions, the user and that user's position details,
 * and writes each to the database. onSuccess posts GetUserSuccess, which EmployeeDetailsFragment
 * subscribes to so it can reload and redraw.
 */
package ca.zalvorio.makeshiftlive.employees.details;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.Skill;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetUser extends MSLiveServerCall<Void, Void, Map<?, ?>> {

	static final String TAG = "GetUser";
	long mUserId;

	public GetUser(EventBridge bridge, long userId) {
		super(bridge);
		mUserId = userId;
	}

	@Override
	public boolean parseResponse(String jsonResponse) {

		ObjectMapper mapper = JacksonHelper.getObjectMapper();

		try {

			JsonNode root = mapper.readTree(jsonResponse);

			// root.get returns null for any absent field; only job_sites is checked, and every
			// other section goes to its save method exactly as returned.
			JsonNode locations = root.get("locations");
			JsonNode departments = root.get("departments");
			JsonNode job_sites = root.get("job_sites");
			JsonNode positions = root.get("positions");
			JsonNode user_positions = root.get("user_positions");
			JsonNode user = root.get("user");
			JsonNode skills = root.get("skills");

			Location.insertAndReplaceToDB(locations);
			Department.insertOrReplaceToDB(departments);
			if (job_sites != null) {
				JobSite.insertOrReplaceToDB(job_sites);
			}
			Skill.insertOrReplaceToDB(skills);
			Position.saveToDB(positions);
			User.saveOneToDB(user);
			// The requested user id is passed with the user_positions node so the saved position
			// details are tied to this user.
			PositionUserDetail.saveToDB(user_positions, mUserId);

			return true;

		} catch (JsonProcessingException e) {
			// A reply that readTree cannot parse is logged here, and the method reports false.
			LogHelper.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}

		return false;
	}

	@Override
	public Map<?, ?> doInBackground(Void... voids) {
		try {
			// A JSONException while building the request is logged, and null is returned instead
			// of a result map.
			return getApp().getApiManager().userAPI().getUserContent(mUserId);
		} catch (JSONException e) {
			LogHelper.e(TAG, e.getLocalizedMessage(), e);
		}
		return null;
	}

	@Override
	protected void onSuccess() {
		super.onSuccess();
		postToEventBridge(Events.GetUserSuccess.create());
	}
}
