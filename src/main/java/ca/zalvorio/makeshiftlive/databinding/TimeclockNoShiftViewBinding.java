/*
 * Holds typed references to the thirteen views of the timeclock_no_shift_view layout, so callers
 * can reach them without their own lookups. inflate adds the layout's views straight into the
 * given parent and then binds against that parent, so the parent becomes the root. bind can also
 * be used alone on a tree that already holds these views. bind looks up each view by id in a fixed
 * order and either builds the binding with all of them or throws, so an instance never holds a
 * null field.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public final class TimeclockNoShiftViewBinding implements ViewBinding {
  /**
   * The view that bind was called with; after inflate(inflater, parent) it is that parent itself,
   * not a view inflated from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as the app's MSLButton, so bind fails with a ClassCastException if the view under this
   * id is of another class.
   */
  @NonNull
  public final MSLButton clockOutInButton;

  @NonNull
  public final TextView clockOutInEmployeeName;

  @NonNull
  public final TextView clockOutInInactivityCountdown;

  @NonNull
  public final TextView deparmentPicked;

  @NonNull
  public final TextView jobSitePicked;

  @NonNull
  public final LinearLayout pickDepartment;

  @NonNull
  public final LinearLayout pickDepartmentList;

  @NonNull
  public final ImageView pickDepartmentNext;

  @NonNull
  public final LinearLayout pickJobSite;

  /**
   * Kept as a plain View, so any view class at this id is accepted.
   */
  @NonNull
  public final View pickJobSiteDivider;

  @NonNull
  public final LinearLayout pickPosition;

  @NonNull
  public final View pickPositionDivider;

  @NonNull
  public final TextView positionPicked;

  private TimeclockNoShiftViewBinding(@NonNull View rootView, @NonNull MSLButton clockOutInButton,
      @NonNull TextView clockOutInEmployeeName, @NonNull TextView clockOutInInactivityCountdown,
      @NonNull TextView deparmentPicked, @NonNull TextView jobSitePicked,
      @NonNull LinearLayout pickDepartment, @NonNull LinearLayout pickDepartmentList,
      @NonNull ImageView pickDepartmentNext, @NonNull LinearLayout pickJobSite,
      @NonNull View pickJobSiteDivider, @NonNull LinearLayout pickPosition,
      @NonNull View pickPositionDivider, @NonNull TextView positionPicked) {
    this.rootView = rootView;
    this.clockOutInButton = clockOutInButton;
    this.clockOutInEmployeeName = clockOutInEmployeeName;
    this.clockOutInInactivityCountdown = clockOutInInactivityCountdown;
    this.deparmentPicked = deparmentPicked;
    this.jobSitePicked = jobSitePicked;
    this.pickDepartment = pickDepartment;
    this.pickDepartmentList = pickDepartmentList;
    this.pickDepartmentNext = pickDepartmentNext;
    this.pickJobSite = pickJobSite;
    this.pickJobSiteDivider = pickJobSiteDivider;
    this.pickPosition = pickPosition;
    this.pickPositionDivider = pickPositionDivider;
    this.positionPicked = positionPicked;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout's views go directly into it. Each call adds another set
   * of these views to parent.
   */
  @NonNull
  public static TimeclockNoShiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, which is why the return value is ignored and parent is what gets bound.
    inflater.inflate(R.layout.timeclock_no_shift_view, parent);
    return bind(parent);
  }

  /**
   * Lookups run in field order, which is alphabetical by id. For example, if both pick_position
   * and position_picked are absent, the exception names pick_position, because it is tried first.
   */
  @NonNull
  public static TimeclockNoShiftViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each lookup, so when a break leaves this block id still holds the id that
    // failed; the only normal way out of the block is the return at its end.
    missingId: {
      id = R.id.clock_out_in_button;
      MSLButton clockOutInButton = ViewBindings.findChildViewById(rootView, id);
      if (clockOutInButton == null) {
        break missingId;
      }

      id = R.id.clock_out_in_employee_name;
      TextView clockOutInEmployeeName = ViewBindings.findChildViewById(rootView, id);
      if (clockOutInEmployeeName == null) {
        break missingId;
      }

      id = R.id.clock_out_in_inactivity_countdown;
      TextView clockOutInInactivityCountdown = ViewBindings.findChildViewById(rootView, id);
      if (clockOutInInactivityCountdown == null) {
        break missingId;
      }

      id = R.id.deparment_picked;
      TextView deparmentPicked = ViewBindings.findChildViewById(rootView, id);
      if (deparmentPicked == null) {
        break missingId;
      }

      id = R.id.job_site_picked;
      TextView jobSitePicked = ViewBindings.findChildViewById(rootView, id);
      if (jobSitePicked == null) {
        break missingId;
      }

      id = R.id.pick_department;
      LinearLayout pickDepartment = ViewBindings.findChildViewById(rootView, id);
      if (pickDepartment == null) {
        break missingId;
      }

      id = R.id.pick_department_list;
      LinearLayout pickDepartmentList = ViewBindings.findChildViewById(rootView, id);
      if (pickDepartmentList == null) {
        break missingId;
      }

      id = R.id.pick_department_next;
      ImageView pickDepartmentNext = ViewBindings.findChildViewById(rootView, id);
      if (pickDepartmentNext == null) {
        break missingId;
      }

      id = R.id.pick_job_site;
      LinearLayout pickJobSite = ViewBindings.findChildViewById(rootView, id);
      if (pickJobSite == null) {
        break missingId;
      }

      id = R.id.pick_job_site_divider;
      View pickJobSiteDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickJobSiteDivider == null) {
        break missingId;
      }

      id = R.id.pick_position;
      LinearLayout pickPosition = ViewBindings.findChildViewById(rootView, id);
      if (pickPosition == null) {
        break missingId;
      }

      id = R.id.pick_position_divider;
      View pickPositionDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickPositionDivider == null) {
        break missingId;
      }

      id = R.id.position_picked;
      TextView positionPicked = ViewBindings.findChildViewById(rootView, id);
      if (positionPicked == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new TimeclockNoShiftViewBinding(rootView, clockOutInButton, clockOutInEmployeeName,
          clockOutInInactivityCountdown, deparmentPicked, jobSitePicked, pickDepartment,
          pickDepartmentList, pickDepartmentNext, pickJobSite, pickJobSiteDivider, pickPosition,
          pickPositionDivider, positionPicked);
    }
    // getResourceName gives the full name, e.g. "ca.zalvorio.makeshiftlive:id/pick_position", so
    // the message names the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown instead of returning null, so callers never need to null-check the
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
