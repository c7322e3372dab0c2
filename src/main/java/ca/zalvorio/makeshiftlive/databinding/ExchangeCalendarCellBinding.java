/*
 * Binds the exchange_calendar_cell layout, a SquareLinearLayout root that holds a TextView and an
 * ImageView. bind first casts the root to SquareLinearLayout for the container field, then looks
 * up the two children by ID. It throws a NullPointerException naming the first one missing. A root
 * of any other class fails that first cast with ClassCastException before any lookup runs. Both
 * inflate overloads inflate the layout without attaching it and end in this same bind.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.library.views.calendar.SquareLinearLayout;
import ca.zalvorio.makeshiftlive.R;

public final class ExchangeCalendarCellBinding implements ViewBinding {
  @NonNull
  private final SquareLinearLayout rootView;

  /**
   * Holds the same instance as rootView, exposed as a public field while rootView stays private.
   */
  @NonNull
  public final SquareLinearLayout exchangeCalendarCellContainer;

  @NonNull
  public final TextView exchangeCalendarCellDayNumberText;

  @NonNull
  public final ImageView exchangeCalendarCellIcon;

  private ExchangeCalendarCellBinding(@NonNull SquareLinearLayout rootView,
      @NonNull SquareLinearLayout exchangeCalendarCellContainer,
      @NonNull TextView exchangeCalendarCellDayNumberText,
      @NonNull ImageView exchangeCalendarCellIcon) {
    this.rootView = rootView;
    this.exchangeCalendarCellContainer = exchangeCalendarCellContainer;
    this.exchangeCalendarCellDayNumberText = exchangeCalendarCellDayNumberText;
    this.exchangeCalendarCellIcon = exchangeCalendarCellIcon;
  }

  @Override
  @NonNull
  public SquareLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeCalendarCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeCalendarCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exchange_calendar_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeCalendarCellBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches only below the root's children, so it could never return the root
    // itself. The container is therefore taken from rootView by cast instead of by ID lookup.
    missingId: {
      // The root view doubles as the cell container.
      SquareLinearLayout exchangeCalendarCellContainer = (SquareLinearLayout) rootView;

      id = R.id.exchange_calendar_cell_day_number_text;
      // Any view under this ID must be a TextView, or the cast inside findChildViewById throws
      // ClassCastException.
      TextView exchangeCalendarCellDayNumberText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCalendarCellDayNumberText == null) {
        break missingId;
      }

      id = R.id.exchange_calendar_cell_icon;
      ImageView exchangeCalendarCellIcon = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCalendarCellIcon == null) {
        break missingId;
      }

      // rootView and exchangeCalendarCellContainer are the same object here, so getRoot and the
      // container field return the same view.
      return new ExchangeCalendarCellBinding((SquareLinearLayout) rootView,
          exchangeCalendarCellContainer, exchangeCalendarCellDayNumberText,
          exchangeCalendarCellIcon);
    }
    // Only the two child lookups can lead here, so the message names either the day-number text ID
    // or the icon ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
