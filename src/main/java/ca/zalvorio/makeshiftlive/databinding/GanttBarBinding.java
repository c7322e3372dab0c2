/*
 * Binds a gantt bar, the gantt_bar layout, to its FrameLayout root, a line view, and start and end
 * text views. inflate creates the views and calls bind. bind finds line, text_end and text_start
 * in that order, throws a NullPointerException naming the first one that is absent, and otherwise
 * returns the holder.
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

public final class GanttBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView textEnd;

  @NonNull
  public final TextView textStart;

  private GanttBarBinding(@NonNull FrameLayout rootView, @NonNull View line,
      @NonNull TextView textEnd, @NonNull TextView textStart) {
    this.rootView = rootView;
    this.line = line;
    this.textEnd = textEnd;
    this.textStart = textStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gantt_bar, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttBarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      // Searches only the descendants of rootView. A root that is not a ViewGroup makes every
      // lookup null.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text_end;
      TextView textEnd = ViewBindings.findChildViewById(rootView, id);
      if (textEnd == null) {
        break missingId;
      }

      id = R.id.text_start;
      TextView textStart = ViewBindings.findChildViewById(rootView, id);
      if (textStart == null) {
        break missingId;
      }

      // Reached only when all three views exist. The FrameLayout cast then fails with
      // ClassCastException if the root is another type.
      return new GanttBarBinding((FrameLayout) rootView, line, textEnd, textStart);
    }
    // getResourceName gives package:type/entry, so a missing end text reads "Missing required view
    // with ID: ca.zalvorio.makeshiftlive:id/text_end".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
