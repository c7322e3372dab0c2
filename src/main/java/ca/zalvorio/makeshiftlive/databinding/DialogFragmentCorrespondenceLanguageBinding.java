/*
 * Binds a dialog layout under a LinearLayout root, holding a radio group and two buttons: cancel
 * as a plain Button and save as a ProgressButton. The two inflate overloads build the root,
 * optionally add it to a parent, and call bind. bind looks up the three children in turn and
 * throws a NullPointerException with the missing view's resource name if any one is absent.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.views.ProgressButton;
import ca.zalvorio.makeshiftlive.R;

public final class DialogFragmentCorrespondenceLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogFragmentCorrespondenceLanguageButtonCancel;

  /**
   * Declared as ProgressButton, so the view with this id in the layout must be that class or a
   * subclass. findChildViewById's generic result is assigned without an explicit cast, and a type
   * mismatch fails with ClassCastException at the assignment.
   */
  @NonNull
  public final ProgressButton dialogFragmentCorrespondenceLanguageButtonSave;

  @NonNull
  public final RadioGroup dialogFragmentCorrespondenceLanguageRadioGroup;

  private DialogFragmentCorrespondenceLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogFragmentCorrespondenceLanguageButtonCancel,
      @NonNull ProgressButton dialogFragmentCorrespondenceLanguageButtonSave,
      @NonNull RadioGroup dialogFragmentCorrespondenceLanguageRadioGroup) {
    this.rootView = rootView;
    this.dialogFragmentCorrespondenceLanguageButtonCancel = dialogFragmentCorrespondenceLanguageButtonCancel;
    this.dialogFragmentCorrespondenceLanguageButtonSave = dialogFragmentCorrespondenceLanguageButtonSave;
    this.dialogFragmentCorrespondenceLanguageRadioGroup = dialogFragmentCorrespondenceLanguageRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCorrespondenceLanguageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which returns the dialog root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCorrespondenceLanguageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached regardless of the flag, so the returned View is the layout
    // root itself, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_fragment_correspondence_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCorrespondenceLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it identifies the first absent view
    // among cancel, save and the radio group, checked in that order.
    missingId: {
      id = R.id.dialog_fragment_correspondence_language_button_cancel;
      Button dialogFragmentCorrespondenceLanguageButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentCorrespondenceLanguageButtonCancel == null) {
        break missingId;
      }

      id = R.id.dialog_fragment_correspondence_language_button_save;
      ProgressButton dialogFragmentCorrespondenceLanguageButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentCorrespondenceLanguageButtonSave == null) {
        break missingId;
      }

      id = R.id.dialog_fragment_correspondence_language_radio_group;
      RadioGroup dialogFragmentCorrespondenceLanguageRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentCorrespondenceLanguageRadioGroup == null) {
        break missingId;
      }

      return new DialogFragmentCorrespondenceLanguageBinding((LinearLayout) rootView,
          dialogFragmentCorrespondenceLanguageButtonCancel,
          dialogFragmentCorrespondenceLanguageButtonSave,
          dialogFragmentCorrespondenceLanguageRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
