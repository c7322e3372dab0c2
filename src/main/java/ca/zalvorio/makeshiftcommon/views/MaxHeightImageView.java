/*
 * An image view that caps its measured height using the standard android:maxHeight attribute. The
 * constructors read that attribute once into mMaxHeight. Whenever the cap applies, onMeasure
 * rewrites the height spec before passing it to the parent class. Without the attribute, the view
 * measures like a plain AppCompatImageView.
 */
package ca.zalvorio.makeshiftcommon.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaxHeightImageView extends AppCompatImageView {
    private static final int[] STYLE_ATTRS = new int[] {
            android.R.attr.maxHeight
    };
    private static final int MAX_HEIGHT_INDEX = 0;
    /**
     * Sentinel for an absent attribute. A real pixel size is never negative, so -1 cannot collide
     * with a set cap, and a cap of 0 still counts as set.
     */
    private static final int MAX_HEIGHT_NOT_SET = -1;
    private int mMaxHeight;

    public MaxHeightImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MaxHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, STYLE_ATTRS);
            mMaxHeight = typedArray.getDimensionPixelSize(MAX_HEIGHT_INDEX, MAX_HEIGHT_NOT_SET);
            // The TypedArray comes from a shared pool and must be recycled once the value has been
            // read.
            typedArray.recycle();
        } else {
            mMaxHeight = MAX_HEIGHT_NOT_SET;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The cap applies when the offered height is larger or unbounded (an unbounded offer is
        // limited to at most maxHeight). For example, a 900px offer with
        // maxHeight 600 is measured as exactly 600, while a 400px offer passes through unchanged.
        if (mMaxHeight != MAX_HEIGHT_NOT_SET
                && (heightMode == MeasureSpec.UNSPECIFIED || actualHeight > mMaxHeight)) {
            // An unbounded offer becomes AT_MOST, so a smaller image can still measure below the
            // cap. A bounded offer over the cap, whether EXACTLY or AT_MOST, becomes EXACTLY,
            // which forces the height to the cap.
            int cappedHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
                    heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, cappedHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
