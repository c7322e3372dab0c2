package ca.zalvorio.makeshiftlive.core.slidemenu;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * This gets the pending approvals count.
 */

public class GetPendingApprovalsCount extends MSLiveServerCall<Void,Void,Map<?, ?>>
{
    /**
     * Log tag shared by both error paths.
     */
    final static String TAG = GetPendingApprovalsCount.class.getSimpleName();
    /**
     * Count fetched
     */
    int mCount;

    /**
     * Constructor
     * @param eventBridge The event bridge
     */
    public GetPendingApprovalsCount(EventBridge eventBridge)
    {
        super(eventBridge);
    }

    /**
     * Did the fetch of the count work
     * @param response fetch data
     * @return if works
     */
    @Override
    public boolean parseResponse(String response)
    {
        ObjectMapper mapper = JacksonHelper.getObjectMapper();
        JsonNode listNode;
        try {
            listNode = mapper.readTree(response);

            // Jackson's intValue() gives 0 for a non-numeric node, so a count sent as text or as
            // null reads as zero.
            mCount = listNode.get("count").intValue();
        } catch (JsonProcessingException e) {
            LogHelper.e(TAG,e.getMessage(),e);
            return false;
        }catch(IOException e)
        {
            LogHelper.e(TAG,e.getMessage(),e);
            return false;
        }

        return true;
    }

    /**
     * The fetch to get the approvals
     * @param params
     * @return the server response, or null on error
     */
    @Override
    public Map<?, ?> doInBackground(Void... params) {
    try
    {
        // A JSONException gives null instead of a map, so the caller has no response to parse.
        return getApp().getApiManager().approvalRequests().getPendingApprovalsCount();
    } catch (JSONException e) {
        LogHelper.e(TAG,e.getLocalizedMessage(),e);
        return null;
    }
}

    @Override
    protected void onSuccess()
    {
        super.onSuccess();
        // SlideMenu.setApprovalsCount receives this event and shows or hides the badge from
        // mCount.
        postToEventBridge(Events.PendingApprovalSuccess.create(mCount));
    }
}
