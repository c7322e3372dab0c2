/*
 * Builds an alert dialog around a NumberPicker whose positions 0 to 23 show labels for 5 to 120
 * minutes in 5-minute steps. The constructor inflates the layout and configures the picker. Either
 * setPositiveButton overload stores one minutes listener, replacing any earlier one, and wraps it
 * so the positive button reads the picker's position at click time and converts it back to
 * minutes.
 */
package ca.zalvorio.makeshiftlive.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Create an {@link AlertDialog.Builder} with a {@link NumberPicker} used for minute picking
 * in 5-minute increments, up to two hours.
 */
public class MinutePickerBuilder extends AlertDialog.Builder {

    private static final int MINUTE_INTERVAL = 5;
    private static final int MAX_MINUTES = 120;

    public interface OnMinutesPickedListener {
        void onMinutesPicked(int minutes);
    }

    private NumberPicker mMinutePicker;
    private OnMinutesPickedListener mOnMinutesPickedListener;

    public MinutePickerBuilder(Context context) {
        super(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.minutepicker, null);
        setupPickers(layout);
        setView(layout);
    }

    private void setupPickers(View layout) {
        // Setup minutes picker
        mMinutePicker = (NumberPicker) layout.findViewById(R.id.minutepicker_picker);
        // Keeps the picker's inner text field from taking focus, so values are chosen by
        // scrolling, not typed.
        mMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinutePicker.setMinValue(0);
        // This bound must match the 24 labels from getDisplayedValues (120 / 5); changing
        // MINUTE_INTERVAL or MAX_MINUTES means changing it too.
        mMinutePicker.setMaxValue(23);
        mMinutePicker.setDisplayedValues(getDisplayedValues());
        mMinutePicker.setWrapSelectorWheel(false);
    }

    private class OnPositiveClickedListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // call callback
            if(mOnMinutesPickedListener != null) {
                // Converts the index back to minutes, e.g. position 0 gives 5 and position 23
                // gives 120.
                int minutes = (mMinutePicker.getValue() + 1) * MINUTE_INTERVAL;
                mOnMinutesPickedListener.onMinutesPicked(minutes);
            }
        }
    }

    public AlertDialog.Builder setPositiveButton(CharSequence text, OnMinutesPickedListener onMinutesPickedListener) {
        mOnMinutesPickedListener = onMinutesPickedListener;
        return setPositiveButton(text, new OnPositiveClickedListener());
    }

    public AlertDialog.Builder setPositiveButton(int text, OnMinutesPickedListener onMinutesPickedListener) {
        mOnMinutesPickedListener = onMinutesPickedListener;
        return setPositiveButton(text, new OnPositiveClickedListener());
    }

    private String[] getDisplayedValues() {
        List<String> displayedValues = new ArrayList<>();
        // Starts at one interval rather than zero, which is why the click handler adds 1 to the
        // index.
        for (int minutes = MINUTE_INTERVAL; minutes <= MAX_MINUTES; minutes += MINUTE_INTERVAL) {
            displayedValues.add(DateUtil.formatHoursAndMins(minutes));
        }
        return displayedValues.toArray(new String[displayedValues.size()]);
    }
}
