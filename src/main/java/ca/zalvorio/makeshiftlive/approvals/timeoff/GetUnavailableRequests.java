package ca.zalvorio.makeshiftlive.approvals.timeoff;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailableRequestAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UnavailableTypeAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * Fetches the first page of time-off requests awaiting approval and stores them with their users
 * and the time-off types.
 */
public class GetUnavailableRequests extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "GetUnavailableRequests";

    private static final int FIRST_PAGE = 1;

    public GetUnavailableRequests(EventBridge eventBridge) {
        super(eventBridge);
    }

    @Override
    public boolean parseResponse(String response) {
        ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        try {
            JsonNode tree = objectMapper.readTree(response);

            JsonNode unavailableRequests = tree.get("unavailable_requests");
            JsonNode users = tree.get("users");
            JsonNode unavailableTypes = tree.get("unavailable_types");

            // Full sync: stored requests missing from this page are removed.
            UnavailableRequestAbstract.saveToDB(unavailableRequests);
            UserAbstract.insertForTimeOffToDB(users);
            // Stored types missing from the response are disabled, so their requests ask for a type.
            UnavailableTypeAbstract.saveToDbAndResetEnabled(unavailableTypes);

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
        return getApp().getApiManager()
                .unavailableRequestAPI()
                .getUnavailableRequests(FIRST_PAGE, Constants.PAGE_SIZE);
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // TimeoffFragment reloads its adapter on this event.
        postToEventBridge(Events.TimeOffSuccess.create());
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // TimeoffFragment uses it to register for the adapter's next data-loaded callback.
        postToEventBridge(Events.GetTimeOffComplete.create());
    }
}
