/*
 * Registers a device by POSTing a user_device object to the user_device URL. The object combines
 * the caller's device token with the app version, the OS release and a device id gathered from the
 * app and the platform.
 */
package ca.zalvorio.makeshiftlive.api;

import android.os.Build;

import ca.zalvorio.library.bootstrap.api.AbstractAPI;
import ca.zalvorio.library.bootstrap.api.RequestUtil;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.util.Util;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeviceAPI extends AbstractAPI {

    // Params
    private static final String USER_DEVICE_PARAM = "user_device";
    private static final String DEVICE_TYPE_PARAM = "device_type";
    private static final String DEVICE_TOKEN_PARAM = "device_token";
    private static final String APP_VERSION_PARAM = "app_version";
    private static final String OS_VERSION_PARAM = "os_version";
    private static final String DEVICE_UUID_PARAM = "device_uuid";

    public UserDeviceAPI(String baseURL, String version, OkHttpClient client) {
        super(baseURL, version, client);
    }

    public HashMap<String, Object> registerDevice(String deviceToken) throws JSONException {
        String requestUrl = this.getAPIUrl();

        JSONObject device = new JSONObject();
        // device_type is always the literal "android". os_version is Build.VERSION.RELEASE, the
        // user-visible release string, such as "13".
        device.put(DEVICE_TYPE_PARAM, "android");
        device.put(DEVICE_TOKEN_PARAM, deviceToken);
        device.put(APP_VERSION_PARAM, MakeShiftLiveApp.getApp().getAppVersion());
        device.put(OS_VERSION_PARAM, Build.VERSION.RELEASE);
        // device_uuid comes from Util.getUniqueDeviceID() and does not depend on the deviceToken
        // passed in.
        device.put(DEVICE_UUID_PARAM, Util.getUniqueDeviceID());

        JSONObject requestBody = new JSONObject();
        // The fields are wrapped under a single user_device key rather than sent at the top level
        // of the body.
        requestBody.put(USER_DEVICE_PARAM, device);

        return this.getResponse(RequestUtil.HttpRequestMethod.POST, requestUrl, requestBody.toString());
    }

    @Override
    protected String getEndPoint() {
        return "user_device";
    }
}
