package ca.zalvorio.library.views.scrollsync;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Basic custom {@link RecyclerView.OnScrollListener} for tracking and getting the current
 * x and y scrolled offset of the attached RecyclerView.
 */
final class PositionTrackingOnScrollListener extends RecyclerView.OnScrollListener {
    private int mScrolledX;
    private int mScrolledY;

    public int getScrolledX() {
        return mScrolledX;
    }

    public int getScrolledY() {
        return mScrolledY;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Basic accumulation of scroll values for tracking x and y separately.
        mScrolledX += dx;
        // Totals start at zero when the listener is attached and count only scrolls seen since
        // then. They are relative to that point, not absolute content offsets.
        mScrolledY += dy;
        super.onScrolled(recyclerView, dx, dy);
    }
}
