/*
 * Holds a typed reference to the one TextView in the employees_all_list_row layout, whose root is
 * a LinearLayout. Both inflate overloads end in bind, so they share the same lookup and failure
 * behaviour. bind finds the TextView by ID and returns the binding, or throws a
 * NullPointerException naming the missing ID.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class EmployeesAllListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView employeesAllListRowName;

  private EmployeesAllListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView employeesAllListRowName) {
    this.rootView = rootView;
    this.employeesAllListRowName = employeesAllListRowName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesAllListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesAllListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the row take layout params from its container
    // and leaves attachment to the caller.
    View root = inflater.inflate(R.layout.employees_all_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesAllListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.employees_all_list_row_name;
      TextView employeesAllListRowName = ViewBindings.findChildViewById(rootView, id);
      if (employeesAllListRowName == null) {
        break missingId;
      }

      // The cast assumes the row layout's root element is a LinearLayout; any other class throws
      // ClassCastException.
      return new EmployeesAllListRowBinding((LinearLayout) rootView, employeesAllListRowName);
    }
    // Only the single lookup above can lead here, so the message always names
    // employees_all_list_row_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
