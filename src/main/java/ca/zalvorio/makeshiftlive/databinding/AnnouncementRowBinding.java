/*
 * Binds one announcement row in the list: a LinearLayout root with four TextViews for sender,
 * message body, time and recipients. Both inflate overloads feed bind, which searches under the
 * root for each view by id in the order from, body, timestamp, to. The binding is built only after
 * all four lookups succeed. Otherwise bind throws a NullPointerException naming the first id it
 * could not find.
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

/**
 * Holds the views of one announcement_row: sender, recipients, message body and time. Every field
 * has been checked non-null by bind.
 */
public final class AnnouncementRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView announcementRowTextViewFrom;

  @NonNull
  public final TextView announcementRowTextViewMessageBody;

  @NonNull
  public final TextView announcementRowTextViewTimestamp;

  /**
   * Holds the short "To:" line; in the list test it shows group names such as "To: Kitchen, Front
   * of House", not each recipient.
   */
  @NonNull
  public final TextView announcementRowTextViewTo;

  private AnnouncementRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announcementRowTextViewFrom,
      @NonNull TextView announcementRowTextViewMessageBody,
      @NonNull TextView announcementRowTextViewTimestamp,
      @NonNull TextView announcementRowTextViewTo) {
    this.rootView = rootView;
    this.announcementRowTextViewFrom = announcementRowTextViewFrom;
    this.announcementRowTextViewMessageBody = announcementRowTextViewMessageBody;
    this.announcementRowTextViewTimestamp = announcementRowTextViewTimestamp;
    this.announcementRowTextViewTo = announcementRowTextViewTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false even when attachToParent is true, so the view is added exactly once, by
    // addView below; that path requires a non-null parent.
    View root = inflater.inflate(R.layout.announcement_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      // If both from and to were missing, the error names from, since the first failing lookup
      // breaks out.
      id = R.id.announcement_row_text_view_from;
      TextView announcementRowTextViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (announcementRowTextViewFrom == null) {
        break missingId;
      }

      id = R.id.announcement_row_text_view_message_body;
      TextView announcementRowTextViewMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (announcementRowTextViewMessageBody == null) {
        break missingId;
      }

      id = R.id.announcement_row_text_view_timestamp;
      TextView announcementRowTextViewTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (announcementRowTextViewTimestamp == null) {
        break missingId;
      }

      id = R.id.announcement_row_text_view_to;
      TextView announcementRowTextViewTo = ViewBindings.findChildViewById(rootView, id);
      if (announcementRowTextViewTo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new AnnouncementRowBinding((LinearLayout) rootView, announcementRowTextViewFrom,
          announcementRowTextViewMessageBody, announcementRowTextViewTimestamp,
          announcementRowTextViewTo);
    }
    // For example, a layout lacking the timestamp view fails with "Missing required view with ID:
    // ca.zalvorio.makeshiftlive:id/announcement_row_text_view_timestamp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
