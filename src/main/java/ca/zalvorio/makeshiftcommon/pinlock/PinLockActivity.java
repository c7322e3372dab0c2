package ca.zalvorio.makeshiftcommon.pinlock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftcommon.R;

/**
 * 
 * Abstract {@link AppCompatActivity} that should be extended to provide a simple
 * PIN creation and validation interface. Client activities should implement all
 * abstract methods to control the visual and behavioural properties of the PIN
 * entry interface.
 * <p>
 * The default length for a PIN is 4, but can be changed by overriding
 * {@link #getPinLength()}.
 */

public abstract class PinLockActivity extends AppCompatActivity {

    public static final int DEFAULT_PIN_LENGTH = 4;

    public static final String INTENT_EXTRA_PIN = "PinLockActivity.INTENT_EXTRA_PIN";

    /**
     * A non-null value means validation mode. Null means PIN creation mode.
     */
    private String mCurrentPin = null;

    /**
     * Holds the first entry during creation until it is confirmed. It is reset to null on a
     * mismatch.
     */
    private String mEnteredPin = null;

    private TextView mInstructionsTextView;
    private InputField mInputField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pin_lock_activity);

        mInstructionsTextView = findViewById(R.id.pin_lock_activity_textview_instructions);
        mInstructionsTextView.setText(getEnterPinStringId());
        mInstructionsTextView.setTextColor(getInstructionsTextColor());

        mInputField = findViewById(R.id.pin_lock_activity_input_field);
        // The length filter caps input at getPinLength(), so the text can reach the PIN length but
        // never exceed it.
        mInputField.setMaxLength(getPinLength());
        mInputField.setTextColor(getInputFieldTextColor());
        mInputField.setUnderlineColor(getInputFieldUnderlineColor());
        mInputField.setInputFieldListener(new InputField.InputFieldListener() {
            public void onBackspaceButtonClick() {
                // Backspace does not trigger a length check. Only key presses can complete a PIN.
                mInputField.deleteLastCharacter();
            }
        });

        KeyboardView keyboardView = findViewById(R.id.pin_lock_activity_keyboard_view);
        keyboardView.setButtonColor(getKeyboardButtonColor());
        keyboardView.setKeyboardViewListener(new KeyboardView.KeyboardViewListener() {
            public void onKeyboardButtonClick(String text) {
                mInputField.insertCharacter(text);
                // Checked after every insertion, so a PIN is evaluated as soon as it reaches full
                // length.
                onInputFieldTextChanged();
            }
        });

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getActionBarBackgroundColor()));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
            actionBar.setElevation(0);
            actionBar.setTitle(null);
        }

        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(getBackgroundColor());

        // This runs last, but before any key press can happen, so the mode is set before input is
        // evaluated.
        handleBundle();
    }

    /**
     * Called after the user has successfully created a new PIN. The PIN that was
     * created is made available as the only parameter, lest it be required by
     * the implementing class for encryption, storage, etc... It is here that you
     * should also finish the activity, unless you have a very good reason not
     * to.
     */
    public abstract void onPinCreated(String pin);

    /**
     * Called after the user has successfully validated their PIN. You should
     * generally finish the activity now unless you have handled closing the
     * activity inside another method call earlier in the workflow.
     */
    public abstract void onPinValidated();

    /**
     * Called when the user presses the 'close' button in the activity, which
     * should cancel the current activity and return to a safe place if
     * appropriate. The parameter tells whether an existing PIN was passed in,
     * i.e. whether the activity was validating rather than creating a PIN.
     */
    public abstract void onCloseButtonClick(boolean validated);

    /**
     * Returns the color that will determine the background color of the {@link ActionBar}
     */
    public abstract int getActionBarBackgroundColor();

    /**
     * Returns the color that will determine the background color of the activity's {@link View}
     */
    public abstract int getBackgroundColor();

    /**
     * Returns the color that will determine the primary text color of the {@link TextView} which displays instructions
     */
    public abstract int getInstructionsTextColor();

    /**
     * Returns the color that will determine the primary text color of the {@link InputField}
     */
    public abstract int getInputFieldTextColor();

    /**
     * Returns the color that will determine the primary text color of the {@link KeyboardButton}s
     */
    public abstract int getKeyboardButtonColor();

    /**
     * Returns the color that will determine the color of the {@link InputField} under line
     */
    public abstract int getInputFieldUnderlineColor();

    /**
     * Returns the length of the pin to be entered.
     * <p>
     * Implementers of this abstract class can override this method 
     * if they want to change the length of the pin.
     * 
     * @return pin length, defaults to 4 if not overridden
     */
    protected int getPinLength() {
        return DEFAULT_PIN_LENGTH;
    }

    /**
     * Returns the resource id for strings displayed when entering a new PIN
     * <p>
     * Implementers of this abstract class can override this method
     * if they want custom strings to be displayed while entering a new PIN.
     * 
     * @return The string resource
     */
    protected int getEnterPinStringId() {
        return R.string.instruction_enter_pin;
    }

    /**
     * Returns the resource id for strings displayed when confirming a new PIN
     * <p>
     * Implementers of this abstract class can override this method
     * if they want custom strings to be displayed while confirming a new PIN.
     *
     * @return The string resource
     */
    protected int getConfirmPinStringId() {
        return R.string.instruction_confirm_pin;
    }

    /**
     * Resolves a color resource through {@link ContextCompat}
     */
    protected final int getColorResource(@ColorRes final int color) {
        // Uses the application context, so the color is resolved without the activity's theme.
        return ContextCompat.getColor(getApplicationContext(), color);
    }

    /**
     * Bases logic for this activity off of the bundle
     * received from the calling activity.
     */
    private void handleBundle() {
        String pin = null;

        // A missing bundle or a missing INTENT_EXTRA_PIN both put the activity into creation mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pin = bundle.getString(INTENT_EXTRA_PIN);
        }

        if (pin != null) {
            mCurrentPin = pin;
        } else {
            mCurrentPin = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // Reports true when an existing PIN was supplied, meaning the activity was validating.
            onCloseButtonClick(mCurrentPin != null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onInputFieldTextChanged() {
        String pinAttempt = mInputField.getText();

        // Nothing happens until the entry reaches the PIN length. For example, with the default of
        // 4, the fourth digit triggers the check.
        if (pinAttempt.length() < getPinLength())
            return;

        if (mCurrentPin != null) {
            validatePin(pinAttempt);
        } else {
            setupNewPin(pinAttempt);
        }
    }

    private void validatePin(String pinAttempt) {
        // On success, the field is left filled and the subclass decides when to finish.
        if (mCurrentPin.equals(pinAttempt)) {
            onPinValidated();
        } else {
            // A wrong PIN clears the field and shakes it, so the user can retry without limit.
            mInputField.reset();
            mInputField.animateFailure();
        }
    }

    private void setupNewPin(String pinAttempt) {
        // The first full entry is stored and the user is asked to type it again.
        if (mEnteredPin == null) {
            mEnteredPin = pinAttempt;
            mInstructionsTextView.setText(getConfirmPinStringId());
            mInputField.reset();
        } else {
            if (mEnteredPin.equals(pinAttempt)) {
                onPinCreated(pinAttempt);
            } else {
                // A mismatched confirmation restarts creation from the first entry with the
                // original instructions.
                mInputField.reset();
                mInputField.animateFailure();
                mEnteredPin = null;
                mInstructionsTextView.setText(getEnterPinStringId());
            }
        }
    }

}
