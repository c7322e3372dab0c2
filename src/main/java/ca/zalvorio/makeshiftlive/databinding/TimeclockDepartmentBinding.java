/*
 * Binds a department row layout: a RelativeLayout root holding a check image, name and location
 * text views, and a divider view. inflate builds R.layout.timeclock_department, optionally
 * attaches it to a parent, and passes the root to bind. bind collects the four children by id and
 * throws NullPointerException with the resource name of the first one missing, so every field of
 * an instance is non-null.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class TimeclockDepartmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView departmentLocation;

  @NonNull
  public final TextView departmentName;

  /**
   * Typed as plain View, so a view of any class with id divider is accepted.
   */
  @NonNull
  public final View divider;

  private TimeclockDepartmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView check,
      @NonNull TextView departmentLocation, @NonNull TextView departmentName,
      @NonNull View divider) {
    this.rootView = rootView;
    this.check = check;
    this.departmentLocation = departmentLocation;
    this.departmentName = departmentName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeclockDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's layout_ attributes apply only once it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeclockDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the RelativeLayout root that bind casts;
    // attaching, if asked, happens right after.
    View root = inflater.inflate(R.layout.timeclock_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeclockDepartmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alphabetically from check to divider; the first one that returns null ends the
    // block with id still set to it.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.department_location;
      TextView departmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (departmentLocation == null) {
        break missingId;
      }

      id = R.id.department_name;
      TextView departmentName = ViewBindings.findChildViewById(rootView, id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout only after all four children are found.
      return new TimeclockDepartmentBinding((RelativeLayout) rootView, check, departmentLocation,
          departmentName, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the failing id's resource name, for example the one for
    // department_location if that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
