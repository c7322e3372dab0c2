/*
 * A button that can swap its label for a progress indicator centered in the button. setSpinning
 * saves and clears the text, installs the indicator as the left compound drawable, and starts an
 * endless animator that sweeps the drawable's level. The drawable override records the indicator's
 * width, and onLayout turns that width into padding that centers it. Detaching from the window
 * cancels the animator, and attaching restarts it while still spinning.
 */
package ca.zalvorio.makeshiftcommon.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ca.zalvorio.makeshiftcommon.R;

public class ProgressButton extends AppCompatButton{

    private boolean mSpinning = false;
    /**
     * Holds the label captured when spinning starts, restored when spinning stops. It is null
     * until the first setSpinning(true).
     */
    private CharSequence mSavedText;
    protected int mDrawableWidth;
    private ObjectAnimator mAnimator;

    private Drawable indeterminateDrawable;

    /**
     * Drawable levels run from 0 to 10000, so each cycle of the animation covers the whole range
     * in ANIM_DURATION milliseconds.
     */
    private static final int MAX_LEVEL = 10000;
    private static final int ANIM_DURATION = 1500;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ProgressButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    private void init() {
        indeterminateDrawable = getResources().getDrawable(R.drawable.rotate_progress);
        mAnimator = ObjectAnimator.ofInt(indeterminateDrawable, "level", 0, MAX_LEVEL);
        // The animation runs until setSpinning(false) cancels it.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(ANIM_DURATION);

    }

    public void setSpinning(boolean spinning) {
        if (mSpinning == spinning)
            return;
        // The flag is set before the drawable call, so the override sees the new state and records
        // the indicator width when spinning turns on.
        mSpinning = spinning;
        if (!mSpinning) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setText(mSavedText);
            mAnimator.cancel();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(indeterminateDrawable, null, null, null);
            mAnimator.start();
            // The text is saved before it is cleared. A repeated call with the same value returns
            // at the guard, so it cannot overwrite the saved label with an empty string.
            mSavedText = getText();
            setText("");
        }
    }

    public void setSpinningTint(int tintResId) {
        DrawableCompat.setTint(DrawableCompat.wrap(indeterminateDrawable), ContextCompat.getColor(getContext(), tintResId));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mSpinning) {
            // Centers the indicator. For a 300px button and a 48px drawable, the margin is 150 -
            // 24 = 126, used as left padding, with the same amount as negative drawable padding to
            // pull the empty text back.
            int indicatorMargin = (int) ((getWidth() / 2.) - (mDrawableWidth / 2.));
            setCompoundDrawablePadding(-indicatorMargin);
            setPadding(indicatorMargin, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (mSpinning) {
            // While spinning, the left drawable must be non-null, because its intrinsic width
            // feeds the centering done in onLayout.
            mDrawableWidth = left.getIntrinsicWidth();
        }
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the animator, so a view reattached while still spinning restarts it
        // here.
        if (mSpinning && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

}
