/*
 * Binds the timeclock screen's layout, gathering its buttons, its custom timeclock views and three
 * nested layouts into one object. inflate builds R.layout.timeclock_activity and passes the root
 * to bind. bind finds each child by id. For admin_container, clock and enter_user_key_container,
 * it wraps the found view in the nested layout's own binding by calling that class's bind. A
 * missing id at this level throws with the id's resource name, and a problem inside a nested
 * layout throws from that layout's bind.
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
import ca.zalvorio.makeshiftlive.timeclock.TimeclockClockOutInView;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockNoShiftView;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockPickerView;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockTakePhotoView;

public final class TimeclockActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminButton;

  /**
   * Typed as the nested binding rather than as a View, so the container view itself is reached
   * through adminContainer.getRoot().
   */
  @NonNull
  public final TimeclockAdminBinding adminContainer;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TimeclockClockBinding clock;

  /**
   * A custom view type that is found directly by id and has no binding of its own here.
   */
  @NonNull
  public final TimeclockClockOutInView clockOutInView;

  @NonNull
  public final TimeclockEnterEmployeeBinding enterUserKeyContainer;

  @NonNull
  public final TimeclockNoShiftView noShiftView;

  @NonNull
  public final TimeclockPickerView pickerView;

  @NonNull
  public final TimeclockTakePhotoView takePhotoView;

  private TimeclockActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView adminButton,
      @NonNull TimeclockAdminBinding adminContainer, @NonNull TextView backButton,
      @NonNull TimeclockClockBinding clock, @NonNull TimeclockClockOutInView clockOutInView,
      @NonNull TimeclockEnterEmployeeBinding enterUserKeyContainer,
      @NonNull TimeclockNoShiftView noShiftView, @NonNull TimeclockPickerView pickerView,
      @NonNull TimeclockTakePhotoView takePhotoView) {
    this.rootView = rootView;
    this.adminButton = adminButton;
    this.adminContainer = adminContainer;
    this.backButton = backButton;
    this.clock = clock;
    this.clockOutInView = clockOutInView;
    this.enterUserKeyContainer = enterUserKeyContainer;
    this.noShiftView = noShiftView;
    this.pickerView = pickerView;
    this.takePhotoView = takePhotoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeclockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeclockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand if asked, so root is the layout root that
    // bind casts to LinearLayout and never the parent.
    View root = inflater.inflate(R.layout.timeclock_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeclockActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the error path can name the view that is missing.
    int id;
    missingId: {
      id = R.id.admin_button;
      TextView adminButton = ViewBindings.findChildViewById(rootView, id);
      if (adminButton == null) {
        break missingId;
      }

      id = R.id.admin_container;
      View adminContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminContainer == null) {
        break missingId;
      }
      // Binds the nested layout as soon as its container is found, before back_button and the
      // later ids are checked; a view missing inside the admin layout therefore throws from here
      // first. That bind also casts the container to ScrollView.
      TimeclockAdminBinding binding_adminContainer = TimeclockAdminBinding.bind(adminContainer);

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clock;
      View clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }
      // TimeclockClockBinding.bind casts the found view to TextClock, so the view with id clock
      // must itself be a TextClock.
      TimeclockClockBinding binding_clock = TimeclockClockBinding.bind(clock);

      id = R.id.clock_out_in_view;
      TimeclockClockOutInView clockOutInView = ViewBindings.findChildViewById(rootView, id);
      if (clockOutInView == null) {
        break missingId;
      }

      id = R.id.enter_user_key_container;
      View enterUserKeyContainer = ViewBindings.findChildViewById(rootView, id);
      if (enterUserKeyContainer == null) {
        break missingId;
      }
      // TimeclockEnterEmployeeBinding.bind casts this container to ScrollView and then checks its
      // three children, so it must be that layout's root.
      TimeclockEnterEmployeeBinding binding_enterUserKeyContainer = TimeclockEnterEmployeeBinding.bind(enterUserKeyContainer);

      id = R.id.no_shift_view;
      TimeclockNoShiftView noShiftView = ViewBindings.findChildViewById(rootView, id);
      if (noShiftView == null) {
        break missingId;
      }

      id = R.id.picker_view;
      TimeclockPickerView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.take_photo_view;
      TimeclockTakePhotoView takePhotoView = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoView == null) {
        break missingId;
      }

      // The root is cast only after every lookup and nested bind has succeeded.
      return new TimeclockActivityBinding((LinearLayout) rootView, adminButton,
          binding_adminContainer, backButton, binding_clock, clockOutInView,
          binding_enterUserKeyContainer, noShiftView, pickerView, takePhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only ids checked at this level; a nested bind that fails has already thrown with its
    // own missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
