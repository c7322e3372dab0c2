/*
 * Checks the settings screen opened from the slide menu. Its toggles show the server's values and
 * save changes back, and a failed save reverts the toggle with the no-network toast. The language
 * dialog stores the locale, and two entries start other screens. openSettings waits until the
 * approvals toggle exists, as the sign that the settings fragment is laid out. serverCall and
 * serverGet reach the server directly, apart from the app.
 */
package ca.zalvorio.makeshiftlive.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockActivity;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

public class SettingsTest extends MainScreenSupport {

    private MainActivity openSettings() {
        // Signs in, reaches the main screen, then opens settings on it.
        return openSettings(signInToMain(MANAGER).get());
    }

    private MainActivity openSettings(MainActivity main) {
        main.findViewById(R.id.slide_menu_settings).performClick();
        // The approvals toggle is only a marker; any view of the fragment would show it is
        // inflated.
        waitFor(() -> main.findViewById(R.id.settings_fragment_approvals_toggle) != null);
        return main;
    }

    private static boolean checked(MainActivity main, int toggleId) {
        return ((CompoundButton) main.findViewById(toggleId)).isChecked();
    }

    @Test
    public void togglesLoadFromServerAndSaveThere() throws Exception {
        MainActivity main = signInToMain(MANAGER).get();
        // Changed on the server since sign-in: the screen shows the server's values.
        serverCall("PUT", "/api/live/v3/settings", AuthTokenStore.retrieveAuthToken(), "{\"settings\":{\"approvals\":false}}");
        openSettings(main);
        // Waits on two toggles with opposite expected states, so it ends only once the server's
        // values are on screen.
        waitFor(() -> !checked(main, R.id.settings_fragment_approvals_toggle)
                && checked(main, R.id.settings_fragment_exceptions_toggle));
        assertFalse(checked(main, R.id.settings_fragment_approvals_toggle));
        assertTrue(checked(main, R.id.settings_fragment_exceptions_toggle));
        // Regular punches start off, which is why the click below turns them on.
        assertFalse(checked(main, R.id.settings_fragment_clocking_toggle));
        assertTrue(checked(main, R.id.settings_fragment_lateemployees_toggle));
        assertTrue(checked(main, R.id.settings_fragment_missingclockout_toggle));

        main.findViewById(R.id.settings_fragment_clocking_toggle).performClick();
        // Clicking the clocking toggle turns regular_punches from false to true. The loop polls
        // the server until the saved value shows.
        waitFor(() -> serverGet("settings").optJSONObject("settings").optBoolean("regular_punches"));

        JSONObject saved = serverGet("settings").getJSONObject("settings");
        assertTrue(saved.getBoolean("regular_punches"));
        // The earlier server-side change to approvals stays false after the save.
        assertFalse(saved.getBoolean("approvals"));
        assertTrue(saved.getBoolean("missing_clock_out"));
        assertTrue(saved.getBoolean("makeshift_live_push_consent"));
    }

    @Test
    public void failedSavePutsTheToggleBackAndSaysSo() {
        MainActivity main = openSettings();
        // With the server stopped, the save request cannot succeed.
        server.stop();

        main.findViewById(R.id.settings_fragment_clocking_toggle).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toggle returns to off, its state before the click.
        assertFalse(checked(main, R.id.settings_fragment_clocking_toggle));
        assertEquals(MessageUtil.getNoNetworkErrorMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageDialogSavesTheLocale() throws Exception {
        MainActivity main = openSettings();
        main.findViewById(R.id.settings_fragment_change_correspondence_language).performClick();
        // The dialog is found by the tag made from its class name.
        waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag(CorrespondenceLanguageDialogFragment.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(CorrespondenceLanguageDialogFragment.class.getName());

        // Each Language's getId() is the view id of its option in the dialog.
        dialog.requireView().findViewById(Language.FRENCH.getId()).performClick();
        dialog.requireView().findViewById(R.id.dialog_fragment_correspondence_language_button_save).performClick();
        // Saving dismisses the dialog, so the loop ends once it is no longer added.
        waitFor(() -> !dialog.isAdded());

        assertFalse(dialog.isAdded());
        // French is stored on the server as "fr", and the entry's label changes to French's
        // translated name.
        assertEquals("fr", serverGet("settings").getJSONObject("settings").getString("locale"));
        assertEquals(main.getString(Language.FRENCH.getTranslationId()),
                ((TextView) main.findViewById(R.id.settings_fragment_change_correspondence_language)).getText().toString());
    }

    @Test
    public void timeclockEntryStartsTheKiosk() {
        MainActivity main = openSettings();

        main.findViewById(R.id.settings_fragment_timeclock_container).performClick();

        // getNextStartedActivity returns the activity the click started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeclockActivity.class.getName(), next.getComponent().getClassName());
        // The kiosk flag is written to the default preferences when the timeclock starts.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("APP_IN_TIMECLOCK_MODE", false));
    }

    @Test
    public void systemNotificationSettingsLinkOpensTheAppsPage() {
        MainActivity main = openSettings();

        main.findViewById(R.id.settings_fragment_system_notification_settings).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        // The link opens the system's per-app notification page, naming this package in the extra
        // that page reads.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next.getAction());
        assertEquals(main.getPackageName(), next.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
