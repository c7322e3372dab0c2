/*
 * PIN screen built on the shared pin-lock activity, opened with extras for removing the PIN or for
 * a user-started visit. It writes its results through PinLockManager: creating a PIN stores it and
 * marks it entered, and validating marks it entered and, in remove mode, clears it. Closing during
 * a normal validation starts DeleteAuthLogout and keeps the screen up until LogoutSuccess arrives.
 * The activity is subscribed to the Otto bus only between onResume and onPause, and its
 * EventBridge is created in onCreate and dropped in onDestroy.
 */
package ca.zalvorio.makeshiftlive.authentication;

import android.os.Bundle;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import com.squareup.otto.Subscribe;

public class PinLockActivity extends ca.zalvorio.makeshiftcommon.pinlock.PinLockActivity
        implements EventBridge.LifeCycleState {

    public static final String INTENT_EXTRA_REMOVE_PIN = "PinLockActivity.INTENT_EXTRA_REMOVE_PIN";
    public static final String INTENT_EXTRA_USER_INITIATED = "PinLockActivity.INTENT_EXTRA_USER_INITIATED";

    /**
     * True only between onResume and onPause; the bridge reads it through allowsUIChanges.
     */
    private boolean mAllowsUIChanges = false;
    private EventBridge mEventBridge;

    /**
     * Both flags stay false when the intent carries no extras.
     */
    private boolean mRemovePin = false;
    private boolean mUserInitiated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the bridge exists before onCloseButtonClick can start a logout.
        mEventBridge = new EventBridge(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mRemovePin = extras.getBoolean(INTENT_EXTRA_REMOVE_PIN);
            mUserInitiated = extras.getBoolean(INTENT_EXTRA_USER_INITIATED);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible. Unless the user opened it, it closes when
        // no check is needed; for example, a stored PIN already marked entered, or no PIN at all,
        // finishes the screen.
        if (!mUserInitiated && !PinLockManager.needsPinValidation()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mAllowsUIChanges = true;
        // Registration comes before consumeEvents, so this activity is already a bus subscriber
        // when the bridge handles its pending events.
        BusProvider.getInstance().register(this);
        mEventBridge.consumeEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAllowsUIChanges = false;
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBridge = null;
    }

    @Override
    public boolean allowsUIChanges() {
        return mAllowsUIChanges;
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }

    @Override
    public void onPinCreated(String pin) {
        PinLockManager.setPin(pin);
        PinLockManager.setPinEntered(true);
        finish();
    }

    @Override
    public void onPinValidated() {
        if (mRemovePin) {
            // Clearing the stored PIN makes hasPin false, so needsPinValidation stays false from
            // then on.
            PinLockManager.setPin(null);
        }
        PinLockManager.setPinEntered(true);
        finish();
    }

    @Override
    public void onCloseButtonClick(boolean isValidating) {
        // Closing during a normal validation logs the user out instead of skipping the check;
        // closing while creating a PIN or in remove mode just finishes and leaves the PIN state as
        // it is.
        if (!mRemovePin && isValidating) {
            new DeleteAuthLogout(mEventBridge).execute();
        } else {
            finish();
        }
    }

    @Override
    public int getActionBarBackgroundColor() {
        return getColorResource(R.color.status_bar);
    }

    @Override
    public int getBackgroundColor() {
        return getColorResource(R.color.pin_background);
    }

    @Override
    public int getKeyboardButtonColor() {
        return getColorResource(R.color.white);
    }

    @Override
    public int getInputFieldTextColor() {
        return getColorResource(R.color.white);
    }

    @Override
    public int getInputFieldUnderlineColor() {
        return getColorResource(R.color.tint);
    }

    @Override
    public int getInstructionsTextColor() {
        return getColorResource(R.color.white);
    }

    @Subscribe
    public void onLogoutSuccess(Events.LogoutSuccess event) {
        // The screen closes only after the logout task reports success.
        finish();
    }
}
