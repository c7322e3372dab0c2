/*
 * Binds the break_view layout's delete button and time text. Its views are inflated directly into
 * a caller-given parent, and that parent then acts as the binding's root. bind searches that
 * parent for both children and throws, naming the ID, when one is absent.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class BreakViewBinding implements ViewBinding {
  /**
   * Plain View, with no cast in bind. After inflate it is the caller's parent, not a view created
   * by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton breakViewButtonDelete;

  @NonNull
  public final TextView breakViewTextViewTime;

  private BreakViewBinding(@NonNull View rootView, @NonNull ImageButton breakViewButtonDelete,
      @NonNull TextView breakViewTextViewTime) {
    this.rootView = rootView;
    this.breakViewButtonDelete = breakViewButtonDelete;
    this.breakViewTextViewTime = breakViewTextViewTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Repeats the @NonNull contract at run time, because the annotation alone does not stop a null
    // from reaching this point.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this call attaches the layout's views to the parent, so its return
    // value is not needed.
    inflater.inflate(R.layout.break_view, parent);
    // Binds the parent, so the children are found among everything the parent holds. If the parent
    // already held views with the same IDs, the lookup may return those instead.
    return bind(parent);
  }

  @NonNull
  public static BreakViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.break_view_button_delete;
      ImageButton breakViewButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (breakViewButtonDelete == null) {
        break missingId;
      }

      id = R.id.break_view_text_view_time;
      TextView breakViewTextViewTime = ViewBindings.findChildViewById(rootView, id);
      if (breakViewTextViewTime == null) {
        break missingId;
      }

      return new BreakViewBinding(rootView, breakViewButtonDelete, breakViewTextViewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
