/*
 * Binds the department picker screen, a FrameLayout root holding one ListView. Inflation creates
 * the root unattached, adds it to the parent only on request, and passes it to bind. bind requires
 * the list view to be present.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class DepartmentpickerActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView departmentpickerActivityListview;

  private DepartmentpickerActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ListView departmentpickerActivityListview) {
    this.rootView = rootView;
    this.departmentpickerActivityListview = departmentpickerActivityListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartmentpickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartmentpickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is controlled by the flag below; parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.departmentpicker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartmentpickerActivityBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the block has one exit. A missing list view leaves id set to
    // departmentpicker_activity_listview, and the code below throws with that resource name.
    missingId: {
      id = R.id.departmentpicker_activity_listview;
      ListView departmentpickerActivityListview = ViewBindings.findChildViewById(rootView, id);
      if (departmentpickerActivityListview == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the layout's root is of another
      // type.
      return new DepartmentpickerActivityBinding((FrameLayout) rootView,
          departmentpickerActivityListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
