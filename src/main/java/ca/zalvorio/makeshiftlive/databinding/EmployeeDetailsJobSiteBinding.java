/*
 * Binds the employee_details_job_site layout, whose root is itself a TextView with no child views
 * to look up, so the object holds only that root. Both inflate overloads lead to bind, which
 * rejects a null root and casts it.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

public final class EmployeeDetailsJobSiteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EmployeeDetailsJobSiteBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeDetailsJobSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeDetailsJobSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.employee_details_job_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeDetailsJobSiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TextView; a root of another type throws ClassCastException here.
    // getRoot then returns it already typed as TextView.
    return new EmployeeDetailsJobSiteBinding((TextView) rootView);
  }
}
