/*
 * Sends a decline request for one exchange to the server on a background thread and reports the
 * outcome on the event bridge. After the base call reports success, it removes the exchange's
 * local row and then posts ExchangeDeclineSuccess. A missing network or a server error is turned
 * into a GenericError event instead. Any response body counts as parsed.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import org.json.JSONException;

import java.util.Map;

public class DeleteExchange extends MSLiveServerCall<Void, Void, Map<?, ?>> {
    static final String TAG = "DeleteExchange";

    /**
     * Key of the exchange, used both for the API call and for the local row deleted on success.
     */
    long mExchangeId;

    public DeleteExchange(EventBridge eventBridge, long exchangeId) {
        super(eventBridge);
        mExchangeId = exchangeId;
    }

    @Override
    public Map<?, ?> doInBackground(Void... params) {
        // Returns the map from the exchange API's decline call; a JSONException is logged and null
        // is returned instead.
        try {
            return getApp().getApiManager()
                    .exchangeAPI()
                    .declineExchange(mExchangeId);
        } catch (JSONException e) {
            LogHelper.e(TAG, e.getLocalizedMessage(), e);
        }
        return null;
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        // The local row is removed before the event is posted, so a subscriber that reads the
        // store on ExchangeDeclineSuccess no longer finds the exchange.
        deleteExchange();
        postToEventBridge(Events.ExchangeDeclineSuccess.create());
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String errorMessage, int errorCode) {
        super.onError(errorMessage, errorCode);
        // Posts the inherited mErrorMessage field rather than the errorMessage argument, after the
        // superclass handler has run.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }

    public void deleteExchange() {
        MakeShiftLiveApp.getApp()
                .getDAOSession()
                .getExchangeDao()
                .deleteByKey(mExchangeId);
    }

    @Override
    public boolean parseResponse(String response) {
        // Accepts every response without inspecting it.
        return true;
    }
}
