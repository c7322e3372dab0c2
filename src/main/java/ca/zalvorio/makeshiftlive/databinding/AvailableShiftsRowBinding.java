/*
 * Binds one row of the available-shifts list. The row is a LinearLayout with six text views: date,
 * department, jobsite, name, request count and shift time. inflate builds
 * R.layout.available_shifts_row and passes it to bind, which callers may also use on a row they
 * already hold, for example a recycled list item. bind finds all six children before it calls the
 * private constructor, so a returned binding never has a null field. The first child it cannot
 * find makes it throw a NullPointerException that names that child's resource.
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

public final class AvailableShiftsRowBinding implements ViewBinding {
  /**
   * Outermost row view, returned by getRoot. bind casts to LinearLayout, so a different root type
   * raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableShiftsRowDate;

  @NonNull
  public final TextView availableShiftsRowDepartment;

  @NonNull
  public final TextView availableShiftsRowJobsite;

  @NonNull
  public final TextView availableShiftsRowName;

  /**
   * Every field in this row, including this count, is a TextView, so any number shown here has to
   * be set as text by the caller.
   */
  @NonNull
  public final TextView availableShiftsRowRequestCount;

  @NonNull
  public final TextView availableShiftsRowRequestShiftTime;

  /**
   * Private, so instances come only from bind, after each child has been found.
   */
  private AvailableShiftsRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableShiftsRowDate, @NonNull TextView availableShiftsRowDepartment,
      @NonNull TextView availableShiftsRowJobsite, @NonNull TextView availableShiftsRowName,
      @NonNull TextView availableShiftsRowRequestCount,
      @NonNull TextView availableShiftsRowRequestShiftTime) {
    this.rootView = rootView;
    this.availableShiftsRowDate = availableShiftsRowDate;
    this.availableShiftsRowDepartment = availableShiftsRowDepartment;
    this.availableShiftsRowJobsite = availableShiftsRowJobsite;
    this.availableShiftsRowName = availableShiftsRowName;
    this.availableShiftsRowRequestCount = availableShiftsRowRequestCount;
    this.availableShiftsRowRequestShiftTime = availableShiftsRowRequestShiftTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableShiftsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The row then gets no layout params from a list
    // container, which matters if the caller adds it to one later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableShiftsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. A list adapter would
    // normally call this with attachToParent false, because the list attaches the row itself; true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.available_shifts_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableShiftsRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // The six lookups follow this order, and id is updated before each one. For example, if
      // jobsite and name are both missing, the break happens at jobsite with id set to its ID, so
      // the message names jobsite only.
      id = R.id.available_shifts_row_date;
      TextView availableShiftsRowDate = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowDate == null) {
        break missingId;
      }

      id = R.id.available_shifts_row_department;
      TextView availableShiftsRowDepartment = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowDepartment == null) {
        break missingId;
      }

      id = R.id.available_shifts_row_jobsite;
      TextView availableShiftsRowJobsite = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowJobsite == null) {
        break missingId;
      }

      id = R.id.available_shifts_row_name;
      TextView availableShiftsRowName = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowName == null) {
        break missingId;
      }

      id = R.id.available_shifts_row_request_count;
      TextView availableShiftsRowRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowRequestCount == null) {
        break missingId;
      }

      id = R.id.available_shifts_row_request_shift_time;
      TextView availableShiftsRowRequestShiftTime = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftsRowRequestShiftTime == null) {
        break missingId;
      }

      return new AvailableShiftsRowBinding((LinearLayout) rootView, availableShiftsRowDate,
          availableShiftsRowDepartment, availableShiftsRowJobsite, availableShiftsRowName,
          availableShiftsRowRequestCount, availableShiftsRowRequestShiftTime);
    }
    // Reached only by a break; it converts the ID left in id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
