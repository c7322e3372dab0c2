/*
 * Binds the layout for entering an employee: a ScrollView holding a title, the userLookupKey edit
 * field and a next button. inflate builds R.layout.timeclock_enter_employee, and bind collects the
 * three children by id and throws NullPointerException naming the first missing one.
 * TimeclockActivityBinding calls bind on its enter_user_key_container view, so that view must be
 * this layout's ScrollView root.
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

public final class TimeclockEnterEmployeeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView enterUserKeyTitle;

  @NonNull
  public final MSLButton nextButton;

  /**
   * The lookup casts to AppCompatEditText, so the view with id user_lookup_key must be that class
   * or a subclass of it.
   */
  @NonNull
  public final AppCompatEditText userLookupKey;

  private TimeclockEnterEmployeeBinding(@NonNull ScrollView rootView,
      @NonNull TextView enterUserKeyTitle, @NonNull MSLButton nextButton,
      @NonNull AppCompatEditText userLookupKey) {
    this.rootView = rootView;
    this.enterUserKeyTitle = enterUserKeyTitle;
    this.nextButton = nextButton;
    this.userLookupKey = userLookupKey;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeclockEnterEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeclockEnterEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the ScrollView root; attaching by hand
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.timeclock_enter_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeclockEnterEmployeeBinding bind(@NonNull View rootView) {
    int id;
    // Checks title, then button, then key field; the first that is absent breaks out with its id
    // kept for the error.
    missingId: {
      id = R.id.enter_user_key_title;
      TextView enterUserKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (enterUserKeyTitle == null) {
        break missingId;
      }

      id = R.id.next_button;
      MSLButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.user_lookup_key;
      AppCompatEditText userLookupKey = ViewBindings.findChildViewById(rootView, id);
      if (userLookupKey == null) {
        break missingId;
      }

      // Casts the root to ScrollView only after all three children are found.
      return new TimeclockEnterEmployeeBinding((ScrollView) rootView, enterUserKeyTitle, nextButton,
          userLookupKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the missing view by resource name so the error shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
