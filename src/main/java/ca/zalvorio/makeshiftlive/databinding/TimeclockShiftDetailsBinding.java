/*
 * Binds sixteen views of the timeclock_shift_details layout into typed fields: one ScrollView,
 * five LinearLayout containers, nine TextViews and one ImageView. inflate places the layout's
 * views straight into the required parent and binds that parent, so the parent is the root. bind
 * can also be called on any existing tree that contains these ids. bind resolves every id in a
 * fixed order and constructs the binding only when all sixteen are present; otherwise it throws,
 * so no field of an instance is ever null. Callers reach each view through its public final field
 * after a single bind.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class TimeclockShiftDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind; after inflate it is the parent given there, not a freshly inflated
   * view.
   */
  @NonNull
  private final View rootView;

  /**
   * The only field typed as ScrollView; a view of a different class at R.id.details fails the cast
   * in bind.
   */
  @NonNull
  public final ScrollView details;

  /**
   * Its id is shift_detail_clock, with a singular "detail", unlike the shift_details_ ids of the
   * other fields.
   */
  @NonNull
  public final LinearLayout shiftDetailClock;

  @NonNull
  public final LinearLayout shiftDetails;

  @NonNull
  public final TextView shiftDetailsBreakClockInTime;

  @NonNull
  public final TextView shiftDetailsBreaks;

  @NonNull
  public final LinearLayout shiftDetailsBreaksContainer;

  @NonNull
  public final TextView shiftDetailsClockInTime;

  @NonNull
  public final TextView shiftDetailsDate;

  @NonNull
  public final TextView shiftDetailsDepartmentName;

  @NonNull
  public final TextView shiftDetailsEndTime;

  @NonNull
  public final LinearLayout shiftDetailsJobsiteContainer;

  @NonNull
  public final TextView shiftDetailsJobsiteName;

  @NonNull
  public final LinearLayout shiftDetailsPositionContainer;

  @NonNull
  public final TextView shiftDetailsPositionName;

  @NonNull
  public final TextView shiftDetailsStartTime;

  @NonNull
  public final ImageView shiftDetailsTimeArrow;

  /**
   * Only bind calls this, after every argument has passed its null check. The arguments come in
   * the same order as the fields.
   */
  private TimeclockShiftDetailsBinding(@NonNull View rootView, @NonNull ScrollView details,
      @NonNull LinearLayout shiftDetailClock, @NonNull LinearLayout shiftDetails,
      @NonNull TextView shiftDetailsBreakClockInTime, @NonNull TextView shiftDetailsBreaks,
      @NonNull LinearLayout shiftDetailsBreaksContainer,
      @NonNull TextView shiftDetailsClockInTime, @NonNull TextView shiftDetailsDate,
      @NonNull TextView shiftDetailsDepartmentName, @NonNull TextView shiftDetailsEndTime,
      @NonNull LinearLayout shiftDetailsJobsiteContainer,
      @NonNull TextView shiftDetailsJobsiteName,
      @NonNull LinearLayout shiftDetailsPositionContainer,
      @NonNull TextView shiftDetailsPositionName, @NonNull TextView shiftDetailsStartTime,
      @NonNull ImageView shiftDetailsTimeArrow) {
    this.rootView = rootView;
    this.details = details;
    this.shiftDetailClock = shiftDetailClock;
    this.shiftDetails = shiftDetails;
    this.shiftDetailsBreakClockInTime = shiftDetailsBreakClockInTime;
    this.shiftDetailsBreaks = shiftDetailsBreaks;
    this.shiftDetailsBreaksContainer = shiftDetailsBreaksContainer;
    this.shiftDetailsClockInTime = shiftDetailsClockInTime;
    this.shiftDetailsDate = shiftDetailsDate;
    this.shiftDetailsDepartmentName = shiftDetailsDepartmentName;
    this.shiftDetailsEndTime = shiftDetailsEndTime;
    this.shiftDetailsJobsiteContainer = shiftDetailsJobsiteContainer;
    this.shiftDetailsJobsiteName = shiftDetailsJobsiteName;
    this.shiftDetailsPositionContainer = shiftDetailsPositionContainer;
    this.shiftDetailsPositionName = shiftDetailsPositionName;
    this.shiftDetailsStartTime = shiftDetailsStartTime;
    this.shiftDetailsTimeArrow = shiftDetailsTimeArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the views are attached directly into it. A second call on the same
   * parent adds a second set of views.
   */
  @NonNull
  public static TimeclockShiftDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails at once with the message "parent", before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root without an attach flag makes LayoutInflater attach the views to parent, so
    // the return value is ignored and parent is bound.
    inflater.inflate(R.layout.timeclock_shift_details, parent);
    return bind(parent);
  }

  /**
   * Ids are tried in field order. For example, with both shift_details_date and
   * shift_details_end_time absent, the message names shift_details_date, because it is looked up
   * first.
   */
  @NonNull
  public static TimeclockShiftDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each lookup, so a break out of this block leaves id set to the lookup
    // that failed; finishing the block normally requires reaching the return.
    missingId: {
      id = R.id.details;
      ScrollView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.shift_detail_clock;
      LinearLayout shiftDetailClock = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailClock == null) {
        break missingId;
      }

      id = R.id.shift_details;
      LinearLayout shiftDetails = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetails == null) {
        break missingId;
      }

      id = R.id.shift_details_break_clock_in_time;
      TextView shiftDetailsBreakClockInTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsBreakClockInTime == null) {
        break missingId;
      }

      id = R.id.shift_details_breaks;
      TextView shiftDetailsBreaks = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsBreaks == null) {
        break missingId;
      }

      id = R.id.shift_details_breaks_container;
      // The container and the text views are looked up on their own ids, so finding one of them
      // does not imply the others exist; each must be present.
      LinearLayout shiftDetailsBreaksContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsBreaksContainer == null) {
        break missingId;
      }

      id = R.id.shift_details_clock_in_time;
      TextView shiftDetailsClockInTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsClockInTime == null) {
        break missingId;
      }

      id = R.id.shift_details_date;
      TextView shiftDetailsDate = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsDate == null) {
        break missingId;
      }

      id = R.id.shift_details_department_name;
      TextView shiftDetailsDepartmentName = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsDepartmentName == null) {
        break missingId;
      }

      id = R.id.shift_details_end_time;
      TextView shiftDetailsEndTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsEndTime == null) {
        break missingId;
      }

      id = R.id.shift_details_jobsite_container;
      // As with the breaks container, the job site container and its name view are separate
      // required lookups.
      LinearLayout shiftDetailsJobsiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsJobsiteContainer == null) {
        break missingId;
      }

      id = R.id.shift_details_jobsite_name;
      TextView shiftDetailsJobsiteName = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsJobsiteName == null) {
        break missingId;
      }

      id = R.id.shift_details_position_container;
      // The position container is checked on its own id, separately from
      // shift_details_position_name below.
      LinearLayout shiftDetailsPositionContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsPositionContainer == null) {
        break missingId;
      }

      id = R.id.shift_details_position_name;
      TextView shiftDetailsPositionName = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsPositionName == null) {
        break missingId;
      }

      id = R.id.shift_details_start_time;
      TextView shiftDetailsStartTime = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsStartTime == null) {
        break missingId;
      }

      id = R.id.shift_details_time_arrow;
      // The only ImageView here; a view of another class at this id fails the cast.
      ImageView shiftDetailsTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (shiftDetailsTimeArrow == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; any one missing view skips this and falls
      // through to the throw.
      return new TimeclockShiftDetailsBinding(rootView, details, shiftDetailClock, shiftDetails,
          shiftDetailsBreakClockInTime, shiftDetailsBreaks, shiftDetailsBreaksContainer,
          shiftDetailsClockInTime, shiftDetailsDate, shiftDetailsDepartmentName,
          shiftDetailsEndTime, shiftDetailsJobsiteContainer, shiftDetailsJobsiteName,
          shiftDetailsPositionContainer, shiftDetailsPositionName, shiftDetailsStartTime,
          shiftDetailsTimeArrow);
    }
    // The message uses the full resource name, such as
    // "ca.zalvorio.makeshiftlive:id/shift_details_end_time".
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, where id holds the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
