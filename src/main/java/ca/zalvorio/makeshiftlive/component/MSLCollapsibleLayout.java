/*
 * A CollapsibleLayout whose TransitionDrawable background moves to its end state when the layout
 * opens and reverses when it closes. The layout registers itself as its own click listener, so
 * outside code should use setOnToggleClickListener, whose listener runs after the toggle and the
 * background change.
 */
package ca.zalvorio.makeshiftlive.component;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;

import ca.zalvorio.library.views.CollapsibleLayout;
import ca.zalvorio.makeshiftlive.R;

public class MSLCollapsibleLayout extends CollapsibleLayout {

    private OnClickListener mClickListener;

    public MSLCollapsibleLayout(Context context) {
        this(context, null);
    }

    public MSLCollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.collapsible_transition);
        setOnClickListener(this);
    }

    @Override
    public void toggleChildVisibilityInstantly(boolean hide) {
        super.toggleChildVisibilityInstantly(hide);
        toggleBackground(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        toggleBackground(false);

        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public void toggleBackground(boolean instantly) {
        // Throws ClassCastException if the background has been replaced with anything other than a
        // TransitionDrawable.
        TransitionDrawable trans = (TransitionDrawable) getBackground();

        // A duration of 0 jumps straight to the end state, while a tap animates over 300 ms.
        int duration = instantly ? 0 : 300;
        if (isOpen()) {
            trans.startTransition(duration);
        } else {
            trans.reverseTransition(duration);
        }
    }

    public void setOnToggleClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

}
