/*
 * Renders one break punch as a row: a "start – end" text line whose two halves are separate tap
 * targets, plus a delete button. setBreakPunch formats both ends in the department's time zone. It
 * picks a label style from whether the parent punch lasts 24 hours or more and whether the break's
 * start and end fall on different days. The two text builders then wrap each half in a color span
 * and in one of the two clickable spans made once in setupListeners. Each tap reports the current
 * break punch's id through whichever listener is set at that moment.
 */
package ca.zalvorio.makeshiftlive.employees.breaks;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.Date;

import org.joda.time.DateTimeZone;

public class BreakView extends LinearLayout {

    /**
     * Both listeners are read at tap time, so replacing or clearing them takes effect without
     * rebuilding the text.
     */
    private OnTimeClickListener mOnTimeClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private TextView mTimeTextView;
    private ImageButton mDeleteButton;
    /**
     * Assigned by setBreakPunch; the click spans and the delete button read its id, so taps only
     * make sense after that call.
     */
    private BreakPunch mBreakPunch;
    /**
     * Created once and attached again to each new text that setBreakPunch builds, so the same
     * instance serves every rebind.
     */
    private ClickableSpan mStartClickListener;
    private ClickableSpan mEndClickListener;

    public BreakView(Context context) {
        super(context);
        init();
    }

    public BreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating into this layout must come before the findViewById lookups, and setupListeners
     * must run after them because it configures the text view and the button. The row matches the
     * parent's width and takes the fixed break_view_height dimension as its height.
     */
    protected void init() {
        inflate(getContext(), R.layout.break_view, this);
        setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.break_view_height)
        );
        setLayoutParams(params);

        mTimeTextView = findViewById(R.id.break_view_text_view_time);
        mTimeTextView.setHighlightColor(Color.TRANSPARENT);// No highlight when a time span is tapped

        mDeleteButton = findViewById(R.id.break_view_button_delete);

        setupListeners();
    }

    public void setOnTimeClickListener(@Nullable OnTimeClickListener listener) {
        mOnTimeClickListener = listener;
    }

    public void setOnDeleteClickListener(@Nullable OnDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    public void setBreakPunch(BreakPunch breakPunch) {
        mBreakPunch = breakPunch;

        DateTimeZone dateTimeZone = DateUtil.getDateTimeZoneForDepartment(
                DepartmentAbstract.getDepartmentById(breakPunch.getPunch().getDepartmentId()));

        String startDateOfBreak = DateFormatter.getFormattedDate(mBreakPunch.getStartsAt(),
                DateFormatter.Format.SHORT_MONTH_DAY, dateTimeZone);
        // When the break has no end yet, the current time is used for the end date, so an open
        // break that began yesterday already counts as crossing a day.
        String endDateOfBreak =
                DateFormatter.getFormattedDate(mBreakPunch.getEndsAt() != null ?
                                mBreakPunch.getEndsAt() :
                                new Date(),
                        DateFormatter.Format.SHORT_MONTH_DAY,
                        dateTimeZone);

        boolean isPunchDate24HoursOrMore = mBreakPunch.getPunch().isLongerThan24Hours();
        // The comparison is on the formatted month-day strings in the department zone; for
        // example, a break from 23:40 to 00:10 gives two different strings, so dateChanges is true
        // although it lasted 30 minutes.
        boolean dateChanges = !startDateOfBreak.equals(endDateOfBreak);

        SpannableString start = getStartTimeSpannableString(
                isPunchDate24HoursOrMore,
                dateChanges,
                startDateOfBreak,
                dateTimeZone);

        SpannableString separator = new SpannableString(" \u2013 ");

        SpannableString end = getEndTimeSpannableString(
                isPunchDate24HoursOrMore,
                dateChanges,
                endDateOfBreak,
                dateTimeZone);

        mTimeTextView.setText(TextUtils.concat(start, separator, end));
    }

    private void setupListeners() {
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it neither
        // time span would fire.
        mTimeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mStartClickListener = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnTimeClickListener != null) {
                    mOnTimeClickListener.onStartTimeClick(mBreakPunch.getId());
                }
            }
        };

        mEndClickListener = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mOnTimeClickListener != null) {
                    mOnTimeClickListener.onEndTimeClick(mBreakPunch.getId());
                }
            }
        };

        mDeleteButton.setOnClickListener(v -> {
            if (mOnDeleteClickListener != null) {
                mOnDeleteClickListener.onDeleteClick(mBreakPunch.getId());
            }
        });
    }

    /**
     * Builds one of three forms: under 24 hours the R.string.start label comes before the time;
     * for long punches the start date follows the time when the day changes or the break is still
     * open; otherwise only the time is shown, and the end half carries the date. For example, on a
     * long punch with a same-day break from 10:00 to 10:30, start shows only the time and end
     * shows "time, date".
     */
    private SpannableString getStartTimeSpannableString(
            boolean isPunchDate24HoursOrMore,
            boolean dateChanges,
            String startDateOfBreak,
            DateTimeZone dateTimeZone
    ) {
        String time = DateUtil.formatTime(mBreakPunch.getStartsAt(), dateTimeZone);

        if (!isPunchDate24HoursOrMore) {
            String timeWithStart = getResources().getString(R.string.start)
                    .concat(" ")
                    .concat(time);
            time = timeWithStart;
        } else if (dateChanges || mBreakPunch.getEndsAt() == null) {
            String timeWithStartDate = time.concat(" ")
                    .concat(startDateOfBreak);
            time = timeWithStartDate;
        }
        return createSpannableString(time, R.color.punch_normal, mStartClickListener);
    }

    private SpannableString getEndTimeSpannableString(
            boolean isPunchDate24HoursOrMore,
            boolean dateChanges,
            String endDateOfBreak, DateTimeZone dateTimeZone
    ) {
        // An open break keeps the R.string.employees_fragment_break_clock_out text in the
        // punch_exception color, while a closed break switches to punch_normal.
        @ColorRes int color;

        String text = getResources().getString(R.string.employees_fragment_break_clock_out);

        if (mBreakPunch.getEndsAt() != null) {
            String time = DateUtil.formatTime(mBreakPunch.getEndsAt(), dateTimeZone);
            color = R.color.punch_normal;

            if (!isPunchDate24HoursOrMore) {
                String timeWithEnd = getResources().getString(R.string.end)
                        .concat(" ")
                        .concat(time);
                text = timeWithEnd;
            } else {
                String timeWithDate = time
                        .concat(dateChanges ? " " : ", ")
                        .concat(endDateOfBreak);
                text = timeWithDate;
            }
        } else {
            color = R.color.punch_exception;
        }
        return createSpannableString(text, color, mEndClickListener);
    }

    /**
     * Both spans cover the whole string, so a tap anywhere on this half triggers its listener.
     */
    private SpannableString createSpannableString(String text, @ColorRes int textColor, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(textColor));
        spannableString.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public interface OnTimeClickListener {

        void onStartTimeClick(long id);

        void onEndTimeClick(long id);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(long id);
    }

    /**
     * ClickableSpan's default drawing underlines the text and recolors it with the link color;
     * leaving updateDrawState empty skips both so the ForegroundColorSpan color shows.
     */
    private abstract class CustomClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            //Overridden to prevent underline
        }
    }
}
