/*
 * Wraps the inflated employees_all_fragment layout in an object that holds typed references to its
 * RelativeLayout root and five child views, so callers use fields instead of repeated lookups.
 * Callers either call inflate, which inflates the layout and passes the root to bind, or call bind
 * directly on a view that is already inflated. bind looks up each required child by ID in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that carries
 * that ID's resource name. If the root is not a RelativeLayout, the cast at the end throws
 * ClassCastException instead.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

public final class EmployeesAllFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtendedSmoothProgressBar directoryFragmentProgressbar;

  @NonNull
  public final TextView employeesAllFragmentEmptyTextview;

  @NonNull
  public final ListView employeesAllFragmentListview;

  @NonNull
  public final ProgressBar employeesAllFragmentProgressbar;

  @NonNull
  public final LinearLayout empty;

  private EmployeesAllFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtendedSmoothProgressBar directoryFragmentProgressbar,
      @NonNull TextView employeesAllFragmentEmptyTextview, @NonNull ListView employeesAllFragmentListview,
      @NonNull ProgressBar employeesAllFragmentProgressbar, @NonNull LinearLayout empty) {
    this.rootView = rootView;
    this.directoryFragmentProgressbar = directoryFragmentProgressbar;
    this.employeesAllFragmentEmptyTextview = employeesAllFragmentEmptyTextview;
    this.employeesAllFragmentListview = employeesAllFragmentListview;
    this.employeesAllFragmentProgressbar = employeesAllFragmentProgressbar;
    this.empty = empty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmployeesAllFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmployeesAllFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment happens below instead. The parent
    // therefore only supplies layout params, and the view returned is the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.employees_all_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmployeesAllFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. Because id always
    // holds the ID of the lookup just tried, the error names exactly the view that was missing.
    missingId: {
      id = R.id.directory_fragment_progressbar;
      ExtendedSmoothProgressBar directoryFragmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (directoryFragmentProgressbar == null) {
        break missingId;
      }

      id = R.id.employees_all_fragment_empty_textview;
      TextView employeesAllFragmentEmptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (employeesAllFragmentEmptyTextview == null) {
        break missingId;
      }

      id = R.id.employees_all_fragment_listview;
      ListView employeesAllFragmentListview = ViewBindings.findChildViewById(rootView, id);
      if (employeesAllFragmentListview == null) {
        break missingId;
      }

      id = R.id.employees_all_fragment_progressbar;
      ProgressBar employeesAllFragmentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (employeesAllFragmentProgressbar == null) {
        break missingId;
      }

      // This child is found by the platform ID android.R.id.empty rather than an app ID, so the
      // layout must declare it under that ID.
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null, which is what backs the @NonNull
      // fields.
      return new EmployeesAllFragmentBinding((RelativeLayout) rootView,
          directoryFragmentProgressbar, employeesAllFragmentEmptyTextview,
          employeesAllFragmentListview, employeesAllFragmentProgressbar, empty);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
