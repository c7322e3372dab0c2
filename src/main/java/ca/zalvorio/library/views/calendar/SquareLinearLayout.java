/*
 * Measures a LinearLayout using its width constraint for both dimensions, so under an exact width
 * its height equals its width.
 */
package ca.zalvorio.library.views.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /*
     *
     * Makes the height equal to the width.
     *
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                widthMeasureSpec,
                widthMeasureSpec);
    }
}
