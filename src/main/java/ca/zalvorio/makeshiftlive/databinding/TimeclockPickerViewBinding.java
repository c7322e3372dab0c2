/*
 * Binds the six views of the timeclock_picker_view layout, among them a RecyclerView list and an
 * AndroidX Toolbar, into typed fields. inflate adds the layout's views directly into the required
 * parent and binds against that parent, so getRoot returns the parent, not a newly inflated view.
 * bind throws a NullPointerException naming the first missing id instead of returning a partly
 * filled binding.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class TimeclockPickerViewBinding implements ViewBinding {
  /**
   * After inflate this is the parent passed in, since the layout's views are attached straight to
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView clockOutInEmployeeName;

  @NonNull
  public final TextView clockOutInInactivityCountdown;

  @NonNull
  public final LinearLayout pickContainer;

  @NonNull
  public final RecyclerView pickList;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar titleBar;

  private TimeclockPickerViewBinding(@NonNull View rootView,
      @NonNull TextView clockOutInEmployeeName, @NonNull TextView clockOutInInactivityCountdown,
      @NonNull LinearLayout pickContainer, @NonNull RecyclerView pickList, @NonNull TextView title,
      @NonNull Toolbar titleBar) {
    this.rootView = rootView;
    this.clockOutInEmployeeName = clockOutInEmployeeName;
    this.clockOutInInactivityCountdown = clockOutInInactivityCountdown;
    this.pickContainer = pickContainer;
    this.pickList = pickList;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the views are attached into it; each call adds another set of
   * them.
   */
  @NonNull
  public static TimeclockPickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root with no attach flag makes LayoutInflater attach to parent, so the returned
    // view is not needed and parent is bound.
    inflater.inflate(R.layout.timeclock_picker_view, parent);
    return bind(parent);
  }

  /**
   * The order is clock_out_in_employee_name, clock_out_in_inactivity_countdown, pick_container,
   * pick_list, title, title_bar. For example, a tree holding only the first two ids makes the
   * exception name pick_container.
   */
  @NonNull
  public static TimeclockPickerViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the failed lookup.
    missingId: {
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

      id = R.id.pick_container;
      LinearLayout pickContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickContainer == null) {
        break missingId;
      }

      id = R.id.pick_list;
      RecyclerView pickList = ViewBindings.findChildViewById(rootView, id);
      if (pickList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Typed as the AndroidX appcompat Toolbar, so an android.widget.Toolbar at this id would
      // fail the cast.
      Toolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new TimeclockPickerViewBinding(rootView, clockOutInEmployeeName,
          clockOutInInactivityCountdown, pickContainer, pickList, title, titleBar);
    }
    // Only reached through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
