/*
 * Wraps the exchange_calendar_activity_legend_layout layout, whose LinearLayout root is the only
 * view it references, so no child IDs are checked. inflate inflates the layout without attaching
 * it, optionally adds the root to the parent, and passes it to bind. bind only rejects null and
 * casts.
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

public final class ExchangeCalendarActivityLegendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ExchangeCalendarActivityLegendLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeCalendarActivityLegendLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeCalendarActivityLegendLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so the returned binding always wraps the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.exchange_calendar_activity_legend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeCalendarActivityLegendLayoutBinding bind(@NonNull View rootView) {
    // The only failure checked here is a null root, since there are no child lookups that could
    // break.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root element is not a LinearLayout.
    return new ExchangeCalendarActivityLegendLayoutBinding((LinearLayout) rootView);
  }
}
