/*
 * Binds the employee_calendar_list_row layout, a RelativeLayout root with twelve identified
 * children, to an object exposing each child as a typed public final field. Seven are TextViews
 * for text such as breaks, department, position and time range, two are LinearLayouts for a first
 * and second line, two are ImageViews and one is a FrameLayout. inflate builds the tree and hands
 * it to bind. bind resolves the twelve IDs in a fixed order and builds the object only when every
 * one is found, so each field is non-null once an instance exists.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class EmployeeCalendarListRowBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, so callers reach root-specific methods without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView employeeCalendarListRowBreaks;

  @NonNull
  public final TextView employeeCalendarListRowDepartment;

  @NonNull
  public final TextView employeeCalendarListRowDetailsOne;

  @NonNull
  public final TextView employeeCalendarListRowDetailsTwo;

  @NonNull
  public final TextView employeeCalendarListRowExtra;

  @NonNull
  public final LinearLayout employeeCalendarListRowFirstlineContainer;

  @NonNull
  public final ImageView employeeCalendarListRowIndicator;

  @NonNull
  public final FrameLayout employeeCalendarListRowIndicatorContainer;

  @NonNull
  public final ImageView employeeCalendarListRowIndicatorExchange;

  @NonNull
  public final TextView employeeCalendarListRowPosition;

  @NonNull
  public final LinearLayout employeeCalendarListRowSecondlineContainer;

  @NonNull
  public final TextView employeeCalendarListRowTimerange;

  /**
   * Reached only from bind, after all twelve lookups succeeded, so none of the stored references
   * is null.
   */
  private EmployeeCalendarListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView employeeCalendarListRowBreaks,
      @NonNull TextView employeeCalendarListRowDepartment,
      @NonNull TextView employeeCalendarListRowDetailsOne,
      @NonNull TextView employeeCalendarListRowDetailsTwo,
      @NonNull TextView employeeCalendarListRowExtra,
      @NonNull LinearLayout employeeCalendarListRowFirstlineContainer,
      @NonNull ImageView employeeCalendarListRowIndicator,
      @NonNull FrameLayout employeeCalendarListRowIndicatorContainer,
      @NonNull ImageView employeeCalendarListRowIndicatorExchange,
      @NonNull TextView employeeCalendarListRowPosition,
      @NonNull LinearLayout employeeCalendarListRowSecondlineContainer,
      @NonNull TextView employeeCalendarListRowTimerange) {
    this.rootView = rootView;
    this.employeeCalendarListRowBreaks = employeeCalendarListRowBreaks;
    this.employeeCalendarListRowDepartment = employeeCalendarListRowDepartment;
    this.employeeCalendarListRowDetailsOne = employeeCalendarListRowDetailsOne;
    this.employeeCalendarListRowDetailsTwo = employeeCalendarListRowDetailsTwo;
    this.employeeCalendarListRowExtra = employeeCalendarListRowExtra;
    this.employeeCalendarListRowFirstlineContainer = employeeCalendarListRowFirstlineContainer;
    this.employeeCalendarListRowIndicator = employeeCalendarListRowIndicator;
    this.employeeCalendarListRowIndicatorContainer = employeeCalendarListRowIndicatorContainer;
    this.employeeCalendarListRowIndicatorExchange = employeeCalendarListRowIndicatorExchange;
    this.employeeCalendarListRowPosition = employeeCalendarListRowPosition;
    this.employeeCalendarListRowSecondlineContainer = employeeCalendarListRowSecondlineContainer;
    this.employeeCalendarListRowTimerange = employeeCalendarListRowTimerange;
  }

  /**
   * Returns the same root instance on every call; the binding creates no further views after bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeCalendarListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes, so a row made this
    // way has no layout parameters until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeCalendarListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from parent's type
    // without attaching the row. Attaching is done below only when asked, and a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.employee_calendar_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeCalendarListRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // Every failed lookup leaves by break, skipping the return and landing on the resource-name
    // lookup below, which reads whatever id was set last.
    missingId: {
      id = R.id.employee_calendar_list_row_breaks;
      TextView employeeCalendarListRowBreaks = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowBreaks == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_department;
      TextView employeeCalendarListRowDepartment = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowDepartment == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_details_one;
      TextView employeeCalendarListRowDetailsOne = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowDetailsOne == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_details_two;
      TextView employeeCalendarListRowDetailsTwo = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowDetailsTwo == null) {
        break missingId;
      }

      // Lookups stop at the first gap. If both extra and time range were absent, the break here
      // ends the block with id at the extra ID, so only extra is reported and time range is never
      // searched.
      id = R.id.employee_calendar_list_row_extra;
      TextView employeeCalendarListRowExtra = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowExtra == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_firstline_container;
      LinearLayout employeeCalendarListRowFirstlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowFirstlineContainer == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_indicator;
      ImageView employeeCalendarListRowIndicator = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowIndicator == null) {
        break missingId;
      }

      // Each lookup searches inside rootView's children, so a view nested in a container is found
      // without first resolving that container. This is why the indicator can be checked before
      // the indicator container.
      id = R.id.employee_calendar_list_row_indicator_container;
      FrameLayout employeeCalendarListRowIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_indicator_exchange;
      ImageView employeeCalendarListRowIndicatorExchange = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowIndicatorExchange == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_position;
      TextView employeeCalendarListRowPosition = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowPosition == null) {
        break missingId;
      }

      id = R.id.employee_calendar_list_row_secondline_container;
      LinearLayout employeeCalendarListRowSecondlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowSecondlineContainer == null) {
        break missingId;
      }

      // Last lookup: passing it is the only way to reach the constructor call below.
      id = R.id.employee_calendar_list_row_timerange;
      TextView employeeCalendarListRowTimerange = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarListRowTimerange == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; another root type throws ClassCastException
      // here, after all twelve children were found.
      return new EmployeeCalendarListRowBinding((RelativeLayout) rootView,
          employeeCalendarListRowBreaks, employeeCalendarListRowDepartment,
          employeeCalendarListRowDetailsOne, employeeCalendarListRowDetailsTwo,
          employeeCalendarListRowExtra, employeeCalendarListRowFirstlineContainer,
          employeeCalendarListRowIndicator, employeeCalendarListRowIndicatorContainer,
          employeeCalendarListRowIndicatorExchange, employeeCalendarListRowPosition,
          employeeCalendarListRowSecondlineContainer, employeeCalendarListRowTimerange);
    }
    // Yields the full resource name, e.g.
    // "ca.zalvorio.makeshiftlive:id/employee_calendar_list_row_extra".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding is what keeps every @NonNull field true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
