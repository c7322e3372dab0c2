/*
 * Draws a line cut into four sections with gaps between them, which slide right while running. A
 * self-rescheduling runnable advances mOffset each frame and invalidates, and draw places the
 * sections from that offset. The start and stop guards on mRunning keep a single update chain.
 */
package ca.zalvorio.makeshiftlive.component.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate horizontal line: sections in the given colors slide from left to right while
 * it runs.
 */
public class SmoothProgressDrawable extends Drawable implements Animatable {

    public interface Callbacks {
        void onStop();

        void onStart();
    }

    /**
     * Integer division gives 16 ms, so about 62 frames a second.
     */
    private static final long FRAME_DURATION = 1000 / 60;
    // Share of the width a section moves per frame.
    private static final float SPEED = 0.01f;
    private static final int SECTIONS_COUNT = 4;

    private final Paint mPaint;
    private final int[] mColors;
    private final float mSeparatorLength;

    /**
     * This is the fraction of a section the line has moved, kept in [0, 1) by the updater. It is
     * not reset on stop, so a restart continues from the same place.
     */
    private float mOffset;
    // Moves the colors one section along each time the offset wraps, so they slide with it.
    private int mColorShift;
    private boolean mRunning;
    private Callbacks mCallbacks;

    public SmoothProgressDrawable(int[] colors, float strokeWidth, float separatorLength) {
        mColors = colors;
        mSeparatorLength = separatorLength;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Starts the animation and tells the callbacks.
     */
    public void progressiveStart() {
        start();
        if (mCallbacks != null) {
            mCallbacks.onStart();
        }
    }

    /**
     * Stops the animation and tells the callbacks.
     */
    public void progressiveStop() {
        stop();
        if (mCallbacks != null) {
            mCallbacks.onStop();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.width();
        float centerY = bounds.exactCenterY();
        float sectionWidth = width / SECTIONS_COUNT;

        // One extra section on the left fills the gap left by the offset.
        for (int i = -1; i < SECTIONS_COUNT; i++) {
            // With width 400 px and offset 0.25, sectionWidth is 100. Section 0 spans 25 to 125
            // minus the separator, and section 3 starts at 325 and is clipped at 400.
            float start = bounds.left + (i + mOffset) * sectionWidth;
            float end = start + sectionWidth - mSeparatorLength;
            // Java's % can be negative, so the length is added back: with three colors, i = -1 and
            // shift 1, -2 % 3 gives -2, and the result becomes 1.
            int colorIndex = (((i - mColorShift) % mColors.length) + mColors.length) % mColors.length;
            mPaint.setColor(mColors[colorIndex]);
            canvas.drawLine(Math.max(start, bounds.left), centerY, Math.min(end, bounds.right), centerY, mPaint);
        }
    }

    @Override
    public void start() {
        // Without this guard, a second call would start a second update chain and double the
        // speed.
        if (mRunning) {
            return;
        }
        mRunning = true;
        scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        // The updater always reschedules itself, so removing the pending frame here is the only
        // thing that ends the loop.
        unscheduleSelf(mUpdater);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounding up makes a 10.5 px stroke report 11, so the whole stroke fits.
        return (int) Math.ceil(mPaint.getStrokeWidth());
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            // Adding 0.04 per frame wraps the offset after about 25 frames, roughly 400 ms per
            // section.
            mOffset += SPEED * SECTIONS_COUNT;
            if (mOffset >= 1f) {
                mOffset -= 1f;
                mColorShift = (mColorShift + 1) % mColors.length;
            }
            scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
            invalidateSelf();
        }
    };
}
