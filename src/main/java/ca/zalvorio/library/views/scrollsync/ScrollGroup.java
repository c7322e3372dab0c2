package ca.zalvorio.library.views.scrollsync;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a set of SyncedRecyclerViews scrolled together. It holds at most one active (touched) view
 * and one mirroring listener, plus a saved first position and pixel offset.
 */
public class ScrollGroup {

    /**
     * Any other orientation value mirrors both axes in onScrolled, and savePositions then records
     * top edges.
     */
    public static final int ALIGN_ORIENTATION_VERTICAL = 1;
    public static final int ALIGN_ORIENTATION_HORIZONTAL = 2;

    private static final String TAG = "ScrollGroup";

    private List<SyncedRecyclerView> syncedRecyclerViews = new ArrayList<>();
    private SyncedRecyclerView activeRecyclerView;
    private GroupScrollListener groupScrollListener;

    private int position = 0;
    private int offset = 0;
    final int orientation;

    public ScrollGroup(int orientation) {
        this.orientation = orientation;
    }

    public void add(SyncedRecyclerView syncedRecyclerView) {
        // Duplicates are ignored, so a view is bound once and mirrored once per scroll.
        if (!syncedRecyclerViews.contains(syncedRecyclerView)) {
            this.syncedRecyclerViews.add(syncedRecyclerView);
            syncedRecyclerView.bindToGroup(this);
        }
    }

    public void remove(SyncedRecyclerView syncedRecyclerView) {
        // Clearing the active view stops the group from claiming touches on the remaining views
        // after this one leaves.
        if (activeRecyclerView == syncedRecyclerView) {
            activeRecyclerView = null;
        }
        if (groupScrollListener != null && groupScrollListener.scrollListenerAssigned == syncedRecyclerView) {
            removeGroupScrollListener();
        }

        this.syncedRecyclerViews.remove(syncedRecyclerView);
        // Null unbinds the view's touch listener from any group.
        syncedRecyclerView.bindToGroup(null);
    }

    public List<SyncedRecyclerView> getSyncedRecyclerViews() {
        return this.syncedRecyclerViews;
    }

    public boolean isEmpty() {
        return syncedRecyclerViews.isEmpty();
    }

    public GroupScrollListener getGroupScrollListener() {
        return groupScrollListener;
    }

    public void setGroupScrollListener(GroupScrollListener groupScrollListener) {
        this.groupScrollListener = groupScrollListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void removeGroupScrollListener() {
        if (this.groupScrollListener != null) {
            groupScrollListener.scrollListenerAssigned.removeOnScrollListener(groupScrollListener.onScrollListener);
            this.groupScrollListener = null;
        }
    }

    /**
     * This method should scroll to exact position that we provide.
     *
     * @param position Scroll position that you want to navigate to
     */
    public void scrollToPosition(int position) {
        // The group must not be empty: get(0) throws on an empty list.
        RecyclerView recyclerView = getSyncedRecyclerViews().get(0);

        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePos < position && firstVisiblePos != RecyclerView.NO_POSITION) {
                // If the first position is between the first and position we provide, we want to find the
                // distance we need to scroll to align the top or left edge aligned of the position.
                // First we take RecyclerView width remainder and then we compensate with the width
                // of the item which will give us exact top or left edge offset which we store and
                // use in #resetToScrollPosition. A group that is not horizontal uses heights, as
                // savePositions records top edges for it.
                boolean horizontal = orientation == ALIGN_ORIENTATION_HORIZONTAL;
                int width = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
                // Assumes every item has the same size as the first visible one.
                View firstVisible = layoutManager.findViewByPosition(firstVisiblePos);
                int itemWidth = horizontal ? firstVisible.getWidth() : firstVisible.getHeight();
                // Example: width 1000, item width 300, position 10. Offset is 100 - 300 = -200 and
                // the stored position is 10 - 3 = 7. Item 7 starts 200px off the left edge, so
                // item 10 ends flush at the right edge.
                offset = (width % itemWidth) - itemWidth;
                this.position = position - (width / itemWidth);
                if (this.position < 0) {
                    this.position = 0;
                    offset = 0;
                }
            } else {
                // If the first position is not less than the one we provide or if we can't find
                // first visible position even though we should be able to (Rare case), we set first
                // visible position as the position we provide. Offset is also set back to 0.
                this.position = position;
                offset = 0;
            }
        }

        // Finally we call scrollToPosition on every RecyclerView in the group.
        for (SyncedRecyclerView childView : getSyncedRecyclerViews()) {
            // This uses the argument, not the adjusted stored position. The exact alignment comes
            // from resetToScrollPosition.
            childView.getLayoutManager().scrollToPosition(position);
        }
    }

    /**
     * Follow up method to #scrollToPosition(int position) which resets RecyclerViews to position
     * and offset that you provided in #scrollToPosition(int position)
     */
    public void resetToScrollPosition() {
        for (SyncedRecyclerView childView : getSyncedRecyclerViews()) {
            ((LinearLayoutManager) childView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public SyncedRecyclerView getActiveRecyclerView() {
        return activeRecyclerView;
    }

    public void setActiveRecyclerView(SyncedRecyclerView activeRecyclerView) {
        this.activeRecyclerView = activeRecyclerView;
    }

    public void stopScroll() {
        for (SyncedRecyclerView syncedRecyclerView : syncedRecyclerViews) {
            syncedRecyclerView.stopScroll();
        }
    }

    public void clear() {
        // Detach the listener before the list is cleared.
        removeGroupScrollListener();
        syncedRecyclerViews.clear();
        activeRecyclerView = null;
    }
}
