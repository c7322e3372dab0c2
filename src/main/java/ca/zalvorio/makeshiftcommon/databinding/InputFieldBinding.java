/*
 * Holds typed references to the backspace button, PIN text field and underline view of
 * R.layout.input_field, whose views are merged straight into a caller's parent instead of having
 * their own root. inflate adds the layout's children to the parent and then hands that same parent
 * to bind, so the parent becomes the binding's root. bind searches beneath that root for all three
 * ids and throws if any one is absent.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;

public final class InputFieldBinding implements ViewBinding {
  private final View rootView;

  public final ImageButton inputFieldButtonBackspace;

  public final EditText inputFieldEdittextPin;

  public final View inputFieldViewUnderline;

  private InputFieldBinding(View rootView, ImageButton inputFieldButtonBackspace,
      EditText inputFieldEdittextPin, View inputFieldViewUnderline) {
    this.rootView = rootView;
    this.inputFieldButtonBackspace = inputFieldButtonBackspace;
    this.inputFieldEdittextPin = inputFieldEdittextPin;
    this.inputFieldViewUnderline = inputFieldViewUnderline;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout's views become the parent's own children; with no
   * parent there would be nothing for bind to search, so the method fails at once with an
   * exception naming the argument.
   */
  public static InputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.input_field, parent);
    return bind(parent);
  }

  public static InputFieldBinding bind(View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the missing view's id;
    // the return inside the block is the only way to leave it without throwing.
    missingId: {
      id = R.id.input_field_button_backspace;
      ImageButton inputFieldButtonBackspace = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldButtonBackspace == null) {
        break missingId;
      }

      id = R.id.input_field_edittext_pin;
      EditText inputFieldEdittextPin = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldEdittextPin == null) {
        break missingId;
      }

      id = R.id.input_field_view_underline;
      View inputFieldViewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldViewUnderline == null) {
        break missingId;
      }

      return new InputFieldBinding(rootView, inputFieldButtonBackspace, inputFieldEdittextPin,
          inputFieldViewUnderline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
