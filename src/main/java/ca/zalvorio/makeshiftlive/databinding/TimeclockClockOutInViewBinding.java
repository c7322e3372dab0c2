/*
 * Binds the views of the clock-out/in layout, which is inflated into a parent that the caller must
 * supply. inflate adds the layout to that parent and then binds against the parent itself, so
 * getRoot returns the parent rather than a view defined by the layout. bind looks up five children
 * and throws NullPointerException naming the first id it cannot find.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public final class TimeclockClockOutInViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was passed in, such as the parent given
   * to inflate; bind never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MSLButton breakClockOutInButton;

  @NonNull
  public final MSLButton clockOutInButton;

  @NonNull
  public final TextView clockOutInEmployeeName;

  @NonNull
  public final TextView clockOutInInactivityCountdown;

  @NonNull
  public final ImageView clockOutInUserPhoto;

  private TimeclockClockOutInViewBinding(@NonNull View rootView,
      @NonNull MSLButton breakClockOutInButton, @NonNull MSLButton clockOutInButton,
      @NonNull TextView clockOutInEmployeeName, @NonNull TextView clockOutInInactivityCountdown,
      @NonNull ImageView clockOutInUserPhoto) {
    this.rootView = rootView;
    this.breakClockOutInButton = breakClockOutInButton;
    this.clockOutInButton = clockOutInButton;
    this.clockOutInEmployeeName = clockOutInEmployeeName;
    this.clockOutInInactivityCountdown = clockOutInInactivityCountdown;
    this.clockOutInUserPhoto = clockOutInUserPhoto;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no parentless overload, because the layout is always inflated straight into a parent.
   */
  @NonNull
  public static TimeclockClockOutInViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the message "parent", before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent when the parent is non-null and returns the
    // parent, so its result is not needed here.
    inflater.inflate(R.layout.timeclock_clock_out_in_view, parent);
    // Binds against the parent, so the lookups search everything under it, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static TimeclockClockOutInViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the error path; the ids are checked in alphabetical order,
    // starting with break_clock_out_in_button.
    missingId: {
      id = R.id.break_clock_out_in_button;
      MSLButton breakClockOutInButton = ViewBindings.findChildViewById(rootView, id);
      if (breakClockOutInButton == null) {
        break missingId;
      }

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

      id = R.id.clock_out_in_user_photo;
      ImageView clockOutInUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clockOutInUserPhoto == null) {
        break missingId;
      }

      // No cast is applied, so any view that contains all five ids can serve as the root.
      return new TimeclockClockOutInViewBinding(rootView, breakClockOutInButton, clockOutInButton,
          clockOutInEmployeeName, clockOutInInactivityCountdown, clockOutInUserPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Turns the id that failed into its resource name for the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
