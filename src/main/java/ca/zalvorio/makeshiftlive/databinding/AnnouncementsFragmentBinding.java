/*
 * Binds the announcements screen: a FrameLayout root holding the progress bar and the RecyclerView
 * of announcements. inflate creates the layout, and bind looks up both children by id, progress
 * bar first. The binding is built only when both exist. Any missing child throws a
 * NullPointerException with the child's resource name, so the public fields can be used without
 * null checks.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

/**
 * Holds the views of announcements_fragment: the announcement list and the progress bar shown
 * above it while a page loads.
 */
public final class AnnouncementsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; both public views are found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedSmoothProgressBar announcementsFragmentProgressBar;

  @NonNull
  public final RecyclerView announcementsFragmentRecyclerView;

  private AnnouncementsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedSmoothProgressBar announcementsFragmentProgressBar,
      @NonNull RecyclerView announcementsFragmentRecyclerView) {
    this.rootView = rootView;
    this.announcementsFragmentProgressBar = announcementsFragmentProgressBar;
    this.announcementsFragmentRecyclerView = announcementsFragmentRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params; attaching is left to the addView call
    // below, which needs parent non-null.
    View root = inflater.inflate(R.layout.announcements_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.announcements_fragment_progress_bar;
      ExtendedSmoothProgressBar announcementsFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (announcementsFragmentProgressBar == null) {
        break missingId;
      }

      // Reached only once the progress bar was found, so a failure here reports the recycler
      // view's id.
      id = R.id.announcements_fragment_recycler_view;
      RecyclerView announcementsFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (announcementsFragmentRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new AnnouncementsFragmentBinding((FrameLayout) rootView,
          announcementsFragmentProgressBar, announcementsFragmentRecyclerView);
    }
    // id holds whichever lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
