/*
 * Gives typed access to the views of the gantt_top_header layout: a FrameLayout root with three
 * TextViews, currentTime, end and start. inflate builds the view tree and passes its root to bind.
 * bind finds the three children by id in that order. It constructs the binding only when all three
 * exist and otherwise throws a NullPointerException naming the first id not found.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class GanttTopHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView start;

  private GanttTopHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView currentTime,
      @NonNull TextView end, @NonNull TextView start) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.end = end;
    this.start = start;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttTopHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; with attachToParent true the root is added afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.gantt_top_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttTopHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.current_time;
      // If this id belongs to a view that is not a TextView, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new GanttTopHeaderBinding((FrameLayout) rootView, currentTime, end, start);
    }
    // Example: with current_time present and end missing, id still holds end's value when the
    // block is left, so end's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
