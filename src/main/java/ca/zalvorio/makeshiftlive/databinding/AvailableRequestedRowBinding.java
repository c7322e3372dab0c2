/*
 * Binds the requested-row layout's assign-shift button, message view and hours, name and wage text
 * views to typed fields, so callers need no lookups of their own. An instance comes from inflate,
 * which builds the row from R.layout.available_requested_row and then calls bind, or from bind on
 * a row that already exists. bind resolves every child before it constructs anything, so a
 * finished instance holds no null field. The first child it cannot find stops it with an exception
 * that names that child's resource.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MessageView;

public final class AvailableRequestedRowBinding implements ViewBinding {
  /**
   * Handed out unchanged by getRoot. bind casts the given root to LinearLayout, so a root of any
   * other type fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MSLButton availableRequestedRowAssignShift;

  @NonNull
  public final TextView availableRequestedRowHours;

  @NonNull
  public final MessageView availableRequestedRowMessage;

  @NonNull
  public final TextView availableRequestedRowName;

  @NonNull
  public final TextView availableRequestedRowWage;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private AvailableRequestedRowBinding(@NonNull LinearLayout rootView,
      @NonNull MSLButton availableRequestedRowAssignShift,
      @NonNull TextView availableRequestedRowHours, @NonNull MessageView availableRequestedRowMessage,
      @NonNull TextView availableRequestedRowName, @NonNull TextView availableRequestedRowWage) {
    this.rootView = rootView;
    this.availableRequestedRowAssignShift = availableRequestedRowAssignShift;
    this.availableRequestedRowHours = availableRequestedRowHours;
    this.availableRequestedRowMessage = availableRequestedRowMessage;
    this.availableRequestedRowName = availableRequestedRowName;
    this.availableRequestedRowWage = availableRequestedRowWage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableRequestedRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row: with a null parent, no parent layout params are applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableRequestedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; attaching is
    // done just below, and only when asked. With attachToParent true the parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.available_requested_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableRequestedRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is reassigned before each one, so when several
      // children are missing the error names the earliest. For example, if hours and wage are both
      // absent, the break leaves id set to the hours ID and wage is never looked up.
      id = R.id.available_requested_row_assign_shift;
      MSLButton availableRequestedRowAssignShift = ViewBindings.findChildViewById(rootView, id);
      if (availableRequestedRowAssignShift == null) {
        break missingId;
      }

      id = R.id.available_requested_row_hours;
      TextView availableRequestedRowHours = ViewBindings.findChildViewById(rootView, id);
      if (availableRequestedRowHours == null) {
        break missingId;
      }

      id = R.id.available_requested_row_message;
      MessageView availableRequestedRowMessage = ViewBindings.findChildViewById(rootView, id);
      if (availableRequestedRowMessage == null) {
        break missingId;
      }

      id = R.id.available_requested_row_name;
      TextView availableRequestedRowName = ViewBindings.findChildViewById(rootView, id);
      if (availableRequestedRowName == null) {
        break missingId;
      }

      id = R.id.available_requested_row_wage;
      TextView availableRequestedRowWage = ViewBindings.findChildViewById(rootView, id);
      if (availableRequestedRowWage == null) {
        break missingId;
      }

      return new AvailableRequestedRowBinding((LinearLayout) rootView, availableRequestedRowAssignShift,
          availableRequestedRowHours, availableRequestedRowMessage, availableRequestedRowName,
          availableRequestedRowWage);
    }
    // Reached only through a break. It turns the numeric ID left in id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
