/*
 * Binds the calendar layout's navigation row, previous and next buttons, month name, day label row
 * and day grid. The layout is inflated directly into a parent the caller must supply. inflate adds
 * the layout to that parent and passes the parent to bind, so the binding's root is the caller's
 * view group. bind looks up the six views one after another and stops at the first one missing,
 * reporting its resource name in a NullPointerException.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class CalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton calendarviewButtonNext;

  @NonNull
  public final ImageButton calendarviewButtonPrevious;

  @NonNull
  public final LinearLayout calendarviewDayLabelsContainer;

  @NonNull
  public final GridView calendarviewGridview;

  @NonNull
  public final TextView calendarviewMonthName;

  @NonNull
  public final LinearLayout calendarviewNavigationContainer;

  private CalendarLayoutBinding(@NonNull View rootView,
      @NonNull ImageButton calendarviewButtonNext,
      @NonNull ImageButton calendarviewButtonPrevious,
      @NonNull LinearLayout calendarviewDayLabelsContainer, @NonNull GridView calendarviewGridview,
      @NonNull TextView calendarviewMonthName,
      @NonNull LinearLayout calendarviewNavigationContainer) {
    this.rootView = rootView;
    this.calendarviewButtonNext = calendarviewButtonNext;
    this.calendarviewButtonPrevious = calendarviewButtonPrevious;
    this.calendarviewDayLabelsContainer = calendarviewDayLabelsContainer;
    this.calendarviewGridview = calendarviewGridview;
    this.calendarviewMonthName = calendarviewMonthName;
    this.calendarviewNavigationContainer = calendarviewNavigationContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the layout to parent and returns parent, so without a
    // parent there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.calendar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CalendarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so when a view is missing the break leaves id pointing at
    // exactly that view. For example, if the grid is absent, the buttons and day labels are found,
    // the block exits at the grid check, and the message names the calendarview_gridview id.
    missingId: {
      id = R.id.calendarview_button_next;
      ImageButton calendarviewButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewButtonNext == null) {
        break missingId;
      }

      id = R.id.calendarview_button_previous;
      ImageButton calendarviewButtonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewButtonPrevious == null) {
        break missingId;
      }

      id = R.id.calendarview_day_labels_container;
      LinearLayout calendarviewDayLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewDayLabelsContainer == null) {
        break missingId;
      }

      id = R.id.calendarview_gridview;
      GridView calendarviewGridview = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewGridview == null) {
        break missingId;
      }

      id = R.id.calendarview_month_name;
      TextView calendarviewMonthName = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewMonthName == null) {
        break missingId;
      }

      id = R.id.calendarview_navigation_container;
      LinearLayout calendarviewNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarviewNavigationContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The arguments must follow the constructor's
      // parameter order, which is the same alphabetical order as the fields.
      return new CalendarLayoutBinding(rootView, calendarviewButtonNext, calendarviewButtonPrevious,
          calendarviewDayLabelsContainer, calendarviewGridview, calendarviewMonthName,
          calendarviewNavigationContainer);
    }
    // getResourceName turns the int id into its package:type/name form, so the message shows a
    // readable name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
