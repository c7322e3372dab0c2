/*
 * Checks the PIN lock: turning the settings toggle on asks for a PIN twice and stores it, turning
 * it off asks for it once and removes it, and a return to the foreground asks for the PIN, keeps
 * the screen on a wrong entry and signs out when it is closed. The type helper taps keypad buttons
 * digit by digit, and each PIN screen is built from the intent the app last started for it.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.makeshiftcommon.pinlock.InputField;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

public class PinLockTest extends SessionAppTest {
    /**
     * The array is indexed by digit, so KEYS[3] is the id of the 3 key.
     */
    private static final int[] KEYS = {R.id.keyboard_button_0, R.id.keyboard_button_1, R.id.keyboard_button_2,
            R.id.keyboard_button_3, R.id.keyboard_button_4, R.id.keyboard_button_5, R.id.keyboard_button_6,
            R.id.keyboard_button_7, R.id.keyboard_button_8, R.id.keyboard_button_9};

    private static void type(PinLockActivity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns '7' into index 7; a character that is not a digit gives an index
            // out of range and throws.
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private PinLockActivity openPinScreen() {
        return Robolectric.buildActivity(PinLockActivity.class, started(PinLockActivity.class)).setup().get();
    }

    @Test
    public void setAndRemoveThePinFromSettings() {
        MainActivity main = signInToMain(MANAGER).get();
        main.findViewById(R.id.slide_menu_settings).performClick();
        waitFor(() -> main.findViewById(R.id.settings_fragment_pinlock_toggle) != null);
        CompoundButton toggle = main.findViewById(R.id.settings_fragment_pinlock_toggle);

        toggle.performClick();
        PinLockActivity create = openPinScreen();
        // Creating a PIN takes it twice, the entry and its confirmation; only after the second
        // does the screen finish and the PIN get stored.
        type(create, "1234");
        type(create, "1234");
        assertTrue(create.isFinishing());
        assertEquals("1234", PinLockManager.getPin());

        toggle.performClick();
        // Turning the toggle off opens the PIN screen again, and the current PIN must be typed
        // once to remove it.
        PinLockActivity remove = openPinScreen();
        type(remove, "1234");
        assertTrue(remove.isFinishing());
        assertFalse(PinLockManager.hasPin());
    }

    @Test
    public void returnToForegroundAsksThePinAndClosingSignsOut() throws Exception {
        ActivityController<MainActivity> main = signInToMain(MANAGER);
        PinLockManager.setPin("1234");
        // The PIN is marked as entered, so the session counts as unlocked until it leaves the
        // foreground.
        PinLockManager.setPinEntered(true);

        main.pause().stop();
        main.start();
        Intent asked = started(PinLockActivity.class);
        // The lock screen receives the stored PIN in its intent extra.
        assertEquals("1234", asked.getStringExtra(ca.zalvorio.makeshiftcommon.pinlock.PinLockActivity.INTENT_EXTRA_PIN));
        PinLockActivity lock = openPinScreen();

        type(lock, "9999");
        assertFalse(lock.isFinishing());
        // A wrong PIN leaves the screen open and clears the input field for a new try.
        assertEquals("", ((InputField) lock.findViewById(R.id.pin_lock_activity_input_field)).getText());

        String token = app.getApiManager().getAuthToken();
        // Leaving the lock screen through the home button signs out: the user is cleared and the
        // server refuses the old token.
        shadowOf(lock).clickMenuItem(android.R.id.home);
        waitFor(lock::isFinishing);
        assertTrue(lock.isFinishing());
        assertNull(User.getAuthenticatedUser());
        assertEquals(401, serverCall("GET", "/api/live/v3/user", token, null).getInt("status"));

        // When main resumes without a signed-in user it opens login and finishes.
        main.resume();
        waitFor(() -> started(LoginActivity.class) != null);
        assertTrue(main.get().isFinishing());
    }
}
