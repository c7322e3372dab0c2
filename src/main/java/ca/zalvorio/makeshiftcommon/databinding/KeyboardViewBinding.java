/*
 * Gives typed access to the ten digit keys, the KeyboardButton views with ids keyboard_button_0
 * through keyboard_button_9, which R.layout.keyboard_view merges into a caller's parent. inflate
 * adds the layout to the parent and hands that same parent to bind. bind looks the keys up in
 * ascending digit order and keeps the parent as the root. A binding is created only when all ten
 * keys are found; otherwise bind throws, naming the first absent id.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;
import ca.zalvorio.makeshiftcommon.pinlock.KeyboardButton;

/**
 * Each field holds the key for the digit in its name, so keyboardButton0 is the view with id
 * keyboard_button_0, and callers reach keys through these fields rather than by child position.
 */
public final class KeyboardViewBinding implements ViewBinding {
  private final View rootView;

  public final KeyboardButton keyboardButton0;

  public final KeyboardButton keyboardButton1;

  public final KeyboardButton keyboardButton2;

  public final KeyboardButton keyboardButton3;

  public final KeyboardButton keyboardButton4;

  public final KeyboardButton keyboardButton5;

  public final KeyboardButton keyboardButton6;

  public final KeyboardButton keyboardButton7;

  public final KeyboardButton keyboardButton8;

  public final KeyboardButton keyboardButton9;

  private KeyboardViewBinding(View rootView, KeyboardButton keyboardButton0,
      KeyboardButton keyboardButton1, KeyboardButton keyboardButton2,
      KeyboardButton keyboardButton3, KeyboardButton keyboardButton4,
      KeyboardButton keyboardButton5, KeyboardButton keyboardButton6,
      KeyboardButton keyboardButton7, KeyboardButton keyboardButton8,
      KeyboardButton keyboardButton9) {
    this.rootView = rootView;
    this.keyboardButton0 = keyboardButton0;
    this.keyboardButton1 = keyboardButton1;
    this.keyboardButton2 = keyboardButton2;
    this.keyboardButton3 = keyboardButton3;
    this.keyboardButton4 = keyboardButton4;
    this.keyboardButton5 = keyboardButton5;
    this.keyboardButton6 = keyboardButton6;
    this.keyboardButton7 = keyboardButton7;
    this.keyboardButton8 = keyboardButton8;
    this.keyboardButton9 = keyboardButton9;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A non-null parent is required because the layout's views become the parent's own children,
   * which leaves no other root for bind to search.
   */
  public static KeyboardViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument LayoutInflater.inflate attaches the inflated views to
    // it, so the keys are already in the hierarchy when bind checks for them.
    inflater.inflate(R.layout.keyboard_view, parent);
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds the ten keys; the root is kept as a plain View, so no
   * cast is applied to it.
   */
  public static KeyboardViewBinding bind(View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Digits are checked from 0 to 9. If keys 3 and 7 were both absent, the search would stop at
    // keyboard_button_3 and the message would name only that key.
    missingId: {
      id = R.id.keyboard_button_0;
      KeyboardButton keyboardButton0 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton0 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_1;
      KeyboardButton keyboardButton1 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton1 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_2;
      KeyboardButton keyboardButton2 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton2 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_3;
      KeyboardButton keyboardButton3 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton3 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_4;
      KeyboardButton keyboardButton4 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton4 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_5;
      KeyboardButton keyboardButton5 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton5 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_6;
      KeyboardButton keyboardButton6 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton6 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_7;
      KeyboardButton keyboardButton7 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton7 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_8;
      KeyboardButton keyboardButton8 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton8 == null) {
        break missingId;
      }

      id = R.id.keyboard_button_9;
      KeyboardButton keyboardButton9 = ViewBindings.findChildViewById(rootView, id);
      if (keyboardButton9 == null) {
        break missingId;
      }

      return new KeyboardViewBinding(rootView, keyboardButton0, keyboardButton1, keyboardButton2,
          keyboardButton3, keyboardButton4, keyboardButton5, keyboardButton6, keyboardButton7,
          keyboardButton8, keyboardButton9);
    }
    // getResourceName turns the integer id back into its full resource name for the message; this
    // line runs only after a break, so id is the id of a missing key.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
