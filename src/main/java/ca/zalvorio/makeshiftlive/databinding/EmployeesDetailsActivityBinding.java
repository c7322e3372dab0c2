/*
 * Wraps the employees_details_activity layout, whose LinearLayout root is the only view it
 * references; no child is looked up by ID. inflate inflates the layout without attaching it,
 * optionally adds the root to the parent, and then bind wraps it.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

public final class EmployeesDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmployeesDetailsActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.employees_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesDetailsActivityBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, the only check is this explicit null test on the root
    // itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the bound view is not a LinearLayout.
    return new EmployeesDetailsActivityBinding((LinearLayout) rootView);
  }
}
