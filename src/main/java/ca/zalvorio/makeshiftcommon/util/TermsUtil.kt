/*
 * Stores and presents the user's agreement to the terms. presentTerms builds and shows a dialog
 * that cannot be cancelled, and each of its buttons notifies every registered Callback. A built-in
 * callback, registered at construction, writes the choice to SharedPreferences, and
 * hasAgreedToTerms reads it back. The link words inside the dialog message get clickable spans
 * that open the terms or privacy URL either in an external browser or in TermsActivity.
 */
package ca.zalvorio.makeshiftcommon.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ca.zalvorio.makeshiftcommon.R
import ca.zalvorio.makeshiftcommon.TermsActivity

private const val AGREED_TERMS = "AGREED_TERMS"

class TermsUtil(
    private val sharedPreferences: SharedPreferences,
    private val opensLinksInExternalBrowser: Boolean
) {

    /**
     * Insertion-ordered set, so the built-in callback added in init runs before any callback added
     * later; adding the same callback twice has no effect.
     */
    private val callbacks = mutableSetOf<Callback>()

    fun hasAgreedToTerms(): Boolean {
        // Returns true when the key was never written, so a fresh install counts as agreed until a
        // decline stores false.
        return sharedPreferences.getBoolean(AGREED_TERMS, true)
    }

    fun agreedToTerms(agreed: Boolean) {
        sharedPreferences.edit().putBoolean(AGREED_TERMS, agreed).apply()
    }

    fun presentTerms(context: Context): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setPositiveButton(R.string.ms_common_terms_i_agree) { _, _ ->
            callbacks.toList().forEach { it.agree() }
        }
        builder.setNegativeButton(R.string.ms_common_terms_decline) { _, _ ->
            callbacks.toList().forEach { it.decline() }
        }
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false)

        val view = LayoutInflater.from(context).inflate(R.layout.terms_dialog, null)
        val textView = view.findViewById<TextView>(R.id.description)

        val terms = context.getString(R.string.ms_common_terms_instructions_link_terms)
        val privacy = context.getString(R.string.ms_common_terms_instructions_link_privacy)
        val spannable = SpannableString(
            context.getString(
                R.string.ms_common_terms_instructions,
                context.getString(R.string.app_name),
                terms,
                privacy
            )
        )
        val termsUrl = context.getString(R.string.terms_destination)
        val privacyUrl = context.getString(R.string.privacy_destination)

        // indexOf returns -1 when the formatted message lacks the link text, and that text then
        // stays plain; only the first occurrence gets a link.
        spannable.indexOf(terms).takeIf { it >= 0 }?.let { start ->
            spannable.setSpan(
                WebClickableSpan(context, terms, termsUrl, opensLinksInExternalBrowser),
                start,
                start + terms.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        spannable.indexOf(privacy).takeIf { it >= 0 }?.let { start ->
            spannable.setSpan(
                WebClickableSpan(context, privacy, privacyUrl, opensLinksInExternalBrowser),
                start,
                start + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannable
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()

        builder.setView(view)
        return builder.create().apply {
            show()
        }
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    interface Callback {
        fun agree()
        fun decline()
    }

    /**
     * Must stay declared above init: property initializers and init blocks run in source order, so
     * moving it below would register a null value.
     */
    private val callback = object : Callback {
        override fun agree() {
            agreedToTerms(true)
        }

        override fun decline() {
            agreedToTerms(false)
        }
    }

    init {
        addCallback(callback)
    }

    class WebClickableSpan(
        private val context: Context,
        private val title: String,
        private val url: String,
        private val opensLinksInExternalBrowser: Boolean
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // External mode goes through SafeUrlOpener, so a missing browser shows a toast instead
            // of throwing; in-app mode passes the URL and title under the OPEN_URL and TITLE extra
            // keys.
            if (opensLinksInExternalBrowser) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                SafeUrlOpener(context).openBrowserActivity(intent)
            } else {
                val intent = Intent(context, TermsActivity::class.java)
                intent.putExtra("OPEN_URL", url)
                intent.putExtra("TITLE", title)
                context.startActivity(intent)
            }
        }
    }
}
