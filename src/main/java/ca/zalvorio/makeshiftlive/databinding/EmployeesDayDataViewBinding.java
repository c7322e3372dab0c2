/*
 * Gives typed access to seven TextViews found under the IDs looked up in bind. There is no
 * parentless inflate: inflate adds the layout's views straight into the given parent and binds
 * that parent, so the parent becomes the root. bind looks up the seven children by ID in order and
 * throws a NullPointerException naming the first one missing. The root is stored as a plain View
 * with no cast, so bind accepts any view whose subtree holds all seven IDs.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class EmployeesDayDataViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView textviewClockinTime;

  @NonNull
  public final TextView textviewEmployee;

  @NonNull
  public final TextView textviewEmployeeStatus;

  @NonNull
  public final TextView textviewJobsite;

  @NonNull
  public final TextView textviewPosition;

  @NonNull
  public final TextView textviewShiftEndTime;

  @NonNull
  public final TextView textviewShiftStartTime;

  private EmployeesDayDataViewBinding(@NonNull View rootView,
      @NonNull TextView textviewClockinTime, @NonNull TextView textviewEmployee,
      @NonNull TextView textviewEmployeeStatus, @NonNull TextView textviewJobsite,
      @NonNull TextView textviewPosition, @NonNull TextView textviewShiftEndTime,
      @NonNull TextView textviewShiftStartTime) {
    this.rootView = rootView;
    this.textviewClockinTime = textviewClockinTime;
    this.textviewEmployee = textviewEmployee;
    this.textviewEmployeeStatus = textviewEmployeeStatus;
    this.textviewJobsite = textviewJobsite;
    this.textviewPosition = textviewPosition;
    this.textviewShiftEndTime = textviewShiftEndTime;
    this.textviewShiftStartTime = textviewShiftStartTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesDayDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check raises a NullPointerException naming the parameter even when a caller
    // ignores @NonNull. A null parent would leave the inflated views with nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent
    // straight away. For example, a parent that started with one child ends with that child plus
    // this layout's views.
    inflater.inflate(R.layout.employees_day_data_view, parent);
    // Binding the parent rather than the inflate result makes the lookups search everything under
    // parent. getRoot therefore returns the caller's ViewGroup, not a view from this layout.
    return bind(parent);
  }

  @NonNull
  public static EmployeesDayDataViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textviewClockinTime;
      TextView textviewClockinTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewClockinTime == null) {
        break missingId;
      }

      id = R.id.textviewEmployee;
      TextView textviewEmployee = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmployee == null) {
        break missingId;
      }

      id = R.id.textviewEmployeeStatus;
      TextView textviewEmployeeStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmployeeStatus == null) {
        break missingId;
      }

      id = R.id.textviewJobsite;
      TextView textviewJobsite = ViewBindings.findChildViewById(rootView, id);
      if (textviewJobsite == null) {
        break missingId;
      }

      id = R.id.textviewPosition;
      TextView textviewPosition = ViewBindings.findChildViewById(rootView, id);
      if (textviewPosition == null) {
        break missingId;
      }

      id = R.id.textviewShiftEndTime;
      TextView textviewShiftEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewShiftEndTime == null) {
        break missingId;
      }

      id = R.id.textviewShiftStartTime;
      TextView textviewShiftStartTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewShiftStartTime == null) {
        break missingId;
      }

      // rootView is stored as passed, so getRoot hands back whichever view was bound, such as the
      // parent given to inflate.
      return new EmployeesDayDataViewBinding(rootView, textviewClockinTime, textviewEmployee,
          textviewEmployeeStatus, textviewJobsite, textviewPosition, textviewShiftEndTime,
          textviewShiftStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
