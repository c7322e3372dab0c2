/*
 * Makes the app report an old version name, signs in from the login screen, and checks the
 * server's refusal. A lockout dialog that cannot be cancelled must appear, its positive button
 * must open the store page with a view intent, and the app must stay signed out.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/** The stand-in server locks out app versions below 2.0.0. */
public class VersionLockoutTest extends SessionAppTest {

    @Test
    public void oldVersionGetsTheLockoutDialogWithTheStoreLink() {
        // The version name is set in the package info before the activity is built, so sign-in
        // reports 1.9.3, which is below the 2.0.0 cutoff.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.3";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, MANAGER, PASSWORD);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("This version of the app is no longer supported. Please update to continue.",
                shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler runs on the main looper, so the looper is idled before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = lastStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.manager", store.getDataString());
        assertFalse(app.getApiManager().isLoggedIn());
    }
}
