/*
 * Registers this device's push token with the server through the user device API, logging and
 * returning null on a JSON error; any response body counts as success.
 */
package ca.zalvorio.makeshiftlive.firebase;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.api.MSLiveServerCall;

import org.json.JSONException;

public class RegisterDevice extends MSLiveServerCall<Void, Void, java.util.Map<?, ?>> {

    protected final String mDeviceToken;

    public RegisterDevice(final String token) {
        // Passes null to the parent, the same way the worker's other server calls are built.
        super(null);
        this.mDeviceToken = token;
    }

    @Override
    public java.util.Map<?, ?> doInBackground(Void... voids) {
        try {
            return getApp().getApiManager(). userDeviceAPI().registerDevice(mDeviceToken);
        } catch (JSONException e) {
            LogHelper.e(this.getClass().getName(), e.getLocalizedMessage(), e);
        }

        return null;
    }

    @Override
    public boolean parseResponse(String responseBody) {
        return true;
    }

}
