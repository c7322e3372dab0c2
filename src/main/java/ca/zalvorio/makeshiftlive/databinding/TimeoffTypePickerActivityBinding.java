/*
 * Binds the time-off type picker layout, a LinearLayout root holding one RecyclerView, and exposes
 * the list as typeListView once bind confirms it exists.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class TimeoffTypePickerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView typeListView;

  private TimeoffTypePickerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView typeListView) {
    this.rootView = rootView;
    this.typeListView = typeListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeoffTypePickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement and layout params to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffTypePickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.timeoff_type_picker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeoffTypePickerActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.type_list_view;
      RecyclerView typeListView = ViewBindings.findChildViewById(rootView, id);
      if (typeListView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the list is found. Any other root type throws
      // ClassCastException here.
      return new TimeoffTypePickerActivityBinding((LinearLayout) rootView, typeListView);
    }
    // Reached only when no view with R.id.type_list_view exists under rootView. The exception
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
