/*
 * Binds the two text views of one keyboard key, one for letters and one for the number, which
 * R.layout.keyboard_button merges directly into a caller's parent. inflate adds the layout to that
 * parent and passes the parent to bind, which looks both views up beneath it, so getRoot returns
 * the parent rather than a separate root view.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;

public final class KeyboardButtonBinding implements ViewBinding {
  private final View rootView;

  public final TextView keyboardButtonTextviewLetters;

  public final TextView keyboardButtonTextviewNumber;

  private KeyboardButtonBinding(View rootView, TextView keyboardButtonTextviewLetters,
      TextView keyboardButtonTextviewNumber) {
    this.rootView = rootView;
    this.keyboardButtonTextviewLetters = keyboardButtonTextviewLetters;
    this.keyboardButtonTextviewNumber = keyboardButtonTextviewNumber;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Throws on a null parent, since the merged children have no root of their own and bind must
   * search the parent to find them.
   */
  public static KeyboardButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.keyboard_button, parent);
    return bind(parent);
  }

  public static KeyboardButtonBinding bind(View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // If the letters view is missing, id still holds R.id.keyboard_button_textview_letters at the
    // break, and the number view is never searched for.
    missingId: {
      id = R.id.keyboard_button_textview_letters;
      TextView keyboardButtonTextviewLetters = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButtonTextviewLetters == null) {
        break missingId;
      }

      id = R.id.keyboard_button_textview_number;
      TextView keyboardButtonTextviewNumber = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButtonTextviewNumber == null) {
        break missingId;
      }

      return new KeyboardButtonBinding(rootView, keyboardButtonTextviewLetters,
          keyboardButtonTextviewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
