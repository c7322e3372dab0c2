package ca.zalvorio.makeshiftlive.component.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;

import ca.zalvorio.makeshiftlive.R;

public class ExtendedSmoothProgressBar extends SmoothProgressBar {

    public ExtendedSmoothProgressBar(Context context) {
        this(context, null);
    }

    public ExtendedSmoothProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spbStyle);
    }

    public ExtendedSmoothProgressBar(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        init();
    }

    private void init() {
        // Callbacks are set before progressiveStop() so stops from here on already toggle
        // visibility.
        setSmoothProgressDrawableCallbacks(new ProgressBarVisibilityCallBack());
        progressiveStop();
    }

    public void showProgressBar() {
        // Posting defers the start to the UI thread, after work already queued on this view.
        post(new ProgresiveStartRunnable());
    }

    private class ProgresiveStartRunnable implements Runnable {
        @Override
        public void run() {
            progressiveStart();
        }
    }

    /**
     * The view's visibility follows the drawable: VISIBLE on start, GONE on stop.
     */
    private class ProgressBarVisibilityCallBack implements SmoothProgressDrawable.Callbacks {
        public void onStop() {
            setVisibility(GONE);
        }

        public void onStart() {
            setVisibility(VISIBLE);
        }
    }
}
