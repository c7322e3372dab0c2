/*
 * Downloads the full list of exchanges and the shifts, users, departments and job sites they refer
 * to, and writes them all to the local database. doInBackground calls the exchange list API, and
 * parseResponse reads a JSON response string into a Jackson tree and saves each section. A
 * successful save posts ExchangeSuccess, which makes ExchangesFragment reload its adapter from the
 * database. Completion posts GetExchangesComplete, which registers the fragment as the adapter's
 * one-shot handler.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ExchangeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetExchanges extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "GetExchanges";

    public GetExchanges(EventBridge eventBridge) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
			JsonNode tree = objectMapper.readTree(response);

			// A missing key gives null from Jackson's get; only job_sites is checked before
			// saving.
			JsonNode exchanges = tree.get("exchanges");
            JsonNode shifts = tree.get("shifts");
            JsonNode users = tree.get("users");
            JsonNode departments = tree.get("departments");
            JsonNode jobSites = tree.get("job_sites");

            // Exchanges are saved through saveToDB, while the related records use
            // insert-or-replace.
            ExchangeAbstract.saveToDB(exchanges);
            ScheduledShiftAbstract.insertOrReplaceOnlyToDB(shifts);
            UserAbstract.insertOrReplaceUserOnlyToDB(users);
            DepartmentAbstract.insertOrReplaceToDB(departments);

            // job_sites may be absent, in which case no job-site records are written.
            if(jobSites != null){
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
            return getApp().getApiManager().exchangeAPI().getExchanges();
        } catch (JSONException e) {
            // A JSONException from the API call is logged, and null is returned.
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        postToEventBridge(Events.ExchangeSuccess.create());
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Posted in onComplete, separately from the success event.
        postToEventBridge(Events.GetExchangesComplete.create());
    }
}
