/*
 * Pairs a RecyclerView with one scroll listener so the group can later detach that exact listener.
 */
package ca.zalvorio.library.views.scrollsync;

import androidx.recyclerview.widget.RecyclerView;

class GroupScrollListener {
    RecyclerView scrollListenerAssigned;
    RecyclerView.OnScrollListener onScrollListener;

    GroupScrollListener(RecyclerView scrollListenerAssigned, RecyclerView.OnScrollListener onScrollListener) {
        this.scrollListenerAssigned = scrollListenerAssigned;
        this.onScrollListener = onScrollListener;
        // Construction itself attaches the listener, so no separate registration call is needed.
        scrollListenerAssigned.addOnScrollListener(onScrollListener);
    }
}
