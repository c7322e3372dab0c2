/*
 * Server call that fetches every directory user, stores the "users" array locally and then posts
 * GetDirectoryUsersComplete. EmployeesAllFragment handles that event by reloading its adapter. A
 * JSONException from the request is logged and yields a null response.
 */
package ca.zalvorio.makeshiftlive.employees.all;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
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

public class GetDirectoryUsers extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    public GetDirectoryUsers(EventBridge aBridge)
    {
        super(aBridge);
    }

    @Override
    public Map<?, ?> doInBackground(Void... aParams)
    {
        Map<?, ?> lResponse = null;

        try
        {
            lResponse = this.getApp().getApiManager().directoryAPI().getUsers();
        }
        catch(JSONException aEx)
        {
            LogHelper.e(this.getClass().getName(), aEx.getLocalizedMessage(), aEx);
        }

        return lResponse;
    }

    @Override
    public boolean parseResponse(String aResponse) {
        ObjectMapper lMapper = JacksonHelper.getObjectMapper();


        try {
            JsonNode lRootNode = lMapper.readTree(aResponse);

            // If "users" is missing, get returns null and that null is passed to saveToDB.
            JsonNode lUsersNode = lRootNode.get("users");
            UserAbstract.saveToDB(lUsersNode);
            return true;
        } catch (JsonProcessingException jsonEx) {
            LogHelper.e(this.getClass().getName(),jsonEx.getMessage(),jsonEx);
        } catch (IOException jsonEx) {
            LogHelper.e(this.getClass().getName(),jsonEx.getMessage(),jsonEx);
        }

        return false;
    }

    @Override
    protected void onComplete()
    {
        super.onComplete();
        this.postToEventBridge(Events.GetDirectoryUsersComplete.create());
    }
}
