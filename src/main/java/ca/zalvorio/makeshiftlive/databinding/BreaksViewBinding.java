/*
 * Binds the views of the breaks layout, which is inflated straight into a parent that the caller
 * must supply, so the binding's root is that parent and not a new view. The two-argument inflate
 * adds the layout's children to the parent and returns the parent. That parent goes to bind, which
 * looks up the break-view container and the add-break text view. If either is absent, bind fails
 * with that view's resource name.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class BreaksViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout breaksViewContainerBreakViews;

  @NonNull
  public final TextView breaksViewTextViewAddBreak;

  private BreaksViewBinding(@NonNull View rootView,
      @NonNull LinearLayout breaksViewContainerBreakViews,
      @NonNull TextView breaksViewTextViewAddBreak) {
    this.rootView = rootView;
    this.breaksViewContainerBreakViews = breaksViewContainerBreakViews;
    this.breaksViewTextViewAddBreak = breaksViewTextViewAddBreak;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BreaksViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views become its children and the parent itself
    // becomes the binding root; null is rejected with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.breaks_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BreaksViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the id that was
    // not found. The code after the block turns that id into a readable resource name.
    missingId: {
      id = R.id.breaks_view_container_break_views;
      LinearLayout breaksViewContainerBreakViews = ViewBindings.findChildViewById(rootView, id);
      if (breaksViewContainerBreakViews == null) {
        break missingId;
      }

      id = R.id.breaks_view_text_view_add_break;
      TextView breaksViewTextViewAddBreak = ViewBindings.findChildViewById(rootView, id);
      if (breaksViewTextViewAddBreak == null) {
        break missingId;
      }

      return new BreaksViewBinding(rootView, breaksViewContainerBreakViews,
          breaksViewTextViewAddBreak);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
