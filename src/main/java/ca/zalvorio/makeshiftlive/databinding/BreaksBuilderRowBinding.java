/*
 * Binds one row of the breaks builder list: a LinearLayout with an image view for removal and a
 * text view for the minutes. inflate builds R.layout.breaks_builder_row and hands it to bind,
 * which can also wrap a row that already exists, such as a recycled list item. bind resolves both
 * children before it constructs the binding, so neither field is ever null. A missing child stops
 * it with a NullPointerException that names the ID.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class BreaksBuilderRowBinding implements ViewBinding {
  /**
   * Outermost row view, returned by getRoot. bind casts to LinearLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView, not a button, so any click handling for removal has to be attached by the
   * caller.
   */
  @NonNull
  public final ImageView breaksBuilderImageviewRemove;

  @NonNull
  public final TextView breaksBuilderTextviewMinutes;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after both lookups
   * succeed.
   */
  private BreaksBuilderRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView breaksBuilderImageviewRemove, @NonNull TextView breaksBuilderTextviewMinutes) {
    this.rootView = rootView;
    this.breaksBuilderImageviewRemove = breaksBuilderImageviewRemove;
    this.breaksBuilderTextviewMinutes = breaksBuilderTextviewMinutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreaksBuilderRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent layout params; the caller must add it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreaksBuilderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The manual addView below
    // then runs only when asked, and it throws NullPointerException if attachToParent is true with
    // a null parent.
    View root = inflater.inflate(R.layout.breaks_builder_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreaksBuilderRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // The remove image is looked up before the minutes text, so when both are missing, id holds
      // the remove image's ID at the break and the message names it.
      id = R.id.breaks_builder_imageview_remove;
      ImageView breaksBuilderImageviewRemove = ViewBindings.findChildViewById(rootView, id);
      if (breaksBuilderImageviewRemove == null) {
        break missingId;
      }

      id = R.id.breaks_builder_textview_minutes;
      TextView breaksBuilderTextviewMinutes = ViewBindings.findChildViewById(rootView, id);
      if (breaksBuilderTextviewMinutes == null) {
        break missingId;
      }

      return new BreaksBuilderRowBinding((LinearLayout) rootView, breaksBuilderImageviewRemove,
          breaksBuilderTextviewMinutes);
    }
    // Reached only through a break, with id set to the child that was not found; getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
