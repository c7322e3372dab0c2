/*
 * Wraps the recipient list layout, a FrameLayout root holding one RecyclerView, reached through
 * inflate or bind. bind finds the RecyclerView by id. If it is absent, bind throws a
 * NullPointerException naming the id instead of returning a binding with a null field.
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

/**
 * Holds the views of announcement_recipient_list_activity: the list of recipient names.
 */
public final class AnnouncementRecipientListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Checked non-null by bind before the constructor runs.
   */
  @NonNull
  public final RecyclerView announcementRecipientListActivityRecyclerView;

  private AnnouncementRecipientListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView announcementRecipientListActivityRecyclerView) {
    this.rootView = rootView;
    this.announcementRecipientListActivityRecyclerView = announcementRecipientListActivityRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementRecipientListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementRecipientListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; when attachToParent is true the view is added through
    // parent.addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.announcement_recipient_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementRecipientListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.announcement_recipient_list_activity_recycler_view;
      RecyclerView announcementRecipientListActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (announcementRecipientListActivityRecyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new AnnouncementRecipientListActivityBinding((FrameLayout) rootView,
          announcementRecipientListActivityRecyclerView);
    }
    // Reached only through break missingId, with id holding the RecyclerView's id, the only view
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
