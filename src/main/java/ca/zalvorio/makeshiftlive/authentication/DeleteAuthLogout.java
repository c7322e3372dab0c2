/*
 * Sends the logout request through the shared server-call base and, in onComplete, clears stored
 * user data, posts LogoutSuccess and cancels every notification the app has shown. The keep-device
 * flag from the constructor goes both to the server logout and to the local data wipe. A missing
 * network or a failed request becomes a GenericError event on the bridge.
 */
package ca.zalvorio.makeshiftlive.authentication;

import android.app.NotificationManager;
import android.content.Context;

import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import java.util.Map;

public class DeleteAuthLogout extends MSLiveServerCall<Void, Void, Map<?, ?>> {

    private static final String TAG = DeleteAuthLogout.class.getSimpleName();

    /**
     * Passed to both the server logout call and PreferencesUtil.clearUserData, so the server and
     * the local wipe use the same choice; the one-argument constructor sets it to false.
     */
    private boolean mKeepUserDevice;

    public DeleteAuthLogout(EventBridge eventBridge) {
        this(eventBridge, false);
    }

    public DeleteAuthLogout(EventBridge eventBridge, boolean keepUserDevice) {
        super(eventBridge);

        mKeepUserDevice = keepUserDevice;
    }

    @Override
    public Map<?, ?> doInBackground(final Void... params) {
        return getApp().getApiManager().authAPI().logout(mKeepUserDevice);
    }

    @Override
    public boolean parseResponse(final String json) {
        // The response body is never read, so any body is accepted.
        return true;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        PreferencesUtil.clearUserData(mKeepUserDevice);
        postToEventBridge(Events.LogoutSuccess.create());
        NotificationManager notificationManager =
                (NotificationManager) MakeShiftLiveApp.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    protected boolean onNoNetworkAvailable() {
        postToEventBridge(Events.GenericError.create(MessageUtil.getNoNetworkErrorMessage()));
        return true;
    }

    @Override
    protected void onError(String error, int statusCode) {
        super.onError(error, statusCode);
        // Posted after super.onError returns, so mErrorMessage is read only once the base class
        // has handled the error.
        postToEventBridge(Events.GenericError.create(mErrorMessage));
    }
}
