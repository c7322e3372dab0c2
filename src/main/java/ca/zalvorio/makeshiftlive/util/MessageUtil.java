/*
 * Shows error messages as toasts on the application context, falling back to a string resource
 * when no message text is given.
 */
package ca.zalvorio.makeshiftlive.util;

import android.widget.Toast;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

public final class MessageUtil {

    private MessageUtil() {
        // no instances
    }

    public static String getNoNetworkErrorMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.no_network_connection);
    }

    public static void showNoNetworkError() {
        // Short toast with the fixed no-network text.
        Toast.makeText(MakeShiftLiveApp.getApp(), getNoNetworkErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    public static void showError(String errorMessage, int defaultErrorMessageResId) {
        // A null or empty message is replaced by the string for defaultErrorMessageResId, and the
        // toast uses the long duration.
        String finalMessage = (errorMessage == null || errorMessage.length() <= 0) ? MakeShiftLiveApp.getApp().getString(defaultErrorMessageResId) : errorMessage;
        Toast.makeText(MakeShiftLiveApp.getApp(), finalMessage, Toast.LENGTH_LONG).show();
    }

}
