/*
 * Wraps the announcement detail layout's root LinearLayout and six child views in one object,
 * built either by inflating the layout or by binding a view inflated elsewhere. Both inflate
 * overloads end in bind, which looks each required view up by id under the root, in a fixed order.
 * It builds the binding only once all six are found. A layout missing any of them fails fast with
 * a NullPointerException naming that id, so callers can read every public field without null
 * checks. The fields are final and set once in the private constructor.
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
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

/**
 * Holds the views of announcement_detail_activity: from, the clickable "to" row, time, body and
 * the progress bar shown while the announcement loads.
 */
public final class AnnouncementDetailActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtendedSmoothProgressBar announcementDetailActivityProgressBar;

  @NonNull
  public final TextView announcementDetailActivityTextViewFrom;

  @NonNull
  public final TextView announcementDetailActivityTextViewMessageBody;

  @NonNull
  public final TextView announcementDetailActivityTextViewTimestamp;

  @NonNull
  public final TextView announcementDetailActivityTextViewTo;

  /**
   * The row around the "To" text; the detail test clicks this row, not the text view, to open the
   * recipient list.
   */
  @NonNull
  public final LinearLayout announcementDetailActivityViewTo;

  private AnnouncementDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ExtendedSmoothProgressBar announcementDetailActivityProgressBar,
      @NonNull TextView announcementDetailActivityTextViewFrom,
      @NonNull TextView announcementDetailActivityTextViewMessageBody,
      @NonNull TextView announcementDetailActivityTextViewTimestamp,
      @NonNull TextView announcementDetailActivityTextViewTo,
      @NonNull LinearLayout announcementDetailActivityViewTo) {
    this.rootView = rootView;
    this.announcementDetailActivityProgressBar = announcementDetailActivityProgressBar;
    this.announcementDetailActivityTextViewFrom = announcementDetailActivityTextViewFrom;
    this.announcementDetailActivityTextViewMessageBody = announcementDetailActivityTextViewMessageBody;
    this.announcementDetailActivityTextViewTimestamp = announcementDetailActivityTextViewTimestamp;
    this.announcementDetailActivityTextViewTo = announcementDetailActivityTextViewTo;
    this.announcementDetailActivityViewTo = announcementDetailActivityViewTo;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build matching layout params, with attach false;
    // attaching happens once, through addView below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.announcement_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementDetailActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Lookups run in field order, so if several views are missing only the first one is
      // reported, starting with the progress bar.
      id = R.id.announcement_detail_activity_progress_bar;
      ExtendedSmoothProgressBar announcementDetailActivityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityProgressBar == null) {
        break missingId;
      }

      id = R.id.announcement_detail_activity_text_view_from;
      TextView announcementDetailActivityTextViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityTextViewFrom == null) {
        break missingId;
      }

      id = R.id.announcement_detail_activity_text_view_message_body;
      TextView announcementDetailActivityTextViewMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityTextViewMessageBody == null) {
        break missingId;
      }

      id = R.id.announcement_detail_activity_text_view_timestamp;
      TextView announcementDetailActivityTextViewTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityTextViewTimestamp == null) {
        break missingId;
      }

      id = R.id.announcement_detail_activity_text_view_to;
      TextView announcementDetailActivityTextViewTo = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityTextViewTo == null) {
        break missingId;
      }

      id = R.id.announcement_detail_activity_view_to;
      LinearLayout announcementDetailActivityViewTo = ViewBindings.findChildViewById(rootView, id);
      if (announcementDetailActivityViewTo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new AnnouncementDetailActivityBinding((LinearLayout) rootView,
          announcementDetailActivityProgressBar, announcementDetailActivityTextViewFrom,
          announcementDetailActivityTextViewMessageBody,
          announcementDetailActivityTextViewTimestamp, announcementDetailActivityTextViewTo,
          announcementDetailActivityViewTo);
    }
    // getResourceName gives the full name, such as
    // ca.zalvorio.makeshiftlive:id/announcement_detail_activity_view_to, which reads better in a
    // crash log than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
