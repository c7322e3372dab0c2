/*
 * Approves one exchange on the server, optionally asking the server to validate fatigue rules. The
 * response body is not parsed, and parseResponse always returns true. On success the exchange is
 * deleted from the local database and ExchangeApproveSuccess is posted, so the list drops it on
 * its next load. Fatigue errors are reported as ExchangeFatigueErrorEvent carrying the exchange
 * id, and a missing network is reported as a GenericError event.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.FatigueMSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import java.util.Map;

import org.json.JSONException;

public class PutExchange extends FatigueMSLiveServerCall {
    static final String TAG = "PutExchange";

    long mExchangeId;
    boolean mValidateFatigue;
    public PutExchange(EventBridge eventBridge, long exchangeId, boolean validateFatigue) {
        super(eventBridge);
        mExchangeId = exchangeId;
        this.mValidateFatigue = validateFatigue;
    }

    @Override
    public boolean parseResponse(String response) {
        return true;
    }

    @Override
    public Map<?, ?> doInBackground(Void... voids) {
        try {
            // mValidateFatigue is passed straight through to the approval request.
            return getApp().getApiManager().exchangeAPI().approveExchange(mExchangeId, mValidateFatigue);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // The local row is removed before the success event is posted, so listeners that reload
        // from the database no longer see the approved exchange.
        deleteExchange();
        postToEventBridge(Events.ExchangeApproveSuccess.create());
    }



    @Override
    protected Events.FatigueError createFatigueErrorEvent(String errorMessage) {
        // The exchange id is attached so a listener can tell which exchange failed the fatigue
        // check.
        return new ExchangeFatigueErrorEvent(errorMessage, mExchangeId);
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        // The missing network is reported as a GenericError event with the shared no-network
        // message.
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    public void deleteExchange(){
        // Loads the row by the same id that was sent to the server, then deletes it.
        Exchange approvedExchange = MakeShiftLiveApp.getApp().getDAOSession().getExchangeDao().load(mExchangeId);
        approvedExchange.delete();
    }

    /**
     * As a non-static inner class, each event holds a reference to the PutExchange that created
     * it.
     */
    public class ExchangeFatigueErrorEvent extends Events.FatigueError{
        public long mExchangeId;
        public ExchangeFatigueErrorEvent(String errorMessage, long exchangeId) {
            super(errorMessage);
            mExchangeId = exchangeId;
        }
    }
}
