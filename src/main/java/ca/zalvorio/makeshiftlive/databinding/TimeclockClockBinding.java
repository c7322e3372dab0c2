/*
 * Wraps a layout whose root is itself a TextClock, so the binding has no child fields and getRoot
 * is its only view. bind does no id lookups; it rejects null and casts the given view to
 * TextClock, and any other view type fails with ClassCastException.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

public final class TimeclockClockBinding implements ViewBinding {
  @NonNull
  private final TextClock rootView;

  private TimeclockClockBinding(@NonNull TextClock rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextClock getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeclockClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeclockClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeclock_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeclockClockBinding bind(@NonNull View rootView) {
    // Needed because nothing else here would fail on null: casting null succeeds, so without this
    // check bind would build a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TimeclockClockBinding((TextClock) rootView);
  }
}
