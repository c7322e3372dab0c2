/*
 * A SmoothProgressBar whose visibility follows its drawable's callbacks: it is shown when the
 * drawable reports a start and gone when it reports a stop. Construction installs these callbacks
 * and at once calls progressiveStop; showProgressBar starts the animation again.
 */
package ca.zalvorio.makeshiftlive.component.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;

import ca.zalvorio.makeshiftlive.R;

public class ExtendedSmoothProgressBar extends SmoothProgressBar {

    public ExtendedSmoothProgressBar(Context context) {
        this(context, null);
    }

    public ExtendedSmoothProgressBar(Context context, AttributeSet attrs) {
        // Falls back to the spbStyle theme attribute for default styling.
        this(context, attrs, R.attr.spbStyle);
    }

    public ExtendedSmoothProgressBar(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        init();
    }

    private void init() {
        setSmoothProgressDrawableCallbacks(new ProgressBarVisibilityCallBack());
        progressiveStop();
    }

    public void showProgressBar() {
        // Started at once: a posted start could run after the load's stop and spin forever.
        progressiveStart();
    }

    private class ProgressBarVisibilityCallBack implements SmoothProgressDrawable.Callbacks {
        public void onStop() {
            setVisibility(GONE);
        }

        public void onStart() {
            setVisibility(VISIBLE);
        }
    }
}
