/*
 * Wraps the calendar cell layout, whose root is a SquareLinearLayout, and exposes that root along
 * with the day number text view. Both inflate overloads lead to bind. bind casts the root and
 * looks up the one required child, throwing with the child's resource name if it is absent.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.library.views.calendar.SquareLinearLayout;
import ca.zalvorio.makeshiftlive.R;

public final class CalendarCellBinding implements ViewBinding {
  @NonNull
  private final SquareLinearLayout rootView;

  @NonNull
  public final SquareLinearLayout calendarCellContainer;

  @NonNull
  public final TextView calendarCellDayNumberText;

  private CalendarCellBinding(@NonNull SquareLinearLayout rootView,
      @NonNull SquareLinearLayout calendarCellContainer,
      @NonNull TextView calendarCellDayNumberText) {
    this.rootView = rootView;
    this.calendarCellContainer = calendarCellContainer;
    this.calendarCellDayNumberText = calendarCellDayNumberText;
  }

  @Override
  @NonNull
  public SquareLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done
    // separately by addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCellBinding bind(@NonNull View rootView) {
    // The container field and the root are the same object. A root that is not a
    // SquareLinearLayout fails here with a ClassCastException before any child lookup.
    SquareLinearLayout calendarCellContainer = (SquareLinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.calendar_cell_day_number_text;
      TextView calendarCellDayNumberText = ViewBindings.findChildViewById(rootView, id);
      if (calendarCellDayNumberText == null) {
        break missingId;
      }

      return new CalendarCellBinding((SquareLinearLayout) rootView, calendarCellContainer,
          calendarCellDayNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
