/*
 * Gives typed access to the views of the gantt_fragment layout: a ConstraintLayout root holding a
 * filter area with a search view, a divider and three SyncedRecyclerView lists. inflate builds the
 * tree and passes its root to bind. bind looks up six children by id in order and throws a
 * NullPointerException naming the first one missing. Only when all are found does it call the
 * private constructor. The linearLayout field is not looked up: it is the root itself, so it and
 * getRoot() return the same object.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.library.views.scrollsync.SyncedRecyclerView;
import ca.zalvorio.makeshiftlive.R;

public final class GanttFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout filterLayout;

  @NonNull
  public final SearchView filterSearchView;

  /**
   * Same instance as rootView, taken by cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final SyncedRecyclerView recyclerView;

  @NonNull
  public final View sideDivider;

  @NonNull
  public final SyncedRecyclerView sideRecyclerView;

  @NonNull
  public final SyncedRecyclerView topRecyclerView;

  private GanttFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout filterLayout, @NonNull SearchView filterSearchView,
      @NonNull ConstraintLayout linearLayout, @NonNull SyncedRecyclerView recyclerView,
      @NonNull View sideDivider, @NonNull SyncedRecyclerView sideRecyclerView,
      @NonNull SyncedRecyclerView topRecyclerView) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.filterSearchView = filterSearchView;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.sideDivider = sideDivider;
    this.sideRecyclerView = sideRecyclerView;
    this.topRecyclerView = topRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // parent is null and attachToParent false, so the root is returned detached, without layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.gantt_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.filter_layout;
      FrameLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_search_view;
      SearchView filterSearchView = ViewBindings.findChildViewById(rootView, id);
      if (filterSearchView == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id lookup, so it can never take the
      // missing-view path. A root of another type throws ClassCastException here, before the
      // remaining lookups run.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      SyncedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.side_divider;
      View sideDivider = ViewBindings.findChildViewById(rootView, id);
      if (sideDivider == null) {
        break missingId;
      }

      id = R.id.side_recycler_view;
      SyncedRecyclerView sideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sideRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_recycler_view;
      SyncedRecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      // The root is cast again here; both casts give the same instance, passed to the constructor
      // twice.
      return new GanttFragmentBinding((ConstraintLayout) rootView, filterLayout, filterSearchView,
          linearLayout, recyclerView, sideDivider, sideRecyclerView, topRecyclerView);
    }
    // Example: with recycler_view absent, filter_layout and filter_search_view pass, the break
    // leaves id at recycler_view, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
