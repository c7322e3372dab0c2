/*
 * Starts an activity for a browser intent, and shows a long error toast if startActivity throws
 * any Exception, such as when no app can handle it.
 */
package ca.zalvorio.makeshiftcommon.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import ca.zalvorio.makeshiftcommon.R

class SafeUrlOpener(
    val context: Context
) {
    fun openBrowserActivity(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            showExceptionToast()
        }
    }

    fun showExceptionToast() {
        Toast.makeText(
            context,
            context.getString(R.string.ms_common_error_external_browser_unavailable),
            Toast.LENGTH_LONG
        ).show()
    }
}
