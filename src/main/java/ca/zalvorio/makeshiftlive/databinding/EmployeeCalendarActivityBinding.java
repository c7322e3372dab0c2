/*
 * Binds the employee_calendar_activity layout, a LinearLayout holding a CalendarView and a
 * ListView, to a single object whose public final fields expose those two views. Callers either
 * inflate the layout through one of the inflate overloads or pass an already inflated root to
 * bind. Both routes end in bind, which resolves the calendar first and the list second and only
 * then calls the private constructor.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.library.views.calendar.CalendarView;
import ca.zalvorio.makeshiftlive.R;

public final class EmployeeCalendarActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView employeeCalendarActivityCalendarview;

  @NonNull
  public final ListView employeeCalendarActivityListview;

  private EmployeeCalendarActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView employeeCalendarActivityCalendarview,
      @NonNull ListView employeeCalendarActivityListview) {
    this.rootView = rootView;
    this.employeeCalendarActivityCalendarview = employeeCalendarActivityCalendarview;
    this.employeeCalendarActivityListview = employeeCalendarActivityListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeeCalendarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeeCalendarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards lets parent provide
    // layout parameters for the root without the inflater attaching it. A true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.employee_calendar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeeCalendarActivityBinding bind(@NonNull View rootView) {
    int id;
    // If the calendar is found but the list is not, id already holds
    // R.id.employee_calendar_activity_listview when break runs, so the exception reports the list
    // view.
    missingId: {
      id = R.id.employee_calendar_activity_calendarview;
      CalendarView employeeCalendarActivityCalendarview = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarActivityCalendarview == null) {
        break missingId;
      }

      id = R.id.employee_calendar_activity_listview;
      ListView employeeCalendarActivityListview = ViewBindings.findChildViewById(rootView, id);
      if (employeeCalendarActivityListview == null) {
        break missingId;
      }

      return new EmployeeCalendarActivityBinding((LinearLayout) rootView,
          employeeCalendarActivityCalendarview, employeeCalendarActivityListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
