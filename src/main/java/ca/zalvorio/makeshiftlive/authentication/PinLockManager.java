/*
 * Stores the PIN and an "entered" flag in the app's default shared preferences, with every method
 * going through getPreferences. needsPinValidation combines the two values: it is true only when a
 * PIN is stored and it is not marked entered. Writes use apply, so they are saved asynchronously.
 */
package ca.zalvorio.makeshiftlive.authentication;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

public class PinLockManager {

    private static final String PIN_KEY = "PIN_KEY";

    private static final String PIN_ENTERED_KEY = "PIN_ENTERED_KEY";

    public static void setPin(String pinCode) {
        getPreferences().edit()
                .putString(PIN_KEY, pinCode)
                .apply();
    }

    public static String getPin() {
        return getPreferences().getString(PIN_KEY, null);
    }

    public static void setPinEntered(boolean pinEntered) {
        getPreferences().edit()
                .putBoolean(PIN_ENTERED_KEY, pinEntered)
                .apply();
    }

    public static boolean getPinEntered() {
        return getPreferences().getBoolean(PIN_ENTERED_KEY, false);
    }

    public static boolean hasPin() {
        // A null PIN means none is set; setPin(null) removes the key, so the null default is
        // returned again.
        return getPin() != null;
    }

    public static boolean needsPinValidation() {
        // For example, a stored PIN with the entered flag false gives true; if there is no PIN, or
        // the flag is true, it gives false.
        return hasPin() && !getPinEntered();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());
    }
}
