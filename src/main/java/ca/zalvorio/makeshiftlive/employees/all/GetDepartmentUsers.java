/*
 * Server call that fetches the users of one department. doInBackground requests them from the
 * departments API, and a JSONException is logged and yields a null response. parseResponse reads
 * the JSON text and stores job sites, positions and users locally. onComplete posts
 * GetDepartmentUsersComplete.
 */
package ca.zalvorio.makeshiftlive.employees.all;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.PositionAbstract;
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

public class GetDepartmentUsers extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    /**
     * The department whose users are requested; users are also saved against this id.
     */
    private final long mDepartmentId;

    public GetDepartmentUsers(EventBridge aBridge, long aDepartmentId)
    {
        super(aBridge);
        mDepartmentId = aDepartmentId;
    }

    @Override
    public Map<?, ?> doInBackground(Void... aParams)
    {
        Map<?, ?> lResponse = null;

        try
        {
            lResponse = this.getApp().getApiManager().departmentsAPI().getUsers(mDepartmentId);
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

            // get returns null for a missing key. Only job sites are checked; positions and users
            // are passed on as they are.
            JsonNode lUsersNode = lRootNode.get("users");
            JsonNode lPositionsNode = lRootNode.get("positions");
            JsonNode lJobSitesNode = lRootNode.get("job_sites");

            // job sites may be missing from the response
            if (lJobSitesNode != null) {
                JobSiteAbstract.insertOrReplaceToDB(lJobSitesNode);
            }
            PositionAbstract.saveToDB(lPositionsNode);
            // Saved with mDepartmentId so the stored users are tied to this department.
            UserAbstract.saveToDB(lUsersNode, mDepartmentId);
            // Returns true only after all three saves finish; a parse failure is logged and gives
            // false.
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
        // Posted after the base completion work.
        this.postToEventBridge(Events.GetDepartmentUsersComplete.create());
    }
}
