/*
 * Binds the no-account layout, a LinearLayout root with one required TextView, to typed fields.
 * inflate loads R.layout.activity_no_account and passes the tree to bind. bind finds the TextView
 * below the root, throws a NullPointerException naming the id if it is absent, and otherwise wraps
 * the root and the TextView in an immutable instance.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;

public final class ActivityNoAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityNoAccountTextviewAction;

  private ActivityNoAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityNoAccountTextviewAction) {
    this.rootView = rootView;
    this.activityNoAccountTextviewAction = activityNoAccountTextviewAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_no_account, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoAccountBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // With only one lookup, id can hold nothing but activity_no_account_textview_action when the
    // break is taken.
    missingId: {
      id = R.id.activity_no_account_textview_action;
      TextView activityNoAccountTextviewAction = ViewBindings.findChildViewById(rootView, id);
      if (activityNoAccountTextviewAction == null) {
        break missingId;
      }

      // The root cast runs after the lookup, so a root that contains the TextView but is not a
      // LinearLayout fails here with ClassCastException.
      return new ActivityNoAccountBinding((LinearLayout) rootView, activityNoAccountTextviewAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
