/*
 * PIN entry widget. Text changes only through insertCharacter, deleteLastCharacter and reset. The
 * backspace button does not edit the text itself; it forwards the tap to the InputFieldListener so
 * the owner decides what to delete. Every constructor runs init, which inflates the layout into
 * this LinearLayout and caches the three child views that all the setters rely on.
 */
package ca.zalvorio.makeshiftcommon.pinlock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import ca.zalvorio.makeshiftcommon.R;

/**
 * 
 * UI component displaying a {@link EditText} into which characters can be
 * inserted, a {@link ImageButton} for deleting them, and a view at the bottom
 * that can be animated to give user feedback.
 */

public class InputField extends LinearLayout {

    private EditText mPinEditText;
    private ImageButton mBackspaceButton;
    private View mUnderlineView;
    
    /**
     * Stays null until setInputFieldListener is called, and backspace taps are ignored while it is
     * null.
     */
    private InputFieldListener mListener;

    interface InputFieldListener {
        void onBackspaceButtonClick();
    }

    public InputField(Context context) {
        super(context);
        init(context);
    }

    public InputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setInputFieldListener(InputFieldListener listener) {
        mListener = listener;
    }

    /**
     * Replaces any existing filters with a single length filter. For example, with maxLength 4 the
     * EditText refuses a fifth character, so insertCharacter has no effect once four are present.
     */
    public void setMaxLength(int maxLength) {
        mPinEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
    }

    public void setTextColor(int color) {
        mPinEditText.setTextColor(color);
    }

    public void setUnderlineColor(int color) {
        mUnderlineView.setBackgroundColor(color);
    }

    public String getText() {
        return mPinEditText.getText().toString();
    }

    public void insertCharacter(String character) {
        mPinEditText.append(character);
    }

    public void deleteLastCharacter() {
        String text = mPinEditText.getText().toString();

        // Empty text is left as it is. Otherwise one trailing character is dropped, so "123"
        // becomes "12".
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            mPinEditText.setText(text);
        }
    }

    public void reset() {
        mPinEditText.setText("");
    }

    public void animateFailure() {
        // One Animation instance drives both views, so the backspace button and the underline
        // shake together while the text stays still.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        mBackspaceButton.startAnimation(animation);
        mUnderlineView.startAnimation(animation);
    }

    private void init(Context ctx) {
        setOrientation(LinearLayout.VERTICAL);

        // Passing this as the root adds the layout's children directly under this vertical
        // LinearLayout.
        inflate(ctx, R.layout.input_field, this);

        // Setup EditText
        mPinEditText = findViewById(R.id.input_field_edittext_pin);
        ColorStateList editTextColorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), android.R.color.transparent));
        ViewCompat.setBackgroundTintList(mPinEditText, editTextColorStateList); // Removes the default EditText underline

        // Setup ImageButton
        mBackspaceButton = findViewById(R.id.input_field_button_backspace);
        mBackspaceButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackspaceButtonClick();
                }
            }
        });

        // Access the View that acts as an underline
        mUnderlineView = findViewById(R.id.input_field_view_underline);
    }

}
