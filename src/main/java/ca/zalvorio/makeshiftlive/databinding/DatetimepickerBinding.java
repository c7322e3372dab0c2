/*
 * Binds four NumberPicker widgets, whose ids name day, hours, minutes and AM/PM, inside a
 * FrameLayout root. The inflate overloads produce the root, optionally attach it to a parent, and
 * then call bind. bind finds the four pickers and throws a NullPointerException naming the first
 * one it cannot find.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class DatetimepickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker datetimepickerAmPm;

  @NonNull
  public final NumberPicker datetimepickerDay;

  @NonNull
  public final NumberPicker datetimepickerHours;

  @NonNull
  public final NumberPicker datetimepickerMinutes;

  private DatetimepickerBinding(@NonNull FrameLayout rootView,
      @NonNull NumberPicker datetimepickerAmPm, @NonNull NumberPicker datetimepickerDay,
      @NonNull NumberPicker datetimepickerHours, @NonNull NumberPicker datetimepickerMinutes) {
    this.rootView = rootView;
    this.datetimepickerAmPm = datetimepickerAmPm;
    this.datetimepickerDay = datetimepickerDay;
    this.datetimepickerHours = datetimepickerHours;
    this.datetimepickerMinutes = datetimepickerMinutes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is free-standing and the
    // caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datetimepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimepickerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup exit to the shared error path. id always holds the id of
    // the lookup that just ran, so the error names the failing picker; for example,
    // datetimepicker_hours when the AM/PM and day pickers exist but hours does not.
    missingId: {
      id = R.id.datetimepicker_am_pm;
      NumberPicker datetimepickerAmPm = ViewBindings.findChildViewById(rootView, id);
      if (datetimepickerAmPm == null) {
        break missingId;
      }

      id = R.id.datetimepicker_day;
      NumberPicker datetimepickerDay = ViewBindings.findChildViewById(rootView, id);
      if (datetimepickerDay == null) {
        break missingId;
      }

      id = R.id.datetimepicker_hours;
      NumberPicker datetimepickerHours = ViewBindings.findChildViewById(rootView, id);
      if (datetimepickerHours == null) {
        break missingId;
      }

      id = R.id.datetimepicker_minutes;
      NumberPicker datetimepickerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (datetimepickerMinutes == null) {
        break missingId;
      }

      // Only reached with all four pickers non-null, which is what lets every public field carry
      // @NonNull.
      return new DatetimepickerBinding((FrameLayout) rootView, datetimepickerAmPm,
          datetimepickerDay, datetimepickerHours, datetimepickerMinutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
