/*
 * Binds a gantt cell, the gantt_cell layout, to its FrameLayout root, a content LinearLayout, and
 * two plain views for the time line and vertical divider. inflate creates the views and passes the
 * root to bind. bind looks up content, time_line and vertical_divider in that order. It stops at
 * the first absent one with a NullPointerException naming its id, and otherwise builds the holder.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class GanttCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child typed as a container. A view of another type under the content id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * timeLine and verticalDivider are plain Views, so bind accepts any view type for them.
   */
  @NonNull
  public final View timeLine;

  @NonNull
  public final View verticalDivider;

  private GanttCellBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull View timeLine, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.content = content;
    this.timeLine = timeLine;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the cell's own FrameLayout, which bind casts to.
    View root = inflater.inflate(R.layout.gantt_cell, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttCellBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.time_line;
      View timeLine = ViewBindings.findChildViewById(rootView, id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      return new GanttCellBinding((FrameLayout) rootView, content, timeLine, verticalDivider);
    }
    // If content and time_line were both missing, the walk stops at content, so this message ends
    // in id/content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
