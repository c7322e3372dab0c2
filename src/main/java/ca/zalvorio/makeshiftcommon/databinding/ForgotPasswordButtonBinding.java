/*
 * Wraps a layout whose root is itself a ProgressButton, so this binding has no child lookups at
 * all. bind checks the root for null and casts it, and getRoot and
 * loginActivityForgotpasswordSubmit both return that same object.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftcommon.R;
import ca.zalvorio.makeshiftcommon.views.ProgressButton;

public final class ForgotPasswordButtonBinding implements ViewBinding {
  @NonNull
  private final ProgressButton rootView;

  @NonNull
  public final ProgressButton loginActivityForgotpasswordSubmit;

  private ForgotPasswordButtonBinding(@NonNull ProgressButton rootView,
      @NonNull ProgressButton loginActivityForgotpasswordSubmit) {
    this.rootView = rootView;
    this.loginActivityForgotpasswordSubmit = loginActivityForgotpasswordSubmit;
  }

  @Override
  @NonNull
  public ProgressButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forgot_password_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordButtonBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the missing-id path of the other bindings: with no child
    // to look up, a null root is the only absence to report, and the message names the parameter
    // rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a ProgressButton or a subclass of it.
    ProgressButton loginActivityForgotpasswordSubmit = (ProgressButton) rootView;

    return new ForgotPasswordButtonBinding((ProgressButton) rootView,
        loginActivityForgotpasswordSubmit);
  }
}
