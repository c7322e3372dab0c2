/*
 * Gives typed access to the list_fragment_collapsible layout: a FrameLayout root holding one
 * MSLCollapsibleListView. inflate builds the tree and passes its root to bind. bind finds that
 * list by id and either builds the binding or throws a NullPointerException naming the id.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListView;

public final class ListFragmentCollapsibleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MSLCollapsibleListView collapsibleListview;

  private ListFragmentCollapsibleBinding(@NonNull FrameLayout rootView,
      @NonNull MSLCollapsibleListView collapsibleListview) {
    this.rootView = rootView;
    this.collapsibleListview = collapsibleListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentCollapsibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFragmentCollapsibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the root is added to parent only when attachToParent is true,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.list_fragment_collapsible, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentCollapsibleBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.collapsible_listview;
      // A view under this id of another type fails the assignment with ClassCastException instead
      // of reaching the missing-view message.
      MSLCollapsibleListView collapsibleListview = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleListview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ListFragmentCollapsibleBinding((FrameLayout) rootView, collapsibleListview);
    }
    // Only collapsible_listview can be named here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
