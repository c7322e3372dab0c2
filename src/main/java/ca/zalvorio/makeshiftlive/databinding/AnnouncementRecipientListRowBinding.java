/*
 * Binds one recipient row: a LinearLayout root with the TextView showing a name. inflate builds
 * the row from its layout and hands it to bind, which looks the TextView up under the root. bind
 * also accepts a row inflated elsewhere. A missing TextView ends in a NullPointerException naming
 * its id.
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
 * Holds the views of one announcement_recipient_list_row: a recipient's name.
 */
public final class AnnouncementRecipientListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor after bind has checked it is non-null.
   */
  @NonNull
  public final TextView announcementRecipientListRowTextViewRecipient;

  private AnnouncementRecipientListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announcementRecipientListRowTextViewRecipient) {
    this.rootView = rootView;
    this.announcementRecipientListRowTextViewRecipient = announcementRecipientListRowTextViewRecipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, not View, so callers get the row's own layout type.
    return rootView;
  }

  @NonNull
  public static AnnouncementRecipientListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementRecipientListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the row stays detached; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.announcement_recipient_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementRecipientListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.announcement_recipient_list_row_text_view_recipient;
      TextView announcementRecipientListRowTextViewRecipient = ViewBindings.findChildViewById(rootView, id);
      if (announcementRecipientListRowTextViewRecipient == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new AnnouncementRecipientListRowBinding((LinearLayout) rootView,
          announcementRecipientListRowTextViewRecipient);
    }
    // Reached only when the recipient TextView was not found; id still holds its resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
