/*
 * Binds one department picker row: a LinearLayout root with containers for the department and its
 * job sites, name, location and job-site texts, an arrow and a selected-state image, a divider and
 * a bottom spacer. The inflate overloads create the row unattached, optionally add it to a parent,
 * and call bind. bind looks up all ten children in field order and returns a binding only when
 * every one is found. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class DepartmentpickerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout departmentpickerDepartmentContainer;

  @NonNull
  public final LinearLayout departmentpickerJobSitesContainer;

  @NonNull
  public final TextView departmentpickerJobSitesName;

  @NonNull
  public final ImageView departmentpickerRowArrow;

  /**
   * Held as a plain View, as is the divider below, so only View methods such as visibility changes
   * are available without a cast.
   */
  @NonNull
  public final View departmentpickerRowBottomSpacer;

  @NonNull
  public final View departmentpickerRowDivider;

  @NonNull
  public final TextView departmentpickerRowLocation;

  @NonNull
  public final TextView departmentpickerRowName;

  @NonNull
  public final ImageView departmentpickerRowSelected;

  @NonNull
  public final LinearLayout departmentpickerSelectContainer;

  private DepartmentpickerRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout departmentpickerDepartmentContainer,
      @NonNull LinearLayout departmentpickerJobSitesContainer,
      @NonNull TextView departmentpickerJobSitesName, @NonNull ImageView departmentpickerRowArrow,
      @NonNull View departmentpickerRowBottomSpacer, @NonNull View departmentpickerRowDivider,
      @NonNull TextView departmentpickerRowLocation, @NonNull TextView departmentpickerRowName,
      @NonNull ImageView departmentpickerRowSelected,
      @NonNull LinearLayout departmentpickerSelectContainer) {
    this.rootView = rootView;
    this.departmentpickerDepartmentContainer = departmentpickerDepartmentContainer;
    this.departmentpickerJobSitesContainer = departmentpickerJobSitesContainer;
    this.departmentpickerJobSitesName = departmentpickerJobSitesName;
    this.departmentpickerRowArrow = departmentpickerRowArrow;
    this.departmentpickerRowBottomSpacer = departmentpickerRowBottomSpacer;
    this.departmentpickerRowDivider = departmentpickerRowDivider;
    this.departmentpickerRowLocation = departmentpickerRowLocation;
    this.departmentpickerRowName = departmentpickerRowName;
    this.departmentpickerRowSelected = departmentpickerRowSelected;
    this.departmentpickerSelectContainer = departmentpickerSelectContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartmentpickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false; the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartmentpickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself rather than the parent, which is
    // the view bind must receive. Attaching, if requested, happens next through addView.
    View root = inflater.inflate(R.layout.departmentpicker_row, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartmentpickerRowBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share this block, and each sets id first, so a break at any check leaves id
    // naming that view. For example, if the layout lacks departmentpicker_row_divider, the first
    // five lookups succeed and the sixth breaks. The exception message then names the divider id,
    // and the remaining four views are never searched.
    missingId: {
      id = R.id.departmentpicker_department_container;
      // findChildViewById searches the views below rootView, so the containers are found even when
      // nested inside other children.
      LinearLayout departmentpickerDepartmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerDepartmentContainer == null) {
        break missingId;
      }

      id = R.id.departmentpicker_job_sites_container;
      LinearLayout departmentpickerJobSitesContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerJobSitesContainer == null) {
        break missingId;
      }

      id = R.id.departmentpicker_job_sites_name;
      TextView departmentpickerJobSitesName = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerJobSitesName == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_arrow;
      ImageView departmentpickerRowArrow = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowArrow == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_bottom_spacer;
      View departmentpickerRowBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowBottomSpacer == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_divider;
      View departmentpickerRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowDivider == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_location;
      TextView departmentpickerRowLocation = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowLocation == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_name;
      TextView departmentpickerRowName = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowName == null) {
        break missingId;
      }

      id = R.id.departmentpicker_row_selected;
      ImageView departmentpickerRowSelected = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerRowSelected == null) {
        break missingId;
      }

      id = R.id.departmentpicker_select_container;
      LinearLayout departmentpickerSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerSelectContainer == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the alphabetical
      // field order. Several arguments of the same type sit next to each other, including the two
      // plain View arguments, so a swapped pair would still compile.
      return new DepartmentpickerRowBinding((LinearLayout) rootView,
          departmentpickerDepartmentContainer, departmentpickerJobSitesContainer,
          departmentpickerJobSitesName, departmentpickerRowArrow, departmentpickerRowBottomSpacer,
          departmentpickerRowDivider, departmentpickerRowLocation, departmentpickerRowName,
          departmentpickerRowSelected, departmentpickerSelectContainer);
    }
    // Resolves the numeric id to its package:id/name string, so the failure points to the layout
    // entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
