/*
 * Gives typed access to the views of the jobsitepicker_row layout: a LinearLayout root with a
 * nested container, a divider, a name TextView, a selection ImageView and an
 * unassigned-description TextView. inflate builds the row and hands its root to bind. bind finds
 * the five children by id in order and constructs the binding only if every one exists. Otherwise
 * a NullPointerException names the first id not found, so the row layout must contain all five.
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

public final class JobsitepickerRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout jobsitepickerContainer;

  /**
   * Typed as plain View, so any kind of view under this id satisfies the lookup.
   */
  @NonNull
  public final View jobsitepickerRowDivider;

  @NonNull
  public final TextView jobsitepickerRowName;

  @NonNull
  public final ImageView jobsitepickerRowSelected;

  @NonNull
  public final TextView jobsitepickerUnassignedDescription;

  private JobsitepickerRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout jobsitepickerContainer, @NonNull View jobsitepickerRowDivider,
      @NonNull TextView jobsitepickerRowName, @NonNull ImageView jobsitepickerRowSelected,
      @NonNull TextView jobsitepickerUnassignedDescription) {
    this.rootView = rootView;
    this.jobsitepickerContainer = jobsitepickerContainer;
    this.jobsitepickerRowDivider = jobsitepickerRowDivider;
    this.jobsitepickerRowName = jobsitepickerRowName;
    this.jobsitepickerRowSelected = jobsitepickerRowSelected;
    this.jobsitepickerUnassignedDescription = jobsitepickerUnassignedDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobsitepickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobsitepickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the row is added to parent only when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.jobsitepicker_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobsitepickerRowBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.jobsitepicker_container;
      LinearLayout jobsitepickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerContainer == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_row_divider;
      View jobsitepickerRowDivider = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerRowDivider == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_row_name;
      // If this id belongs to a view that is not a TextView, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      TextView jobsitepickerRowName = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerRowName == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_row_selected;
      ImageView jobsitepickerRowSelected = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerRowSelected == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_unassigned_description;
      TextView jobsitepickerUnassignedDescription = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerUnassignedDescription == null) {
        break missingId;
      }

      // All five found; the cast throws ClassCastException if the root is not a LinearLayout.
      return new JobsitepickerRowBinding((LinearLayout) rootView, jobsitepickerContainer,
          jobsitepickerRowDivider, jobsitepickerRowName, jobsitepickerRowSelected,
          jobsitepickerUnassignedDescription);
    }
    // Example: with container and divider found but row_name absent, id holds
    // jobsitepicker_row_name when the block is left, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
