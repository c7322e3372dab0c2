/*
 * A keypad key that shows a digit above a line of letters. When it is inflated from XML, both
 * texts are read from the kb_number and kb_letters attributes. getNumber returns the shown digit
 * text, and KeyboardView passes that text to its listener on click.
 */
package ca.zalvorio.makeshiftcommon.pinlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.zalvorio.makeshiftcommon.R;

public class KeyboardButton extends LinearLayout {

    private TextView mNumberTextView;
    private TextView mLettersTextView;

    public KeyboardButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KeyboardButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public KeyboardButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    /**
     * Both lines take the same colour.
     */
    public void setColor(int color) {
        mNumberTextView.setTextColor(color);
        mLettersTextView.setTextColor(color);
    }

    public String getNumber() {
        return mNumberTextView.getText().toString();
    }

    /**
     * A button created in code has no AttributeSet, so both text views keep whatever text the
     * inflated layout gives them.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        inflate(context, R.layout.keyboard_button, this);

        mNumberTextView = findViewById(R.id.keyboard_button_textview_number);
        mLettersTextView = findViewById(R.id.keyboard_button_textview_letters);

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.KeyboardButton, defStyleAttr, 0);
            mNumberTextView.setText(typedArray.getString(R.styleable.KeyboardButton_kb_number));
            mLettersTextView.setText(typedArray.getString(R.styleable.KeyboardButton_kb_letters));
            // The TypedArray must be recycled once it has been read so the system can reuse it.
            typedArray.recycle();
        }
    }

}
