/*
 * Asks the server to assign one available shift to a user, with fatigue validation when requested.
 * On success it removes that user's local availability and reply records for the shift, then posts
 * a success event carrying the user id. A fatigue rejection is reported through
 * AvailableShiftFatigueErrorEvent, which carries the request's source, shift id and user id so
 * listeners can tell which assignment failed.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.FatigueMSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReply;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReplyDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUser;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUserDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Map;

import org.json.JSONException;

public class PutAvailableShift extends FatigueMSLiveServerCall {
    static final String TAG = PutAvailableShift.class.getSimpleName();

    long mUserId;
    String mSource;
    long mAvailableShiftId;
    boolean mValidateFatigue;

    /**
     * availableShiftId is unboxed into a long field, so passing null throws a NullPointerException
     * here.
     */
    public PutAvailableShift(EventBridge eventBridge, long userId, String source, Long availableShiftId, boolean validateFatigue) {
        super(eventBridge);
        mUserId = userId;
        mSource = source;
        mAvailableShiftId = availableShiftId;
        mValidateFatigue = validateFatigue;
    }

    @Override
    public boolean parseResponse(String responseString) {
        // The response body is never read, so any response that reaches parsing counts as parsed.
        return true;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        try {
            return this.getApp().getApiManager().availableShiftAPI().assignAvailableShift(this.mUserId, this.mSource, this.mAvailableShiftId, this.mValidateFatigue);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        // The local rows are deleted before the event is posted, so a listener that reads the
        // database on the event already sees them gone.
        deleteAvailableAndRequest();

        this.postToEventBridge(Events.AvailableShiftAssignSuccess.create(mUserId));
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        this.postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    /**
     * Deletes at most one AvailableUser row and one AvailableShiftReply row, each matching both
     * this shift and this user. Rows belonging to other users of the same shift are kept.
     */
    public void deleteAvailableAndRequest() {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        AvailableUserDao availableUserDao = daoSession.getAvailableUserDao();
        AvailableShiftReplyDao availableShiftReplyDao = daoSession.getAvailableShiftReplyDao();

        // Conditions passed together to where are combined with AND, so only rows with both this
        // shift id and this user id match.
        WhereCondition availShiftCondition = AvailableUserDao.Properties.AvailableShiftId.eq(mAvailableShiftId);
        WhereCondition userIdCondition = AvailableUserDao.Properties.UserId.eq(mUserId);

        // unique() returns null when no row matches, which the null check below handles.
        AvailableUser availableUser = availableUserDao.queryBuilder().where(availShiftCondition, userIdCondition).unique();
        if (availableUser != null) {
            availableUser.delete();
        }

        WhereCondition replyShiftIdCondition = AvailableShiftReplyDao.Properties.AvailableShiftId.eq(mAvailableShiftId);
        WhereCondition replyUserIdCondition = AvailableShiftReplyDao.Properties.UserId.eq(mUserId);

        AvailableShiftReply availableShiftReply = availableShiftReplyDao.queryBuilder().where(replyShiftIdCondition, replyUserIdCondition).unique();
        if (availableShiftReply != null) {
            availableShiftReply.delete();
        }
    }

    @Override
    protected Events.FatigueError createFatigueErrorEvent(String errorMessage) {
        return new AvailableShiftFatigueErrorEvent(errorMessage, this.mSource, this.mAvailableShiftId, this.mUserId );
    }

    /**
     * This is a non-static inner class, so each event keeps a reference to the PutAvailableShift
     * instance that created it.
     */
    public class AvailableShiftFatigueErrorEvent extends Events.FatigueError {
        public String mSource;
        public long mAvailableShiftId;
        public long mUserId;

        public AvailableShiftFatigueErrorEvent(String errorMessage, String source, long availableShiftId, long userId) {
            super(errorMessage);
            this.mSource = source;
            this.mAvailableShiftId = availableShiftId;
            this.mUserId = userId;
        }
    }
}
