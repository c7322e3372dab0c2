/*
 * Binds the employees_fragment layout, a LinearLayout root with seven required children: two
 * ImageViews, a TextView, two FrameLayouts, a progress bar and a plain View. inflate inflates the
 * layout without attaching it, optionally adds it to the parent, and then calls bind. bind
 * resolves each child by ID in the order written and returns a binding holding all of them, or
 * throws a NullPointerException naming the first ID it could not find. A child found under the
 * right ID but of the wrong class fails with ClassCastException instead.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

public final class EmployeesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPrevious;

  @NonNull
  public final FrameLayout dateSwitchBar;

  @NonNull
  public final FrameLayout employeesFragmentContainer;

  @NonNull
  public final ExtendedSmoothProgressBar employeesFragmentProgressbar;

  @NonNull
  public final TextView employeesFragmentTextviewDate;

  /**
   * Declared as plain View, so this field accepts a view of any class under its ID.
   */
  @NonNull
  public final View viewpagerLayoutShadow;

  private EmployeesFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonNext,
      @NonNull ImageView buttonPrevious, @NonNull FrameLayout dateSwitchBar,
      @NonNull FrameLayout employeesFragmentContainer,
      @NonNull ExtendedSmoothProgressBar employeesFragmentProgressbar,
      @NonNull TextView employeesFragmentTextviewDate, @NonNull View viewpagerLayoutShadow) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.dateSwitchBar = dateSwitchBar;
    this.employeesFragmentContainer = employeesFragmentContainer;
    this.employeesFragmentProgressbar = employeesFragmentProgressbar;
    this.employeesFragmentTextviewDate = employeesFragmentTextviewDate;
    this.viewpagerLayoutShadow = viewpagerLayoutShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; the inflater is never told to
    // attach.
    View root = inflater.inflate(R.layout.employees_fragment, parent, false);
    // Attaching after inflation keeps the binding's root equal to the inflated layout whether or
    // not it is added to parent. A null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared error path below, skipping the
    // remaining lookups.
    missingId: {
      id = R.id.button_next;
      ImageView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_previous;
      ImageView buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.date_switch_bar;
      FrameLayout dateSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSwitchBar == null) {
        break missingId;
      }

      // Any view under this ID must be a FrameLayout, or the cast inside findChildViewById throws
      // ClassCastException.
      id = R.id.employees_fragment_container;
      FrameLayout employeesFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeesFragmentContainer == null) {
        break missingId;
      }

      id = R.id.employees_fragment_progressbar;
      ExtendedSmoothProgressBar employeesFragmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (employeesFragmentProgressbar == null) {
        break missingId;
      }

      id = R.id.employees_fragment_textview_date;
      TextView employeesFragmentTextviewDate = ViewBindings.findChildViewById(rootView, id);
      if (employeesFragmentTextviewDate == null) {
        break missingId;
      }

      id = R.id.viewpager_layout_shadow;
      View viewpagerLayoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLayoutShadow == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null; the root cast requires a LinearLayout
      // at the top of the layout.
      return new EmployeesFragmentBinding((LinearLayout) rootView, buttonNext, buttonPrevious,
          dateSwitchBar, employeesFragmentContainer, employeesFragmentProgressbar,
          employeesFragmentTextviewDate, viewpagerLayoutShadow);
    }
    // id still holds the last ID tried. If button_next were missing, the message would name it and
    // no other child would be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
