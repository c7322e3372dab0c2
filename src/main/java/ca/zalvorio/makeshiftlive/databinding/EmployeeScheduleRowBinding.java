/*
 * Binds the employee_schedule_row layout, whose root is a SyncedRecyclerView and which exposes no
 * child views by ID, to an object holding just that root. inflate builds the view and passes it to
 * bind, which rejects null and casts. getRoot returns the SyncedRecyclerView so callers can use it
 * without a cast.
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

public final class EmployeeScheduleRowBinding implements ViewBinding {
  @NonNull
  private final SyncedRecyclerView rootView;

  private EmployeeScheduleRowBinding(@NonNull SyncedRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SyncedRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeScheduleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeScheduleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.employee_schedule_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeScheduleRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than SyncedRecyclerView or a subclass of it throws ClassCastException
    // here.
    return new EmployeeScheduleRowBinding((SyncedRecyclerView) rootView);
  }
}
