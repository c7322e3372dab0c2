/*
 * Signs in as a user whose accepted terms are older than the current ones and checks the terms
 * dialog on the main screen, which cannot be cancelled. Agreeing is recorded on the server.
 * Declining signs the user out and voids the token. The terms link opens the terms screen on the
 * configured address. Each test calls termsDialog() first, because it signs in and sets main,
 * which the later checks read.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ca.zalvorio.makeshiftcommon.TermsActivity;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/** jordan@example.com has accepted terms older than the current ones. */
public class TermsOfServiceTest extends SessionAppTest {
    private static final String JORDAN = "jordan@example.com";

    /**
     * Set by termsDialog(); null until a test has called it.
     */
    private MainActivity main;

    private AlertDialog termsDialog() {
        main = signInToMain(JORDAN).get();
        // The push-consent question (an android.app.AlertDialog) may come up too.
        AlertDialog dialog = null;
        // Keeps the last shown dialog of the androidx AlertDialog type, which skips the platform
        // AlertDialog used for push consent; if none was shown, dialog stays null and the check
        // below fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                dialog = (AlertDialog) shown;
            }
        }
        assertTrue(dialog.isShowing());
        // Not cancelable, so the user has to agree or decline to get past it.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    @Test
    public void agreeIsRecordedByTheServer() throws Exception {
        termsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(MakeShiftLiveApp.getTermsUtil().hasAgreedToTerms());
        // Reads the server's own record back: the acceptance time must be no earlier than the time
        // the terms last changed.
        JSONObject tos = serverCall("GET", "/api/live/v3/user", serverToken(JORDAN), null)
                .getJSONObject("body").getJSONObject("user").getJSONObject("tos");
        assertTrue(tos.getLong("accepted_at") >= tos.getLong("last_updated_at"));
    }

    @Test
    public void declineSignsOut() throws Exception {
        AlertDialog dialog = termsDialog();
        // The token is kept before declining because sign-out clears it from the manager; it is
        // used afterwards to show that the server now answers 401 for it.
        String token = app.getApiManager().getAuthToken();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> started(LoginActivity.class) != null);

        assertTrue(main.isFinishing());
        assertNull(app.getApiManager().getAuthToken());
        assertNull(User.getAuthenticatedUser());
        assertEquals(401, serverCall("GET", "/api/live/v3/user", token, null).getInt("status"));
    }

    @Test
    public void termsLinkOpensTheTermsScreen() {
        TextView text = termsDialog().findViewById(R.id.description);
        Spanned spanned = (Spanned) text.getText();
        String label = main.getString(R.string.ms_common_terms_instructions_link_terms);
        // The link is found by the position of its label in the description text, and the first
        // clickable span over that range is clicked, as a tap on the link would do.
        int at = spanned.toString().indexOf(label);
        spanned.getSpans(at, at + label.length(), ClickableSpan.class)[0].onClick(text);

        Intent open = started(TermsActivity.class);
        // The OPEN_URL extra carries the address the terms screen loads into its web view; the
        // link label becomes the screen's title.
        assertEquals(main.getString(R.string.terms_destination), open.getStringExtra("OPEN_URL"));
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, open).setup().get();
        assertEquals(label, terms.getSupportActionBar().getTitle());
        assertEquals(main.getString(R.string.terms_destination),
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
