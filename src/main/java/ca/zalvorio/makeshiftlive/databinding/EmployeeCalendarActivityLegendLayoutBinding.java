/*
 * Binds the employee_calendar_activity_legend_layout layout, which exposes no child views by ID,
 * so the object holds only its root LinearLayout. Both inflate overloads funnel into bind, which
 * checks for a null root and casts it. No child lookup happens, so no missing-ID error can arise
 * here.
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

public final class EmployeeCalendarActivityLegendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EmployeeCalendarActivityLegendLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeCalendarActivityLegendLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeCalendarActivityLegendLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.employee_calendar_activity_legend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeCalendarActivityLegendLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException rather than the
    // NullPointerException raised for a null root.
    return new EmployeeCalendarActivityLegendLayoutBinding((LinearLayout) rootView);
  }
}
