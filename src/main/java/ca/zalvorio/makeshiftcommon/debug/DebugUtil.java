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
     * Returns the api endpoint, or null.
     */
    @Nullable
    public static String getApiEndpoint (@NonNull Context context) {
        return null;
    }

    public static void setApiEndpoint (@NonNull final Context context, @NonNull String endPoint) {
    }

    /**
     * The callback is marked nullable, so passing null is permitted by the signature.
     */
    public static void setApiDebugCallback(@Nullable final ApiDebugCallback callback, @NonNull final Context context) {
    }

    public static void setAppInfoDebugCallback (@Nullable final AppInfoDebugCallback callback){
    }

    private static SharedPreferences getPrefs (@NonNull Context context) {
        return null;
    }

}
