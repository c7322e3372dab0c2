/*
 * Wraps a layout whose root is itself the ProgressButton, so getRoot and loginActivityButton refer
 * to the same view. inflate builds the view without attaching it, optionally adds it to the
 * parent, and bind casts the root to ProgressButton.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftcommon.R;
import ca.zalvorio.makeshiftcommon.views.ProgressButton;

public final class LoginButtonBinding implements ViewBinding {
  private final ProgressButton rootView;

  public final ProgressButton loginActivityButton;

  private LoginButtonBinding(ProgressButton rootView, ProgressButton loginActivityButton) {
    this.rootView = rootView;
    this.loginActivityButton = loginActivityButton;
  }

  @Override
  public ProgressButton getRoot() {
    return rootView;
  }

  public static LoginButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps root as the inflated view
    // itself. When attachToParent is true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginButtonBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ProgressButton loginActivityButton = (ProgressButton) rootView;

    return new LoginButtonBinding((ProgressButton) rootView, loginActivityButton);
  }
}
