/*
 * Deletes one scheduled shift on the server in the background, then mirrors the deletion in the
 * local database and reports the outcome on the event bridge. On success the shift row is removed,
 * the punch with the given id, if stored, is detached from it, and DeleteShiftSuccess is posted
 * with that punch id. Errors and a missing network post GenericError instead.
 */
package ca.zalvorio.makeshiftlive.builder;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.PunchDao;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import org.json.JSONException;

import java.util.Map;

public class DeleteScheduledShift extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = "DeleteScheduledShift";

    private long mScheduledShiftId;
    private Long mPunchId;

    public DeleteScheduledShift(EventBridge bridge, long scheduledShiftId, Long punchId) {
        super(bridge);

        mScheduledShiftId = scheduledShiftId;
        mPunchId = punchId;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return getApp().getApiManager().getShiftsAPI().deleteScheduledShift(mScheduledShiftId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        getApp().getDAOSession().getScheduledShiftDao().deleteByKey(mScheduledShiftId);

        final PunchDao punchDao = getApp().getDAOSession().getPunchDao();
        final Punch punch = punchDao.load(mPunchId);
        // If no punch with that id is stored locally, only the shift row is deleted.
        if (punch != null) {
            punch.setScheduledShift(null);
            punchDao.update(punch);
        }

        postToEventBridge(Events.DeleteShiftSuccess.create(mPunchId));
    }


    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return super.onNoNetworkAvailable();
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        // The base handler runs before mErrorMessage is read and posted.
        super.onError(errorMessage, errorCode);
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }

    @Override
    public boolean parseResponse(String response) {
        // The response body is not inspected, so any response counts as parsed.
        return true;
    }
}
