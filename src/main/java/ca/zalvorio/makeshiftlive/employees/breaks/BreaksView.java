/*
 * Shows a vertical list of break rows for one employee day, plus an add-break tap target. setData
 * rebuilds the rows from the day's break punches and gives each new BreakView the time and delete
 * listeners held here. It also rebinds the add action so it reports the id of the punch a new
 * break should belong to. Listeners must therefore be set before setData, because changing them
 * afterwards reaches only rows built by a later setData.
 */
package ca.zalvorio.makeshiftlive.employees.breaks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;

public class BreaksView extends LinearLayout {
    private OnAddClickListener mOnAddClickListener;
    private BreakView.OnTimeClickListener mOnTimeClickListener;
    private BreakView.OnDeleteClickListener mOnDeleteClickListener;
    private LinearLayout mBreakViewsContainer;
    private TextView mAddBreakTextView;

    public BreaksView(Context context) {
        super(context);
        init();
    }

    public BreaksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreaksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.breaks_view, this);
        setOrientation(VERTICAL);

        mBreakViewsContainer = findViewById(R.id.breaks_view_container_break_views);
        mAddBreakTextView = findViewById(R.id.breaks_view_text_view_add_break);
    }

    public void setOnAddClickListener(@Nullable OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }

    public void setOnTimeClickListener(BreakView.OnTimeClickListener onTimeClickListener) {
        mOnTimeClickListener = onTimeClickListener;
    }

    public void setOnDeleteClickListener(BreakView.OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    public void setData(EmployeeDayData data) {
        setupAddListener(data);
        setBreaks(data);
    }

    /**
     * When a shift exists, its punch is used instead of the day's own punch, and with no punch at
     * all the listener receives null. The data is read when the view is tapped, not when it is
     * bound.
     */
    private void setupAddListener(EmployeeDayData data) {
        mAddBreakTextView.setOnClickListener(v -> {
            if (mOnAddClickListener != null) {
                Punch dataPunch;

                if (data.getShift() == null) {
                    dataPunch = data.getPunch();
                } else {
                    dataPunch = data.getShift().getPunch();
                }

                Long punchId = dataPunch == null ? null : dataPunch.getId();
                mOnAddClickListener.onAddClick(punchId);
            }
        });
    }

    private void setBreaks(EmployeeDayData data) {
        // Clearing first stops repeated setData calls from stacking duplicate rows; an empty break
        // list leaves the container empty.
        mBreakViewsContainer.removeAllViews();
        for (BreakPunch breakPunch : data.getBreakPunches()) {
            BreakView breakView = new BreakView(getContext());
            breakView.setOnTimeClickListener(mOnTimeClickListener);
            breakView.setOnDeleteClickListener(mOnDeleteClickListener);
            breakView.setBreakPunch(breakPunch);
            mBreakViewsContainer.addView(breakView);
        }
    }

    public interface OnAddClickListener {
        void onAddClick(@Nullable Long punchId);
    }
}
