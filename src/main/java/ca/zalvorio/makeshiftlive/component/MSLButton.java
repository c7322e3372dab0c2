/*
 * A clickable FrameLayout that shows either a centred text label with an optional leading icon or,
 * in the same place, a progress spinner. The constructor reads text, icon, colour, size, padding
 * and enabled state from the MSLButton attributes, with mslButtonStyle as the default style. It
 * then adds the label and a hidden, transparent spinner as children. setLoading and dismissLoading
 * swap which child is visible, fading alpha when asked to, and setEnabled passes the state down to
 * the label.
 */
package ca.zalvorio.makeshiftlive.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.zalvorio.library.bootstrap.typeface.FontHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

public class MSLButton extends FrameLayout {

    TextView mTextView;
    ProgressBar mSpinner;

    static final int ANIM_DURATION = 500;

    public MSLButton(Context context) {
        this(context, null);
    }

    public MSLButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mslButtonStyle);
    }

    public MSLButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean enabled;
        int textColor;
        String text;
        Drawable textIcon;
        int textSize;
        int iconPadding;
        // An empty state list that is replaced below whenever the colour attribute does not read
        // as a positive int.
        ColorStateList colorStateList = new ColorStateList(new int[0][], new int[0]);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MSLButton, defStyleAttr, 0);
        text = a.getString(R.styleable.MSLButton_msl_text);
        textIcon = a.getDrawable(R.styleable.MSLButton_msl_icon);
        textColor = a.getColor(R.styleable.MSLButton_msl_textColor, 0);

        // getColor returns a packed ARGB int, and any colour with alpha of 0x80 or more is
        // negative, so most opaque colours also take this path. getColorStateList then wraps a
        // plain colour as a single-state list.
        if (textColor <= 0)
            colorStateList = a.getColorStateList(R.styleable.MSLButton_msl_textColor);

        textSize = a.getDimensionPixelSize(R.styleable.MSLButton_msl_textSize, 0);
        iconPadding = a.getDimensionPixelSize(R.styleable.MSLButton_msl_iconPadding, 0);
        enabled = a.getBoolean(R.styleable.MSLButton_android_enabled, true);
        a.recycle();

        // The same horizontal margin is applied to both sides of the label, which is centred in
        // the frame.
        int margin = getResources().getDimensionPixelSize(R.dimen.timeclock_button_horizontal_margin);

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        lp.setMargins(margin, 0, margin, 0);

        mTextView = new TextView(context, null);
        mTextView.setLayoutParams(lp);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(text);
        if (textColor <= 0)
            mTextView.setTextColor(colorStateList);
        else
            mTextView.setTextColor(textColor);
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX prevents a second
        // scaling; a missing attribute gives size 0.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setCompoundDrawablePadding(iconPadding);
        mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(textIcon, null, null, null);

        // Skipped in the layout editor preview, so the preview does not need the app's font
        // helper.
        if (!isInEditMode())
            MakeShiftLiveApp.getApp().getFontHelper().setFont(mTextView, FontHelper.getTypeface(FontHelper.TYPEFACE_MEDIUM));

        addView(mTextView);

        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
        // Starts hidden at alpha 0, so the first animated setLoading fades it in from transparent.
        mSpinner.setAlpha(0f);

        float height = context.getResources().getDimension(R.dimen.login_progressbar_height);
        LayoutParams spinnerLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) height,
                Gravity.CENTER
        );
        mSpinner.setLayoutParams(spinnerLp);
        addView(mSpinner);

        setClickable(true);
        setEnabled(enabled);
    }

    public void setLoading() {
        setLoading(true);
    }

    /**
     * The label becomes GONE at once, so with animate true only the spinner's fade-in is seen.
     */
    public void setLoading(boolean animate) {
        if (animate) {
            mTextView.animate().alpha(0).setDuration(ANIM_DURATION);
        } else {
            mTextView.setAlpha(0);
        }
        mTextView.setVisibility(GONE);

        mSpinner.setVisibility(VISIBLE);
        if (animate) {
            mSpinner.animate().alpha(1).setDuration(ANIM_DURATION);
        } else {
            mSpinner.setAlpha(1f);
        }
    }

    public void dismissLoading() {
        dismissLoading(true);
    }

    /**
     * The spinner becomes GONE at once, so with animate true only the label's fade-in is seen.
     */
    public void dismissLoading(boolean animate) {
        mTextView.setVisibility(VISIBLE);
        if (animate) {
            mTextView.animate().alpha(1).setDuration(ANIM_DURATION);
            mSpinner.animate().alpha(0).setDuration(ANIM_DURATION);
        } else {
            mTextView.setAlpha(1);
            mSpinner.setAlpha(0f);
        }
        mSpinner.setVisibility(GONE);
    }

    /**
     * Re-applies centre gravity; the resource-id overload below leaves gravity unchanged.
     */
    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }

    /**
     * Also runs from the constructor after mTextView exists; the label's enabled state selects its
     * colour from the state list.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
    }
}
