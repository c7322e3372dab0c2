/*
 * Binds the employee_details_fragment_department_position_textview layout, a LinearLayout that
 * carries two TextViews, one for a name and one for a wage, into an object with those views as
 * public final fields. Both inflate overloads end in bind, which looks up the name view and then
 * the wage view. It builds the instance only if both exist; otherwise it throws with the first
 * absent view's resource name.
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

public final class EmployeeDetailsFragmentDepartmentPositionTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView employeeDetailsFragmentDepartmentPositionTextviewName;

  @NonNull
  public final TextView employeeDetailsFragmentDepartmentPositionTextviewWage;

  private EmployeeDetailsFragmentDepartmentPositionTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView employeeDetailsFragmentDepartmentPositionTextviewName,
      @NonNull TextView employeeDetailsFragmentDepartmentPositionTextviewWage) {
    this.rootView = rootView;
    this.employeeDetailsFragmentDepartmentPositionTextviewName = employeeDetailsFragmentDepartmentPositionTextviewName;
    this.employeeDetailsFragmentDepartmentPositionTextviewWage = employeeDetailsFragmentDepartmentPositionTextviewWage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionTextviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout parameters, so they are not
    // applied until some container assigns its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionTextviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only a source of layout parameters here. Attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.employee_details_fragment_department_position_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionTextviewBinding bind(
      @NonNull View rootView) {
    int id;
    // If the name view is missing, break runs with id set to the name ID and the wage lookup never
    // executes, so one call reports at most one absent view.
    missingId: {
      id = R.id.employee_details_fragment_department_position_textview_name;
      TextView employeeDetailsFragmentDepartmentPositionTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentDepartmentPositionTextviewName == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_department_position_textview_wage;
      TextView employeeDetailsFragmentDepartmentPositionTextviewWage = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentDepartmentPositionTextviewWage == null) {
        break missingId;
      }

      return new EmployeeDetailsFragmentDepartmentPositionTextviewBinding((LinearLayout) rootView,
          employeeDetailsFragmentDepartmentPositionTextviewName,
          employeeDetailsFragmentDepartmentPositionTextviewWage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
