/*
 * Binds the admin prompt layout: a ScrollView holding prompt text, the adminPassword edit field
 * and cancel and continue buttons, each exposed as a typed field. An instance comes either from
 * inflate, which builds R.layout.timeclock_admin, or from bind on a tree that is already inflated,
 * as TimeclockActivityBinding does for admin_container. bind requires all four ids and throws
 * NullPointerException naming the first one missing.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public final class TimeclockAdminBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MSLButton adminCancelButton;

  @NonNull
  public final MSLButton adminContinueButton;

  /**
   * The lookup casts to AppCompatEditText, so the view with id admin_password must be that class
   * or a subclass of it.
   */
  @NonNull
  public final AppCompatEditText adminPassword;

  @NonNull
  public final TextView adminPromptText;

  private TimeclockAdminBinding(@NonNull ScrollView rootView,
      @NonNull MSLButton adminCancelButton, @NonNull MSLButton adminContinueButton,
      @NonNull AppCompatEditText adminPassword, @NonNull TextView adminPromptText) {
    this.rootView = rootView;
    this.adminCancelButton = adminCancelButton;
    this.adminContinueButton = adminContinueButton;
    this.adminPassword = adminPassword;
    this.adminPromptText = adminPromptText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeclockAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeclockAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand after inflation, so bind always receives the ScrollView root and
    // not the parent.
    View root = inflater.inflate(R.layout.timeclock_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeclockAdminBinding bind(@NonNull View rootView) {
    int id;
    // Checks the ids in alphabetical order, cancel button first; the first absent one ends the
    // block and is the one named in the exception.
    missingId: {
      id = R.id.admin_cancel_button;
      MSLButton adminCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (adminCancelButton == null) {
        break missingId;
      }

      id = R.id.admin_continue_button;
      MSLButton adminContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (adminContinueButton == null) {
        break missingId;
      }

      id = R.id.admin_password;
      AppCompatEditText adminPassword = ViewBindings.findChildViewById(rootView, id);
      if (adminPassword == null) {
        break missingId;
      }

      id = R.id.admin_prompt_text;
      TextView adminPromptText = ViewBindings.findChildViewById(rootView, id);
      if (adminPromptText == null) {
        break missingId;
      }

      // Casts the root to ScrollView only after all four children are found.
      return new TimeclockAdminBinding((ScrollView) rootView, adminCancelButton,
          adminContinueButton, adminPassword, adminPromptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Builds the message from the id that failed, so the exception names the exact view that is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
