package ca.zalvorio.makeshiftlive.util.lockout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * A helper class to do the work of displaying a dialog about version lock-outs.
 */
public class VersionLockoutHelper
{
    static final String TAG = "VersionLockoutHelper";

    /**
     * Shows a non-cancelable dialog whose button opens a store link. A null versionDataJson uses
     * the string-resource message and link.
     */
    public static void showVersionLockoutDialog(final Context context, final String versionDataJson)
    {
        final LockoutResponse lockoutResponse;

        // See if we actually have some more information about what to display.
        if (versionDataJson != null)
        {
            final ObjectMapper mapper = JacksonHelper.getObjectMapper();
            JsonNode json = null;
            try
            {
                // On a parse failure the error is logged, and json stays null for the conversion
                // below.
                json = mapper.readTree(versionDataJson);
            }
            catch (IOException e)
            {
                LogHelper.e(TAG, "Couldn't deserialize lockout json " + versionDataJson, e);
            }
            lockoutResponse = mapper.convertValue(json, LockoutResponse.class);
        }
        else
        {
            lockoutResponse = null;
        }

        // By default, show this string in the dialog.
        String message = context.getString(R.string.version_lockout_message);

        // If a lockoutResponse was parsed then use its error message.
        if (lockoutResponse != null && lockoutResponse.errorMessage != null)
        {
            message = lockoutResponse.errorMessage;
        }

        // By default use this link to point to the store.
        String url = context.getString(R.string.version_lockout_link);

        // If lockoutResponse contains a URL then use that.
        if (lockoutResponse != null &&
                lockoutResponse.options != null &&
                lockoutResponse.options.storeUrl != null)
        {
            // Only storeUrl is read from options. A null storeUrl keeps the resource link.
            url = lockoutResponse.options.storeUrl;
        }
        // An effectively final copy is needed because the lambda below captures it.
        final String finalUrl = url;

        // Set up a dialog that points to either the default link with a locked out message, or a customized
        // message provided by the server if possible.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.version_lockout_button, (dialog, which) ->
        {
            // ACTION_VIEW lets the system choose which app opens the URL.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
            context.startActivity(intent);
        });


        // Back presses and outside touches won't dismiss it; only the button closes it.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
