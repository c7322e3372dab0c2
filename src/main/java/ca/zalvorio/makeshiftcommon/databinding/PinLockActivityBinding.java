/*
 * Binds the PIN lock layout: a LinearLayout root holding an InputField, a KeyboardView and an
 * instructions TextView. inflate builds the layout, optionally attaches it to a parent, and passes
 * the new root to bind. bind finds all three children by id and only then casts the root to
 * LinearLayout.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;
import ca.zalvorio.makeshiftcommon.pinlock.InputField;
import ca.zalvorio.makeshiftcommon.pinlock.KeyboardView;

public final class PinLockActivityBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final InputField pinLockActivityInputField;

  public final KeyboardView pinLockActivityKeyboardView;

  public final TextView pinLockActivityTextviewInstructions;

  private PinLockActivityBinding(LinearLayout rootView, InputField pinLockActivityInputField,
      KeyboardView pinLockActivityKeyboardView, TextView pinLockActivityTextviewInstructions) {
    this.rootView = rootView;
    this.pinLockActivityInputField = pinLockActivityInputField;
    this.pinLockActivityKeyboardView = pinLockActivityKeyboardView;
    this.pinLockActivityTextviewInstructions = pinLockActivityTextviewInstructions;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller decides where getRoot is placed.
   */
  public static PinLockActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PinLockActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent for layout
    // parameters while the returned view stays the layout's own root; attaching is then done
    // explicitly with addView.
    View root = inflater.inflate(R.layout.pin_lock_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinLockActivityBinding bind(View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Children are looked up in the order input field, keyboard, instructions. The root is cast to
    // LinearLayout only after all three are found, so a missing child is reported before a wrong
    // root type could be.
    missingId: {
      id = R.id.pin_lock_activity_input_field;
      InputField pinLockActivityInputField = ViewBindings.findChildViewById(rootView, id);
      if (pinLockActivityInputField == null) {
        break missingId;
      }

      id = R.id.pin_lock_activity_keyboard_view;
      KeyboardView pinLockActivityKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (pinLockActivityKeyboardView == null) {
        break missingId;
      }

      id = R.id.pin_lock_activity_textview_instructions;
      TextView pinLockActivityTextviewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (pinLockActivityTextviewInstructions == null) {
        break missingId;
      }

      return new PinLockActivityBinding((LinearLayout) rootView, pinLockActivityInputField,
          pinLockActivityKeyboardView, pinLockActivityTextviewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
