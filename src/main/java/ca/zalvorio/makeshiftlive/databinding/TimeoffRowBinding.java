/*
 * Binds one time-off row layout, whose root is an MSLCollapsibleListLayout, to typed fields for
 * its text views, approve and decline buttons, message view and container. Callers get an instance
 * through inflate, which creates the row and optionally adds it to a parent, or through bind on a
 * row that is already inflated. Both inflate overloads lead into bind, which resolves every child
 * by id, casts the root and passes all the views to the private constructor. Nothing is cached
 * between calls, so each inflate call builds a fresh view hierarchy.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListLayout;
import ca.zalvorio.makeshiftlive.component.MessageView;

public final class TimeoffRowBinding implements ViewBinding {
  /**
   * Typed as MSLCollapsibleListLayout, so getRoot exposes that class's methods without a cast at
   * the call site.
   */
  @NonNull
  private final MSLCollapsibleListLayout rootView;

  @NonNull
  public final RelativeLayout exchangeDetailActivityUserContainer;

  @NonNull
  public final TextView timeoffRowAnnualTotal;

  @NonNull
  public final TextView timeoffRowAnnualTotalName;

  @NonNull
  public final MSLButton timeoffRowApproveButton;

  @NonNull
  public final TextView timeoffRowCreatedAt;

  @NonNull
  public final TextView timeoffRowDateRange;

  @NonNull
  public final TextView timeoffRowDaysCount;

  @NonNull
  public final MSLButton timeoffRowDeclineButton;

  @NonNull
  public final TextView timeoffRowDetails;

  @NonNull
  public final TextView timeoffRowDetailsTitle;

  @NonNull
  public final MessageView timeoffRowMessage;

  @NonNull
  public final TextView timeoffRowName;

  @NonNull
  public final TextView timeoffRowTypeName;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the arguments is null.
   */
  private TimeoffRowBinding(@NonNull MSLCollapsibleListLayout rootView,
      @NonNull RelativeLayout exchangeDetailActivityUserContainer,
      @NonNull TextView timeoffRowAnnualTotal, @NonNull TextView timeoffRowAnnualTotalName,
      @NonNull MSLButton timeoffRowApproveButton, @NonNull TextView timeoffRowCreatedAt,
      @NonNull TextView timeoffRowDateRange, @NonNull TextView timeoffRowDaysCount,
      @NonNull MSLButton timeoffRowDeclineButton, @NonNull TextView timeoffRowDetails,
      @NonNull TextView timeoffRowDetailsTitle, @NonNull MessageView timeoffRowMessage,
      @NonNull TextView timeoffRowName, @NonNull TextView timeoffRowTypeName) {
    this.rootView = rootView;
    this.exchangeDetailActivityUserContainer = exchangeDetailActivityUserContainer;
    this.timeoffRowAnnualTotal = timeoffRowAnnualTotal;
    this.timeoffRowAnnualTotalName = timeoffRowAnnualTotalName;
    this.timeoffRowApproveButton = timeoffRowApproveButton;
    this.timeoffRowCreatedAt = timeoffRowCreatedAt;
    this.timeoffRowDateRange = timeoffRowDateRange;
    this.timeoffRowDaysCount = timeoffRowDaysCount;
    this.timeoffRowDeclineButton = timeoffRowDeclineButton;
    this.timeoffRowDetails = timeoffRowDetails;
    this.timeoffRowDetailsTitle = timeoffRowDetailsTitle;
    this.timeoffRowMessage = timeoffRowMessage;
    this.timeoffRowName = timeoffRowName;
    this.timeoffRowTypeName = timeoffRowTypeName;
  }

  @Override
  @NonNull
  public MSLCollapsibleListLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached row. Because no parent is supplied, the root gets no parent-generated
   * layout params, and the caller must add the row somewhere itself.
   */
  @NonNull
  public static TimeoffRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeoffRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the real parent with attach set to false lets the inflater build layout
    // params for that parent type from the root's layout attributes. The flag below then decides
    // whether to attach.
    View root = inflater.inflate(R.layout.timeoff_row, parent, false);
    // attachToParent true requires a non-null parent. With a null parent, the addView call throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the returned root rather than parent keeps the lookups inside this row, even when
    // parent holds other rows with the same ids.
    return bind(root);
  }

  @NonNull
  public static TimeoffRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so the shared failure path below can report which
    // of the thirteen views was absent.
    missingId: {
      id = R.id.exchange_detail_activity_user_container;
      RelativeLayout exchangeDetailActivityUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityUserContainer == null) {
        break missingId;
      }

      id = R.id.timeoff_row_annual_total;
      TextView timeoffRowAnnualTotal = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowAnnualTotal == null) {
        break missingId;
      }

      id = R.id.timeoff_row_annual_total_name;
      TextView timeoffRowAnnualTotalName = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowAnnualTotalName == null) {
        break missingId;
      }

      id = R.id.timeoff_row_approve_button;
      MSLButton timeoffRowApproveButton = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowApproveButton == null) {
        break missingId;
      }

      id = R.id.timeoff_row_created_at;
      TextView timeoffRowCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowCreatedAt == null) {
        break missingId;
      }

      id = R.id.timeoff_row_date_range;
      TextView timeoffRowDateRange = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowDateRange == null) {
        break missingId;
      }

      id = R.id.timeoff_row_days_count;
      TextView timeoffRowDaysCount = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowDaysCount == null) {
        break missingId;
      }

      id = R.id.timeoff_row_decline_button;
      MSLButton timeoffRowDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowDeclineButton == null) {
        break missingId;
      }

      id = R.id.timeoff_row_details;
      TextView timeoffRowDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowDetails == null) {
        break missingId;
      }

      id = R.id.timeoff_row_details_title;
      TextView timeoffRowDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowDetailsTitle == null) {
        break missingId;
      }

      id = R.id.timeoff_row_message;
      MessageView timeoffRowMessage = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowMessage == null) {
        break missingId;
      }

      id = R.id.timeoff_row_name;
      TextView timeoffRowName = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowName == null) {
        break missingId;
      }

      id = R.id.timeoff_row_type_name;
      TextView timeoffRowTypeName = ViewBindings.findChildViewById(rootView, id);
      if (timeoffRowTypeName == null) {
        break missingId;
      }

      // The cast comes last, so a wrong root type is detected only after all thirteen children
      // were found. It then fails with ClassCastException instead of the missing-view exception.
      return new TimeoffRowBinding((MSLCollapsibleListLayout) rootView,
          exchangeDetailActivityUserContainer, timeoffRowAnnualTotal, timeoffRowAnnualTotalName,
          timeoffRowApproveButton, timeoffRowCreatedAt, timeoffRowDateRange, timeoffRowDaysCount,
          timeoffRowDeclineButton, timeoffRowDetails, timeoffRowDetailsTitle, timeoffRowMessage,
          timeoffRowName, timeoffRowTypeName);
    }
    // If the approve button is absent, for example, id still holds
    // R.id.timeoff_row_approve_button. The first three views were found, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
