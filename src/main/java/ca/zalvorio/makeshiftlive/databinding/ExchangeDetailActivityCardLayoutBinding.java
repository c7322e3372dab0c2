/*
 * Binds one exchange card, the exchange_detail_activity_card_layout, to typed fields: a message
 * view, text views for the post's date, department, hour, jobsite, location, notes, position,
 * title, user name and wage, several containers, and the view-profile and view-schedule text
 * views. It is used on its own through inflate, and nested, when ExchangeDetailActivityBinding
 * calls bind on each of its two card container views. bind walks the ids in a fixed order, stops
 * at the first absent one and throws a NullPointerException naming it. As a result, a returned
 * binding has every field non-null. The card root is exposed twice, as getRoot and as
 * exchangeDetailActivityCardContainer.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MessageView;

public final class ExchangeDetailActivityCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first. If it is absent, the error names it even when later views are missing too.
   */
  @NonNull
  public final MessageView employeeDetailsFragmentMessage;

  /**
   * The same object as rootView. It is set from the cast at the top of bind rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout exchangeDetailActivityCardContainer;

  @NonNull
  public final LinearLayout exchangeDetailActivityCardNotesContainer;

  @NonNull
  public final TextView exchangeDetailActivityPostDate;

  @NonNull
  public final TextView exchangeDetailActivityPostDepartment;

  @NonNull
  public final TextView exchangeDetailActivityPostHour;

  @NonNull
  public final TextView exchangeDetailActivityPostJobsite;

  @NonNull
  public final TextView exchangeDetailActivityPostLocation;

  @NonNull
  public final TextView exchangeDetailActivityPostNotes;

  @NonNull
  public final TextView exchangeDetailActivityPostNotesTitle;

  @NonNull
  public final TextView exchangeDetailActivityPostPosition;

  @NonNull
  public final TextView exchangeDetailActivityPostTitle;

  @NonNull
  public final TextView exchangeDetailActivityPostUserName;

  @NonNull
  public final TextView exchangeDetailActivityPostUserWage;

  @NonNull
  public final LinearLayout exchangeDetailActivityShift;

  @NonNull
  public final LinearLayout exchangeDetailActivityShiftContainer;

  /**
   * The only child typed as RelativeLayout. A view of another type under this id fails with
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final RelativeLayout exchangeDetailActivityUserContainer;

  @NonNull
  public final TextView exchangeDetailActivityViewProfile;

  @NonNull
  public final TextView exchangeDetailActivityViewSchedule;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ExchangeDetailActivityCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MessageView employeeDetailsFragmentMessage,
      @NonNull LinearLayout exchangeDetailActivityCardContainer,
      @NonNull LinearLayout exchangeDetailActivityCardNotesContainer,
      @NonNull TextView exchangeDetailActivityPostDate,
      @NonNull TextView exchangeDetailActivityPostDepartment,
      @NonNull TextView exchangeDetailActivityPostHour,
      @NonNull TextView exchangeDetailActivityPostJobsite,
      @NonNull TextView exchangeDetailActivityPostLocation,
      @NonNull TextView exchangeDetailActivityPostNotes,
      @NonNull TextView exchangeDetailActivityPostNotesTitle,
      @NonNull TextView exchangeDetailActivityPostPosition,
      @NonNull TextView exchangeDetailActivityPostTitle,
      @NonNull TextView exchangeDetailActivityPostUserName,
      @NonNull TextView exchangeDetailActivityPostUserWage,
      @NonNull LinearLayout exchangeDetailActivityShift,
      @NonNull LinearLayout exchangeDetailActivityShiftContainer,
      @NonNull RelativeLayout exchangeDetailActivityUserContainer,
      @NonNull TextView exchangeDetailActivityViewProfile,
      @NonNull TextView exchangeDetailActivityViewSchedule) {
    this.rootView = rootView;
    this.employeeDetailsFragmentMessage = employeeDetailsFragmentMessage;
    this.exchangeDetailActivityCardContainer = exchangeDetailActivityCardContainer;
    this.exchangeDetailActivityCardNotesContainer = exchangeDetailActivityCardNotesContainer;
    this.exchangeDetailActivityPostDate = exchangeDetailActivityPostDate;
    this.exchangeDetailActivityPostDepartment = exchangeDetailActivityPostDepartment;
    this.exchangeDetailActivityPostHour = exchangeDetailActivityPostHour;
    this.exchangeDetailActivityPostJobsite = exchangeDetailActivityPostJobsite;
    this.exchangeDetailActivityPostLocation = exchangeDetailActivityPostLocation;
    this.exchangeDetailActivityPostNotes = exchangeDetailActivityPostNotes;
    this.exchangeDetailActivityPostNotesTitle = exchangeDetailActivityPostNotesTitle;
    this.exchangeDetailActivityPostPosition = exchangeDetailActivityPostPosition;
    this.exchangeDetailActivityPostTitle = exchangeDetailActivityPostTitle;
    this.exchangeDetailActivityPostUserName = exchangeDetailActivityPostUserName;
    this.exchangeDetailActivityPostUserWage = exchangeDetailActivityPostUserWage;
    this.exchangeDetailActivityShift = exchangeDetailActivityShift;
    this.exchangeDetailActivityShiftContainer = exchangeDetailActivityShiftContainer;
    this.exchangeDetailActivityUserContainer = exchangeDetailActivityUserContainer;
    this.exchangeDetailActivityViewProfile = exchangeDetailActivityViewProfile;
    this.exchangeDetailActivityViewSchedule = exchangeDetailActivityViewSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeDetailActivityCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeDetailActivityCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the card root itself, which bind uses as its
    // starting point. Attaching, if asked for, happens next.
    View root = inflater.inflate(R.layout.exchange_detail_activity_card_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If a view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * When called from ExchangeDetailActivityBinding, rootView is that binding's offer or post
   * container. All lookups are therefore confined to one card, even though both cards share the
   * same ids.
   */
  @NonNull
  public static ExchangeDetailActivityCardLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      // This is why the card container is taken from rootView below instead of being looked up by
      // id.
      id = R.id.employee_details_fragment_message;
      MessageView employeeDetailsFragmentMessage = ViewBindings.findChildViewById(rootView, id);
      if (employeeDetailsFragmentMessage == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a LinearLayout fails here
      // with ClassCastException, not with the missing-view error.
      LinearLayout exchangeDetailActivityCardContainer = (LinearLayout) rootView;

      id = R.id.exchange_detail_activity_card_notes_container;
      LinearLayout exchangeDetailActivityCardNotesContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityCardNotesContainer == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_date;
      TextView exchangeDetailActivityPostDate = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostDate == null) {
        break missingId;
      }

      // Each lookup stores its id before searching, so at any break id names exactly the absent
      // view. For example, if department and hour are both absent, the walk stops at department,
      // the message names exchange_detail_activity_post_department, and hour is never checked.
      id = R.id.exchange_detail_activity_post_department;
      TextView exchangeDetailActivityPostDepartment = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostDepartment == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_hour;
      TextView exchangeDetailActivityPostHour = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostHour == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_jobsite;
      TextView exchangeDetailActivityPostJobsite = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostJobsite == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_location;
      TextView exchangeDetailActivityPostLocation = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostLocation == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_notes;
      TextView exchangeDetailActivityPostNotes = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostNotes == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_notes_title;
      TextView exchangeDetailActivityPostNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostNotesTitle == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_position;
      TextView exchangeDetailActivityPostPosition = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostPosition == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_title;
      TextView exchangeDetailActivityPostTitle = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostTitle == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_user_name;
      TextView exchangeDetailActivityPostUserName = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostUserName == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_post_user_wage;
      TextView exchangeDetailActivityPostUserWage = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostUserWage == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_shift;
      LinearLayout exchangeDetailActivityShift = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityShift == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_shift_container;
      LinearLayout exchangeDetailActivityShiftContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityShiftContainer == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_user_container;
      // findChildViewById returns whatever type the local variable asks for. The check against
      // RelativeLayout therefore happens at this assignment, not inside the lookup.
      RelativeLayout exchangeDetailActivityUserContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityUserContainer == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_view_profile;
      TextView exchangeDetailActivityViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityViewProfile == null) {
        break missingId;
      }

      // Last lookup. The instance is built only after it succeeds.
      id = R.id.exchange_detail_activity_view_schedule;
      TextView exchangeDetailActivityViewSchedule = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityViewSchedule == null) {
        break missingId;
      }

      // rootView is cast again here and is also passed in the card container position, so getRoot
      // and exchangeDetailActivityCardContainer return the same view.
      return new ExchangeDetailActivityCardLayoutBinding((LinearLayout) rootView,
          employeeDetailsFragmentMessage, exchangeDetailActivityCardContainer,
          exchangeDetailActivityCardNotesContainer, exchangeDetailActivityPostDate,
          exchangeDetailActivityPostDepartment, exchangeDetailActivityPostHour,
          exchangeDetailActivityPostJobsite, exchangeDetailActivityPostLocation,
          exchangeDetailActivityPostNotes, exchangeDetailActivityPostNotesTitle,
          exchangeDetailActivityPostPosition, exchangeDetailActivityPostTitle,
          exchangeDetailActivityPostUserName, exchangeDetailActivityPostUserWage,
          exchangeDetailActivityShift, exchangeDetailActivityShiftContainer,
          exchangeDetailActivityUserContainer, exchangeDetailActivityViewProfile,
          exchangeDetailActivityViewSchedule);
    }
    // getResourceName gives package:type/entry. For a missing date view the message reads "Missing
    // required view with ID: ca.zalvorio.makeshiftlive:id/exchange_detail_activity_post_date".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
