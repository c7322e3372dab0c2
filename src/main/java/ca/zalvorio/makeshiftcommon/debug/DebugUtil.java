package ca.zalvorio.makeshiftcommon.debug;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *
 * Class that contains debug related helper functions.
 *
 */
public final class DebugUtil {

    /**
     * Private constructor: the class is final and holds only static helpers, so it is never
     * instantiated or subclassed.
     */
    private DebugUtil() {
    }

    private static final String PREFS_NAME = "debug_prefs";
    private static final String KEY_API_ENDPOINT = "api_endpoint";

    private static ApiDebugCallback sApiDebugCallback;

    //---------- Callback interfaces ----------//

    public interface ApiDebugCallback {
        /**
         * Called when a custom endpoint has been set.
         */
        void onEndpointUpdated(String newEndPoint);

        /**
         * Called when the endpoint has been reset to the default.
         */
        void onEndpointReset();
    }

    /**
     * Implementers must override getAppNAme with that exact spelling and casing, or the class will
     * not compile as an implementation.
     */
    public interface AppInfoDebugCallback {
        /**
         * Get the app name
         */
        String getAppNAme();

        /**
         * Get the version name of the app
         */
        String getBuildVersionName();

        /**
         * Get the version code of the app
         */
        int getBuildVersionCode();
    }

    //---------- Class functions ----------//

    /**
     * Returns the stored api endpoint, or null when none has been stored yet.
     */
    @Nullable
    public static String getApiEndpoint (@NonNull Context context) {
        return getPrefs(context).getString(KEY_API_ENDPOINT, null);
    }

    public static void setApiEndpoint (@NonNull final Context context, @NonNull String endPoint) {
        getPrefs(context).edit().putString(KEY_API_ENDPOINT, endPoint).apply();
        if (sApiDebugCallback != null) {
            sApiDebugCallback.onEndpointUpdated(endPoint);
        }
    }

    /**
     * The callback is marked nullable, so passing null is permitted by the signature.
     */
    public static void setApiDebugCallback(@Nullable final ApiDebugCallback callback, @NonNull final Context context) {
        sApiDebugCallback = callback;
    }

    public static void setAppInfoDebugCallback (@Nullable final AppInfoDebugCallback callback){
    }

    private static SharedPreferences getPrefs (@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
