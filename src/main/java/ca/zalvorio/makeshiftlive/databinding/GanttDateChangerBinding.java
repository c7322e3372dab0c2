/*
 * Gives typed access to the views of the gantt_date_changer layout. inflate builds the view tree
 * and hands its root to bind. bind looks up seven child views by id in a fixed order and passes
 * them, with the root cast to ConstraintLayout, to the private constructor. Every field is final
 * and non-null once an instance exists, because bind either finds each view or throws before
 * construction. A missing view ends the lookup with a NullPointerException naming the resource of
 * the first id not found.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class GanttDateChangerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up like the other children, so a layout without this barrier fails bind just as a
   * missing text or button would.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPrevious;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView midTitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private GanttDateChangerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView buttonNext, @NonNull ImageView buttonPrevious, @NonNull TextView date,
      @NonNull TextView midTitle, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.date = date;
    this.midTitle = midTitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GanttDateChangerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GanttDateChangerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so parent only supplies
    // layout params and the view is added by hand below. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.gantt_date_changer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GanttDateChangerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_next;
      ImageView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_previous;
      ImageView buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.mid_title;
      TextView midTitle = ViewBindings.findChildViewById(rootView, id);
      if (midTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new GanttDateChangerBinding((ConstraintLayout) rootView, barrier, buttonNext,
          buttonPrevious, date, midTitle, subtitle, title);
    }
    // Only the first missing id is reported: with both date and title absent, the lookup stops at
    // date and the message names date's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
