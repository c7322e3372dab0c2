/*
 * Builds its own SmoothProgressDrawable at construction and installs it as the indeterminate
 * drawable. The drawable uses one color from R.color.tint, with line and gap sizes converted from
 * dp to pixels. The progressive methods and the callbacks setter reach it through
 * getIndeterminateDrawable, so they depend on that drawable still being in place.
 */
package ca.zalvorio.makeshiftlive.component.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftlive.R;

/**
 * Indeterminate horizontal progress bar drawn by a SmoothProgressDrawable in the app's tint
 * color. progressiveStart/progressiveStop run the animation and tell the drawable's callbacks.
 */
public class SmoothProgressBar extends ProgressBar {

    private static final float STROKE_WIDTH_DP = 4f;
    private static final float SEPARATOR_LENGTH_DP = 4f;

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With density 3, the stroke and the gap between sections each become 12 px.
        float density = getResources().getDisplayMetrics().density;
        SmoothProgressDrawable drawable = new SmoothProgressDrawable(
                new int[]{ContextCompat.getColor(context, R.color.tint)},
                STROKE_WIDTH_DP * density,
                SEPARATOR_LENGTH_DP * density);
        setIndeterminate(true);
        setIndeterminateDrawable(drawable);
    }

    /**
     * The cast holds only while the drawable set in the constructor has not been replaced by one
     * of another type.
     */
    private SmoothProgressDrawable getSmoothProgressDrawable() {
        return (SmoothProgressDrawable) getIndeterminateDrawable();
    }

    public void setSmoothProgressDrawableCallbacks(SmoothProgressDrawable.Callbacks callbacks) {
        getSmoothProgressDrawable().setCallbacks(callbacks);
    }

    public void progressiveStart() {
        getSmoothProgressDrawable().progressiveStart();
    }

    public void progressiveStop() {
        getSmoothProgressDrawable().progressiveStop();
    }
}
