/*
 * Wraps the data selection screen's layout, whose root is a LinearLayout, without binding any
 * child views. The inflate overloads create the root and pass it to bind, which only checks for
 * null and casts it.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

public final class DataSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DataSelectionActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it still receives layout params from parent. It is added
    // to parent afterwards only when attachToParent is true, and that case requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.data_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataSelectionActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DataSelectionActivityBinding((LinearLayout) rootView);
  }
}
