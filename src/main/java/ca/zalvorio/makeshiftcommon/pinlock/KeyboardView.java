/*
 * A ten-key keypad. init inflates the layout, collects the ten KeyboardButtons by id into
 * mButtons, and gives each one a click listener that reports the button's number text to the
 * KeyboardViewListener. setButtonColor walks the same list, so a button left out of mButtons would
 * be neither coloured nor reported.
 */
package ca.zalvorio.makeshiftcommon.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ca.zalvorio.makeshiftcommon.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends LinearLayout {

    interface KeyboardViewListener {
        void onKeyboardButtonClick(String text);
    }

    private List<KeyboardButton> mButtons;

    /**
     * Read when a click happens rather than when the listener is set up, so a listener registered
     * after init still receives clicks. Clicks are dropped while it is null.
     */
    private KeyboardViewListener mListener;

    public KeyboardView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public void setKeyboardViewListener(KeyboardViewListener listener) {
        mListener = listener;
    }

    public void setButtonColor(int color) {
        for (KeyboardButton button : mButtons) {
            button.setColor(color);
        }
    }

    private void init(Context ctx) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(ctx, R.layout.keyboard_view, this);

        // The list order is digits 1 to 9, then 0. Only setButtonColor and the listener loop below
        // walk it, and neither depends on the order.
        mButtons = new ArrayList<>();
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_1));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_2));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_3));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_4));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_5));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_6));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_7));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_8));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_9));
        mButtons.add((KeyboardButton) findViewById(R.id.keyboard_button_0));

        // Each anonymous listener captures its own final button, so a tap reports that button's
        // getNumber text, for example "7" for keyboard_button_7 if its kb_number is 7.
        for (final KeyboardButton button : mButtons) {
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onKeyboardButtonClick(button.getNumber());
                    }
                }
            });
        }
    }

}
