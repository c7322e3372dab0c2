package ca.zalvorio.library.views.scrollsync;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The first view in a group to get ACTION_DOWN becomes the active one and drives the others.
 * Touches on the other views are claimed until it lifts or cancels.
 */
public class OnScrollTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private static final String TAG = "ScrollGroup";

    /**
     * Set through setScrollGroup. Touch handling reads it without a null check, so the view must
     * be bound to a group before it is touched.
     */
    private ScrollGroup group;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        SyncedRecyclerView active = group.getActiveRecyclerView();

        // If another RecyclerView is already active, intercept this touch
        if (active != null && active != rv) {
            // Returning true claims the gesture for this listener, so this view does not scroll
            // itself while another view drives the group.
            return true;
        }

        // If there isn't an active RecyclerView and there's a touch, assign this as the active one
        if (e.getAction() == MotionEvent.ACTION_DOWN && active == null) {
            group.setActiveRecyclerView((SyncedRecyclerView) rv);
        } else if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && active == rv) {
            group.setActiveRecyclerView(null);
        }

        // If another recycler holds the group's onScrollListener, stop its scrolling since this one is touched now
        GroupScrollListener groupScrollListener = group.getGroupScrollListener();
        // Stops a fling still running on the previous driver so it does not keep pushing scrolls
        // into the other views.
        if (groupScrollListener != null && groupScrollListener.scrollListenerAssigned != rv) {
            groupScrollListener.scrollListenerAssigned.stopScroll();
        }

        // Only an idle view takes over the group listener. A view that is still scrolling keeps
        // its current setup.
        if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Set this RecyclerView's scroll to affect all other RecyclerViews in the ScrollGroup
            onTouchEvent(rv, e);
        }

        // False leaves the gesture to the view's own scrolling, which the group listener then
        // mirrors.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handleTouchEvent((SyncedRecyclerView) rv, e);
    }

    private void handleTouchEvent(final SyncedRecyclerView rv, final MotionEvent e) {
        // Only ACTION_DOWN moves the group listener. Later events of the same gesture leave it
        // where it is.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Remove existing onScrollListener, if applicable
            if (group.getGroupScrollListener() != null) {
                group.removeGroupScrollListener();
            }

            // Assign a new onScrollListener to this RecyclerView and scroll other RecyclerViews to match it
            group.setGroupScrollListener(new GroupScrollListener(rv, new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Records the first visible item and its edge, so resetToScrollPosition can
                    // restore this alignment.
                    savePositions(recyclerView);

                    for (SyncedRecyclerView syncedRecyclerView : group.getSyncedRecyclerViews()) {
                        if (syncedRecyclerView != recyclerView && syncedRecyclerView != null) {
                            // Only the driver holds the group listener. The onScrolled calls fired
                            // by scrollBy on the other views therefore do not echo back.
                            int newXScroll = group.orientation == ScrollGroup.ALIGN_ORIENTATION_VERTICAL ? 0 : dx;
                            int newYScroll = group.orientation == ScrollGroup.ALIGN_ORIENTATION_HORIZONTAL ? 0 : dy;
                            syncedRecyclerView.scrollBy(newXScroll, newYScroll);
                        }
                    }
                }

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // If this RecyclerView is done with a fling scroll, deregister it so
                    // other RecyclerViews can get that Listener
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        group.removeGroupScrollListener();
                    }
                }
            }));
        }
    }

    private void savePositions(RecyclerView rv) {
        // The cast requires every synced view to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // Get position element by taking the first visible item.
        group.setPosition(layoutManager.findFirstVisibleItemPosition());
        // Getting the exact offset of how much should the item be pushed.
        View view = layoutManager.findViewByPosition(group.getPosition());
        // No view is found when nothing is laid out, for example at NO_POSITION. The previous
        // offset is then kept.
        if (view != null) {
            // Get left edge of the view or top edge if it's vertical
            group.setOffset(group.orientation == ScrollGroup.ALIGN_ORIENTATION_HORIZONTAL ? view.getLeft() : view.getTop());
        }
    }

    void setScrollGroup(ScrollGroup group) {
        this.group = group;
    }
}
