/*
 * Tests the push-consent dialog shown after sign-in for a user with no recorded answer, and checks
 * what each answer writes to the server's settings. askedForConsent waits for the latest
 * AlertDialog and checks its message against the consent string, so an unrelated dialog fails
 * there. settingsOnceConsentIsSet polls until the consent field is no longer null, because the
 * answer reaches the server asynchronously.
 */
package ca.zalvorio.makeshiftlive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;

/** jordan@example.com has never answered the push-consent question. */
public class PushConsentTest extends MainScreenSupport {

    private static final String JORDAN = "jordan@example.com";

    private AlertDialog askedForConsent() {
        MainActivity main = signInToMain(JORDAN).get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.push_consent_message),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private JSONObject settingsOnceConsentIsSet() throws Exception {
        waitFor(() -> !serverGet("settings").optJSONObject("settings").isNull("makeshift_live_push_consent"));
        // Read again after the wait so the returned settings are the ones with consent set.
        return serverGet("settings").getJSONObject("settings");
    }

    @Test
    public void acceptingSendsConsentOnly() throws Exception {
        askedForConsent().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject settings = settingsOnceConsentIsSet();
        // Accepting stores true and leaves the notification categories on; two of them are
        // checked.
        assertTrue(settings.getBoolean("makeshift_live_push_consent"));
        assertTrue(settings.getBoolean("approvals"));
        assertTrue(settings.getBoolean("late_punches"));
    }

    @Test
    public void decliningAlsoTurnsOffEveryNotification() throws Exception {
        askedForConsent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        JSONObject settings = settingsOnceConsentIsSet();
        assertFalse(settings.getBoolean("makeshift_live_push_consent"));
        // All five categories must be false, not just the consent flag.
        for (String category : new String[]{"approvals", "exceptions", "regular_punches", "late_punches", "missing_clock_out"}) {
            assertFalse(category, settings.getBoolean(category));
        }
    }
}
