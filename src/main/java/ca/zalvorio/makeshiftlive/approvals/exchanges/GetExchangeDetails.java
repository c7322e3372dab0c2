/*
 * Fetches the details of one exchange from the server and stores every related record in the local
 * database. doInBackground makes the API call for the exchange id given to the constructor, and
 * parseResponse reads a JSON response string into a Jackson tree and saves each section.
 * parseResponse returns true only after all the saves have run. On success an
 * ExchangeDetailsSuccess event is posted.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ExchangeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetExchangeDetails extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "GetExchangeDetails";
    long mExchangeId;

    public GetExchangeDetails(EventBridge eventBridge, long exchangeId) {
        super(eventBridge);
        mExchangeId = exchangeId;
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
			JsonNode tree = objectMapper.readTree(response);

			// Jackson's get returns null for a missing key; only job_sites is checked before
			// saving, and the other nodes are passed on as read.
			JsonNode exchange = tree.get("exchange");
            JsonNode shifts = tree.get("shifts");
            JsonNode users = tree.get("users");
            JsonNode department = tree.get("department");
            JsonNode positions = tree.get("positions");
            JsonNode userPositions = tree.get("user_positions");
            JsonNode jobSites = tree.get("job_sites");

            // The exchange is saved as a single record, the other nodes through each type's own
            // bulk insert or replace.
            ExchangeAbstract.saveSingleToDB(exchange);
            ScheduledShiftAbstract.insertOrReplaceOnlyToDB(shifts);
            UserAbstract.insertOrReplaceUserOnlyToDB(users);
            DepartmentAbstract.saveSingleToDB(department);
            PositionAbstract.saveToDB(positions);
            PositionUserDetail.saveToDB(userPositions);

            // job_sites is optional; when the key is absent, no job-site records are written.
            if (jobSites != null) {
                JobSiteAbstract.insertOrReplaceToDB(jobSites);
            }

			return true;
		} catch (JsonProcessingException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			LogHelper.e(TAG, e.getMessage(), e);
		}

        return false;
    }

    @Override
    public Map<?, ?> doInBackground(Void... voids) {
        try {
            return getApp().getApiManager().exchangeAPI().getExchangeDetails(mExchangeId);
        } catch (JSONException e) {
            // A JSONException from the API call is logged, and null is returned as the result.
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        // The base success handling runs before the event is posted.
        super.onSuccess();
        postToEventBridge(Events.ExchangeDetailsSuccess.create());
    }
}
