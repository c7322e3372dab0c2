/*
 * Wraps the views of the dialog_fragment_day_data layout in one object, so callers reach the day
 * data view and the toolbar as typed fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up both children and returns an
 * instance only when both are present; otherwise it throws, naming the first absent ID. getRoot
 * gives back the LinearLayout the instance was built from.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.DayDataView;

public final class DialogFragmentDayDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DayDataView dayDataView;

  @NonNull
  public final Toolbar toolbar;

  private DialogFragmentDayDataBinding(@NonNull LinearLayout rootView,
      @NonNull DayDataView dayDataView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dayDataView = dayDataView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDayDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDayDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToParent false so it can supply layout parameters while
    // attaching stays under this method's control. If attachToParent is true, parent must not be
    // null, or addView fails.
    View root = inflater.inflate(R.layout.dialog_fragment_day_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDayDataBinding bind(@NonNull View rootView) {
    int id;
    // If day_data_view is found but toolbar is not, id already holds R.id.toolbar when break runs,
    // so the exception names the toolbar.
    missingId: {
      id = R.id.day_data_view;
      DayDataView dayDataView = ViewBindings.findChildViewById(rootView, id);
      if (dayDataView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogFragmentDayDataBinding((LinearLayout) rootView, dayDataView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
