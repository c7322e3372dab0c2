package ca.zalvorio.library.views.scrollsync;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for synchronizing scrolling between multiple RecyclerViews.
 * Create more than 1 SyncedRecyclerView, then create a {@link ScrollGroup}
 * and add those SyncedRecyclerViews to it.
 */
public class SyncedRecyclerView extends RecyclerView {

    // Custom OnScrollListener for tracking position.
    private PositionTrackingOnScrollListener mOSL;
    private OnScrollTouchListener mScrollTouchListener;

    public SyncedRecyclerView(Context context) {
        super(context);

        init();
    }

    public SyncedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SyncedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Every constructor runs this, so each view has a touch listener and a position tracker from
     * creation.
     */
    private void init() {
        mScrollTouchListener = new OnScrollTouchListener();
        addOnItemTouchListener(mScrollTouchListener);

        mOSL = new PositionTrackingOnScrollListener();
        addOnScrollListener(mOSL);
    }

    /**
     * Called by ScrollGroup.add and remove. Null unbinds the touch listener, which must be bound
     * before touches arrive.
     */
    void bindToGroup(ScrollGroup scrollGroup) {
        mScrollTouchListener.setScrollGroup(scrollGroup);
    }

    PositionTrackingOnScrollListener getOSL() {
        return mOSL;
    }
}
