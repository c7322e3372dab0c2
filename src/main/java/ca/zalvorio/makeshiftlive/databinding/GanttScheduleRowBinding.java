/*
 * Wraps the gantt_schedule_row layout, whose root is itself a SyncedRecyclerView with no child
 * views bound. Because of that, bind only checks for null and casts. inflate builds the tree and
 * passes its root to bind.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.library.views.scrollsync.SyncedRecyclerView;
import ca.zalvorio.makeshiftlive.R;

public final class GanttScheduleRowBinding implements ViewBinding {
  @NonNull
  private final SyncedRecyclerView rootView;

  private GanttScheduleRowBinding(@NonNull SyncedRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SyncedRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttScheduleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttScheduleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.gantt_schedule_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttScheduleRowBinding bind(@NonNull View rootView) {
    // No child lookups exist to fail first, so a null root is rejected here. The cast below throws
    // ClassCastException if the root is some other type of view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GanttScheduleRowBinding((SyncedRecyclerView) rootView);
  }
}
