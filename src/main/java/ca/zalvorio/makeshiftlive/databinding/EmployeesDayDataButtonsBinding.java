/*
 * Binds the employees_day_data_buttons layout: a LinearLayout root that holds a divider view and
 * two MSLButton children. inflate inflates the layout without attaching it, adds it to the parent
 * when asked, and then calls bind. bind resolves the three children in order and returns a binding
 * that holds them. If one is missing, it throws a NullPointerException with the resource name of
 * the first ID not found.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public final class EmployeesDayDataButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final MSLButton buttonEditDetails;

  @NonNull
  public final MSLButton buttonProfile;

  private EmployeesDayDataButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull View buttonDivider, @NonNull MSLButton buttonEditDetails,
      @NonNull MSLButton buttonProfile) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.buttonEditDetails = buttonEditDetails;
    this.buttonProfile = buttonProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesDayDataButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesDayDataButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.employees_day_data_buttons, parent, false);
    // A true attachToParent with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesDayDataButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is typed as plain View, so a view of any class under this ID satisfies the
      // lookup.
      id = R.id.buttonDivider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.buttonEditDetails;
      // findChildViewById casts its result to the variable's type, so a view under this ID that is
      // not an MSLButton throws ClassCastException rather than taking the missing-view path.
      MSLButton buttonEditDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditDetails == null) {
        break missingId;
      }

      id = R.id.buttonProfile;
      MSLButton buttonProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfile == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires a LinearLayout at the top
      // of the layout.
      return new EmployeesDayDataButtonsBinding((LinearLayout) rootView, buttonDivider,
          buttonEditDetails, buttonProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
