/*
 * Binds the employee_details_fragment_department_positions_row layout to an object exposing four
 * public final fields. The root LinearLayout holds department and location TextViews, a
 * LinearLayout container and a view-more TextView. The inflate overloads build the tree and pass
 * its root to bind. bind resolves the four IDs in declaration order and constructs the object only
 * when all are present; otherwise it throws a NullPointerException naming the first missing ID.
 * Two of the IDs carry a job site prefix instead of the row's own, yet bind resolves them from the
 * same root in the same way.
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

public final class EmployeeDetailsFragmentDepartmentPositionsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment;

  @NonNull
  public final TextView employeeDetailsFragmentDepartmentPositionsRowTextviewLocation;

  /**
   * Typed as LinearLayout, so child views can be added to it through the ViewGroup API without a
   * cast.
   */
  @NonNull
  public final LinearLayout employeeDetailsFragmentJobSiteContainer;

  @NonNull
  public final TextView employeeDetailsFragmentJobSiteViewMore;

  private EmployeeDetailsFragmentDepartmentPositionsRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment,
      @NonNull TextView employeeDetailsFragmentDepartmentPositionsRowTextviewLocation,
      @NonNull LinearLayout employeeDetailsFragmentJobSiteContainer,
      @NonNull TextView employeeDetailsFragmentJobSiteViewMore) {
    this.rootView = rootView;
    this.employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment = employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment;
    this.employeeDetailsFragmentDepartmentPositionsRowTextviewLocation = employeeDetailsFragmentDepartmentPositionsRowTextviewLocation;
    this.employeeDetailsFragmentJobSiteContainer = employeeDetailsFragmentJobSiteContainer;
    this.employeeDetailsFragmentJobSiteViewMore = employeeDetailsFragmentJobSiteViewMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionsRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes yield no layout parameters, so a row built
    // this way gets them only from the container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionsRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters while false stops the inflater from attaching the row.
    // addView below runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.employee_details_fragment_department_positions_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeDetailsFragmentDepartmentPositionsRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.employee_details_fragment_department_positions_row_textview_department;
      TextView employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_department_positions_row_textview_location;
      TextView employeeDetailsFragmentDepartmentPositionsRowTextviewLocation = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentDepartmentPositionsRowTextviewLocation == null) {
        break missingId;
      }

      // From here on the IDs carry the job site prefix. A layout whose container uses another ID
      // fails at this lookup, and the message names employee_details_fragment_job_site_container.
      id = R.id.employee_details_fragment_job_site_container;
      LinearLayout employeeDetailsFragmentJobSiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentJobSiteContainer == null) {
        break missingId;
      }

      id = R.id.employee_details_fragment_job_site_view_more;
      TextView employeeDetailsFragmentJobSiteViewMore = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentJobSiteViewMore == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type throws
      // ClassCastException after all four children were found.
      return new EmployeeDetailsFragmentDepartmentPositionsRowBinding((LinearLayout) rootView,
          employeeDetailsFragmentDepartmentPositionsRowTextviewDepartment,
          employeeDetailsFragmentDepartmentPositionsRowTextviewLocation,
          employeeDetailsFragmentJobSiteContainer, employeeDetailsFragmentJobSiteViewMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, ending in
    // id/employee_details_fragment_job_site_view_more when only that last view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
