/*
 * Builds an AlertDialog whose view holds four NumberPickers (day offset, hour, minute and am/pm)
 * and turns their values into a Date when the positive button is pressed. setupPickers fixes the
 * ranges according to the 24-hour setting. setValues should run before the dialog is shown, so
 * that the day picker gets its labels centred on the given date and mDefaultDate becomes the base
 * day. On the positive click, getSelectedDate converts the picker values back to a 24-hour time on
 * the offset day. The 24-hour setting is read again in each of these steps, so the ranges and
 * conversions agree only if it is the same each time.
 */
package ca.zalvorio.makeshiftlive.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;

public class DateTimePickerBuilder extends AlertDialog.Builder {

    private static final String TAG = "DateTimePickerBuilder";

    /**
     * Days offered on each side of the base date; the day picker spans 0..360, and index 180 is
     * the base date itself.
     */
    private static final int DAY_PICKER_RANGE = 180;
    private static final int TWELVE_HOURS_PER_DAY = 12;

    private OnDateTimePickedListener mOnDateTimePickedListener;
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    private NumberPicker mAMPMPicker;
    private boolean mCanPickDate;
    /**
     * Base for the day offset; it holds the construction time unless setValues replaces it.
     */
    private DateTime mDefaultDate = new DateTime();;

    public DateTimePickerBuilder(Context context) {
        this(context, true /* can pick date */);
    }

    public DateTimePickerBuilder(Context context, boolean canPickDate) {
        super(context);
        mCanPickDate = canPickDate;
        View root = LayoutInflater.from(context).inflate(R.layout.datetimepicker, null);
        setupPickers(root);
        setView(root);
    }

    /**
     * Expects the inflated layout to contain all four picker ids; a missing one yields null and
     * throws on its first setDescendantFocusability call.
     */
    private void setupPickers(View root) {
        mDayPicker = (NumberPicker) root.findViewById(R.id.datetimepicker_day);
        mHourPicker = (NumberPicker) root.findViewById(R.id.datetimepicker_hours);
        mMinutePicker = (NumberPicker) root.findViewById(R.id.datetimepicker_minutes);
        mAMPMPicker = (NumberPicker) root.findViewById(R.id.datetimepicker_am_pm);

        // Prevent softkeyboard from affecting numberpickers
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mAMPMPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mAMPMPicker.setMinValue(0);
        mAMPMPicker.setMaxValue(1);
        // The labels come from a fixed English locale, so the am/pm text does not follow the
        // device language.
        DateFormatSymbols symbols = new DateFormatSymbols(new Locale("en"));
        String[] ampm = symbols.getAmPmStrings();

        /*
         * DateFormatSymbols for English returns AM, PM.
         * The app uses lowercase am/pm.
         */
        for (int i = 0; i < ampm.length; i++) {
            ampm[i] = ampm[i].toLowerCase();
        }

        mAMPMPicker.setDisplayedValues(ampm);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setFormatter(new MinuteFormatter());

        // In 12-hour mode, hours run 1..12 and the am/pm picker carries the half of the day; in
        // 24-hour mode that picker is hidden and hours run 0..23.
        if (DateUtil.is24HourFormat()) {
            mAMPMPicker.setVisibility(View.GONE);
            mHourPicker.setMinValue(0);
            mHourPicker.setMaxValue(23);
        } else {
            mAMPMPicker.setVisibility(View.VISIBLE);
            mHourPicker.setMinValue(1);
            mHourPicker.setMaxValue(TWELVE_HOURS_PER_DAY);
        }

        mDayPicker.setMinValue(0);
        // That gives 361 indices, 0..360 inclusive, matching the 2*180+1 labels built in getDays.
        mDayPicker.setMaxValue(DAY_PICKER_RANGE * 2);
        // Without wrapping, scrolling stops at the range ends instead of jumping from 180 days
        // ahead to 180 days back.
        mDayPicker.setWrapSelectorWheel(false);
        mDayPicker.setVisibility(mCanPickDate ? View.VISIBLE : View.GONE);
    }

    /**
     * Until this runs, the day picker has no date labels and mDefaultDate is still the
     * construction time.
     */
    public DateTimePickerBuilder setValues(DateTime atTime) {
        int hours = atTime.getHourOfDay();
        int minutes = atTime.getMinuteOfHour();

        // update the numberpickers
        if (hours < TWELVE_HOURS_PER_DAY) {
            mAMPMPicker.setValue(0);
        } else {
            mAMPMPicker.setValue(1);
        }

        mMinutePicker.setValue(minutes);
        if (DateUtil.is24HourFormat()) {
            mHourPicker.setValue(hours);
        } else {
            // midnight and noon are shown as 12
            int hour12 = hours % TWELVE_HOURS_PER_DAY;
            // For example, hour 13 gives 1 with pm, and hour 0 gives 12 with am.
            mHourPicker.setValue(hour12 == 0 ? TWELVE_HOURS_PER_DAY : hour12);
        }

        mDefaultDate = atTime;
        // The labels are rebuilt around the new date and the selection is reset to index 180, so a
        // zero offset maps back to atTime's own day.
        mDayPicker.setDisplayedValues(getDays(atTime.toLocalDate()));
        mDayPicker.setValue(DAY_PICKER_RANGE);

        return this;
    }

    /**
     * Returns 361 short month-day labels running from startDate minus 180 days to startDate plus
     * 180; array index i stands for an offset of i-180 days.
     */
    private String[] getDays(LocalDate startDate) {
        List<String> days = new ArrayList<>();

        for (int iter = -DAY_PICKER_RANGE; iter <= DAY_PICKER_RANGE; iter++) {
            days.add(DateFormatter.getFormattedDate(startDate.plusDays(iter).toDate(), DateFormatter.Format.SHORT_MONTH_DAY));
        }

        return days.toArray(new String[days.size()]);
    }

    /**
     * Stores the listener that OnPositiveClickedListener calls; a later call replaces it, so only
     * the last listener set is notified.
     */
    public AlertDialog.Builder setPositiveButton(CharSequence title, OnDateTimePickedListener listener) {
        mOnDateTimePickedListener = listener;
        return setPositiveButton(title, new OnPositiveClickedListener());
    }

    public AlertDialog.Builder setPositiveButton(int resid, OnDateTimePickedListener listener) {
        mOnDateTimePickedListener = listener;
        return setPositiveButton(resid, new OnPositiveClickedListener());
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(Date value);
    }

    private class OnPositiveClickedListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With no listener stored, the click makes no callback.
            if (mOnDateTimePickedListener != null) {
                mOnDateTimePickedListener.onDateTimePicked(getSelectedDate());
            }
        }
    }

    private class MinuteFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int i) {
            // Pads minutes to two digits, so 5 shows as 05.
            return String.format("%02d", i);
        }
    }

    private Date getSelectedDate() {
        int hour = mHourPicker.getValue();
        boolean is24 = DateUtil.is24HourFormat();

        // Converts 12-hour to 24-hour time: pm wraps 12 to 0 and adds 12 (12 pm -> 12, 3 pm ->
        // 15), 12 am becomes 0, and other am hours stay as they are.
        if (!is24 && mAMPMPicker.getValue() == 1) {
            hour = (hour % TWELVE_HOURS_PER_DAY) + TWELVE_HOURS_PER_DAY;
        } else if (!is24 && hour == TWELVE_HOURS_PER_DAY) {
            hour = 0;
        }
        int minute = mMinutePicker.getValue();
        // The picker index minus 180 is the day offset, so index 181 is one day after
        // mDefaultDate; the time of day is then overwritten below.
        DateTime selectedDate = mDefaultDate.plusDays(mDayPicker.getValue() - DAY_PICKER_RANGE);

        try {
            selectedDate = selectedDate
                    .withHourOfDay(hour)
                    .withMinuteOfHour(minute)
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);
        } catch (IllegalFieldValueException exception) {
            LogHelper.e(TAG, exception.getLocalizedMessage(), exception);
        }

        return new Date(selectedDate.getMillis());
    }
}
