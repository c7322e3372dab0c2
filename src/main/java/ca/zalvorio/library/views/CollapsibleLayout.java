/*
 * Shows a title view over a collapsible view, with an optional border view between them, and
 * animates the collapsible view's layout height between zero and its measured height. Inflation
 * calls assignChildViews, which hides the child and border and makes a title click call toggle.
 * Expand measures the child against the display width, sets its height to zero, makes it visible
 * and plays the grow animation. Collapse plays the shrink animation from the last measured height,
 * hides the child at the end and restores the border's chosen visibility.
 */
package ca.zalvorio.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * A layout that has a group view (title View) and a hidden view that is
 * displayed or hidden with an expand/collapse animation.
 * 
 */
public class CollapsibleLayout extends LinearLayout implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * Length of both animations in milliseconds, applied by runAnimation each time one starts.
	 */
	public static final long ANIMATION_DURATION = 300;

	private static final int CHILD_COUNT = 2;
	private static final int CHILD_COUNT_WITH_BORDER = 3;

	protected View mCollapsableView;
	private View mTitleView, mBorderView;
	/**
	 * mMaxWidth holds the display width in pixels and bounds the child's width when it is measured
	 * before expanding.
	 */
	private int mAnimatingViewInitialHeight = 0, mMaxWidth = 0;
	protected int mAnimatingViewTargetHeight = 0;
	private Animation mExpandAnimation, mCollapseAnimation;

	/**
	 * mOpen is set before any animation runs, so a second toggle during an animation reverses from
	 * the new state.
	 */
	private boolean mIsBorderHidden = true, mOpen = false, mScrollable = false;

	public CollapsibleLayout(Context context) {
		this(context, null);
	}

	public CollapsibleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		initMaxWidthFromDisplay(context);

		mExpandAnimation = createExpandAnimation();
		mCollapseAnimation = createCollapseAnimation();
		// Only the collapse animation reports its end, so onAnimationEnd runs after collapsing and
		// never after expanding.
		mCollapseAnimation.setAnimationListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		assignChildViews();
	}

	/**
	 * The collapsable view and its corresponding title view. Can also have an
	 * optional border view between the two.
	 */
	protected void assignChildViews() {
		int childCount = getChildCount();

		// With three children the middle one is the border; with two there is none and mBorderView
		// stays null.
		if (childCount == CHILD_COUNT_WITH_BORDER) {
			mBorderView = getChildAt(1);
			mBorderView.setVisibility(View.GONE);
		} else if (childCount != CHILD_COUNT) {
			Log.e(getClass().getName(),
					"CollapsibleLayout must have exactly 2 or 3 child views. This layout has "
							+ childCount + " children.");
			// With any other count the title and collapsible fields are not assigned and no click
			// listener is set.
			return;
		}

		mTitleView = getChildAt(0);
		// The collapsible view is always the last child, whether or not a border sits at index 1.
		mCollapsableView = getChildAt(getChildCount() - 1);
		mCollapsableView.setVisibility(View.GONE);

		mTitleView.setOnClickListener(this);
	}

	private void initMaxWidthFromDisplay(Context context) {
		if (mMaxWidth > 0) {
			return;
		}
		WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		mMaxWidth = metrics.widthPixels;
	}

	/**
	 * Override to create an animation independently of the animation method or
	 * the values passed to the animation.
	 * 
	 * @return The expand animation played on the collapsable child of this layout
	 */
	protected Animation createExpandAnimation() {
		final Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Calculate new height for our hidden child view
				mCollapsableView.getLayoutParams().height = ((interpolatedTime == 1) && !mScrollable) ? LayoutParams.WRAP_CONTENT
						: (int) (mAnimatingViewTargetHeight * interpolatedTime);
				mCollapsableView.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		return animation;
	}

	/**
	 * Override to create an animation independently of the animation method or
	 * the values passed to the animation.
	 * 
	 * @return The collapse animation played on the collapsable child of this layout
	 */
	protected Animation createCollapseAnimation() {
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// The last frame hides the child instead of setting the height, so the height is
				// left at the previous frame's value; expand resets it to zero before growing
				// again.
				if (interpolatedTime == 1) {
					mCollapsableView.setVisibility(View.GONE);
					if (mBorderView != null)
						mBorderView.setVisibility(mIsBorderHidden ? View.GONE
								: View.VISIBLE);
				} else {
					// Calculate new height of hidden view
					mCollapsableView.getLayoutParams().height = mAnimatingViewInitialHeight
							- (int) (mAnimatingViewInitialHeight * interpolatedTime);
					mCollapsableView.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setInterpolator(new AccelerateDecelerateInterpolator());

		return animation;
	}

	public final View getGroupView() {
		return mTitleView;
	}

	public final View getChildView() {
		return mCollapsableView;
	}

	public final View getBorderView() {
		return mBorderView;
	}

	public final boolean isOpen() {
		return mOpen;
	}

	public boolean isBorderHidden() {
		return mIsBorderHidden;
	}

	/**
	 * Measures the child the same way expand does and returns that height, without changing mOpen
	 * or the layout params.
	 */
	public int targetHeight() {
		mCollapsableView.measure(
				MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return calculateTargetHeight();
	}

	public void setBorderHidden(boolean isBorderHidden) {
		this.mIsBorderHidden = isBorderHidden;
		if (mBorderView != null)
			mBorderView.setVisibility(isBorderHidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the same visibility on every child regardless of mOpen, so showing makes the
	 * collapsible view visible even when closed.
	 */
	public void show(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mTitleView.setVisibility(visibility);
		mCollapsableView.setVisibility(visibility);
		if (mBorderView != null)
			mBorderView.setVisibility(visibility);
	}

	public final void toggle() {
		toggle(true);
	}

	public final void toggle(boolean animate) {
		if (mOpen)
			collapse(animate);
		else
			expand(animate);
	}

	public void expand(boolean animate) {
		mOpen = true;
		// The border is shown unconditionally while open; its hidden flag is only applied again
		// after collapsing.
		if (mBorderView != null)
			mBorderView.setVisibility(View.VISIBLE);

		mCollapsableView.measure(
				MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Height is unbounded so the measured height is the full content height; a scrollable
		// layout instead keeps the target given through setTargetHeight.
		if (!mScrollable) {
			mAnimatingViewTargetHeight = calculateTargetHeight();
		}
		// Starting at zero height means the first grow frame does not show the whole child at
		// once.
		mCollapsableView.getLayoutParams().height = 0;
		mCollapsableView.setVisibility(View.VISIBLE);
		toggleChildVisibility(true, animate);
	}

	public void collapse(boolean animate) {
		mOpen = false;
		// Uses the height from the last measure pass as the starting point for the shrink.
		mAnimatingViewInitialHeight = mCollapsableView.getMeasuredHeight();
		toggleChildVisibility(false, animate);
	}

	/**
	 * @return The measured height of the collapsable child under this layout
	 */
	private int calculateTargetHeight() {
		return mCollapsableView.getMeasuredHeight();
	}

	public Animation getCollapseAnimation() {
		return mCollapseAnimation;
	}

	public Animation getExpandAnimation() {
		return mExpandAnimation;
	}

	/**
	 * Gives a fixed expand height, which expand keeps instead of measuring when the layout is
	 * scrollable.
	 */
	protected void setTargetHeight(int targetHeight) {
		mAnimatingViewTargetHeight = targetHeight;
	}

	/**
	 * Toggle the hidden child view
	 * 
	 * @param isExpanding
	 *            true if the view is expanding
	 */
	private void toggleChildVisibility(boolean isExpanding, boolean animate) {
		// Without animation both directions go to toggleChildVisibilityInstantly.
		if (!isExpanding && animate) {
			runAnimation(mCollapseAnimation, mAnimatingViewInitialHeight);
		} else if (isExpanding && animate) {
			runAnimation(mExpandAnimation, mAnimatingViewTargetHeight);
		} else {
			toggleChildVisibilityInstantly(isExpanding);
		}
	}

	public void toggleChildVisibilityInstantly(boolean isExpanding) {
		if (isExpanding) {
			mCollapsableView.setVisibility(View.VISIBLE);
			// WRAP_CONTENT lets the child size itself on the next layout pass instead of using a
			// fixed measured height.
			mCollapsableView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		} else {
			mCollapsableView.setVisibility(View.GONE);
			mCollapsableView.getLayoutParams().height = 0;
			if (mBorderView != null)
				mBorderView.setVisibility(mIsBorderHidden ? View.GONE
						: View.VISIBLE);
		}

		mCollapsableView.requestLayout();

		View parentView = (View) mCollapsableView.getParent();
		// Invalidating the parent redraws the space the child gave up or took.
		if (parentView != null)
			parentView.invalidate();
	}

	/**
	 * Animate the hidden child view
	 * 
	 * @param animation
	 *            Either an expansion or collapse animation
	 * @param targetHeight
	 *            The target animation height
	 */
	private void runAnimation(Animation animation, int targetHeight) {
		animation.setDuration(ANIMATION_DURATION);
		mCollapsableView.startAnimation(animation);

		View v = (View) mCollapsableView.getParent();
		if (v != null)
			v.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Restores the border after a collapse according to mIsBorderHidden, since expand forced
		// it visible.
		if (mBorderView != null)
			mBorderView.setVisibility(mIsBorderHidden ? View.GONE
					: View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		toggle();
	}

}
