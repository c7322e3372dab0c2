/*
 * Deletes one break on the server. On success it removes the break from the local database and
 * posts DeleteBreakPunchSuccess with the parent punch. The response body is never read, so
 * parseResponse accepts anything. Lack of network and server errors become DeleteBreakPunchError
 * events.
 */
package ca.zalvorio.makeshiftlive.employees.day.server;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

import org.json.JSONException;

public class DeleteBreakPunch extends MSLiveServerCall<Void, Void, Map<?,?>> {

    private static final String TAG = DeleteBreakPunch.class.getName();

    /**
     * Held as an entity rather than an id, because onSuccess needs its parent punch and deletes
     * this entity itself.
     */
    private BreakPunch mBreakPunch;

    public DeleteBreakPunch(EventBridge eventBridge, BreakPunch breakPunch) {
        super(eventBridge);

        mBreakPunch = breakPunch;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().breakPunchesAPI().deleteBreakPunch(mBreakPunch.getId());
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        // The parent punch is fetched before the delete so it can still be reached and sent with
        // the event.
        Punch punch = mBreakPunch.getPunch();

        // Clears the cached break list so later reads no longer include the deleted break.
        punch.resetBreakPunches();

        // The local row is removed only after the server reports success, so a failed call leaves
        // local data untouched.
        MakeShiftLiveApp.getApp().getDAOSession().getBreakPunchDao().deleteInTx(mBreakPunch);

        postToEventBridge(Events.DeleteBreakPunchSuccess.create(punch));
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.DeleteBreakPunchError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        super.onError(errorMessage, errorCode);
        postToEventBridge(Events.DeleteBreakPunchError.create(mErrorMessage));
    }

    @Override
    public boolean parseResponse(String response) {
        // Success needs no data from the body, so any response counts as parsed.
        return true;
    }
}
