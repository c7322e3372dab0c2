/*
 * Binds the breaks builder screen, a RelativeLayout holding a ListView and a text view for the
 * empty state, to typed fields. inflate builds R.layout.breaks_builder_activity and passes the
 * result to bind, which also works on an existing view tree. bind finds both children before it
 * constructs the binding and throws with the missing child's resource name if either is absent.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class BreaksBuilderActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts to RelativeLayout, so a root of another type raises
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView breaksBuilderEmptyTextview;

  @NonNull
  public final ListView breaksBuilderListview;

  private BreaksBuilderActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView breaksBuilderEmptyTextview, @NonNull ListView breaksBuilderListview) {
    this.rootView = rootView;
    this.breaksBuilderEmptyTextview = breaksBuilderEmptyTextview;
    this.breaksBuilderListview = breaksBuilderListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreaksBuilderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the screen detached and without parent layout params, ready to be set as content by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreaksBuilderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params; it is attached below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.breaks_builder_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreaksBuilderActivityBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // The empty text view is looked up first, so if both children are missing, the message names
      // it and not the list view.
      id = R.id.breaks_builder_empty_textview;
      TextView breaksBuilderEmptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (breaksBuilderEmptyTextview == null) {
        break missingId;
      }

      id = R.id.breaks_builder_listview;
      ListView breaksBuilderListview = ViewBindings.findChildViewById(rootView, id);
      if (breaksBuilderListview == null) {
        break missingId;
      }

      return new BreaksBuilderActivityBinding((RelativeLayout) rootView, breaksBuilderEmptyTextview,
          breaksBuilderListview);
    }
    // Reached only by a break; id still holds the ID that failed, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
