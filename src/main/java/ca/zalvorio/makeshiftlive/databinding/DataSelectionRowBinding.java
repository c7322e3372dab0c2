/*
 * Binds one row of the data selection list: a checkmark image plus primary and secondary text
 * views inside a LinearLayout root. inflate either returns the row detached or adds it to the
 * given parent, and in both cases hands the root to bind. bind finds the three children in turn
 * and throws on the first one missing, naming it by resource name.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class DataSelectionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dataSelectionImageviewCheckmark;

  @NonNull
  public final TextView dataSelectionTextviewPrimary;

  @NonNull
  public final TextView dataSelectionTextviewSecondary;

  private DataSelectionRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dataSelectionImageviewCheckmark,
      @NonNull TextView dataSelectionTextviewPrimary,
      @NonNull TextView dataSelectionTextviewSecondary) {
    this.rootView = rootView;
    this.dataSelectionImageviewCheckmark = dataSelectionImageviewCheckmark;
    this.dataSelectionTextviewPrimary = dataSelectionTextviewPrimary;
    this.dataSelectionTextviewSecondary = dataSelectionTextviewSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row comes back detached and attachToParent is false, so the parent null
    // case in the overload below never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataSelectionRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id tracks the current one. The error after the block
    // therefore names the first missing view, for instance data_selection_textview_secondary if
    // only that one is absent.
    missingId: {
      id = R.id.data_selection_imageview_checkmark;
      ImageView dataSelectionImageviewCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectionImageviewCheckmark == null) {
        break missingId;
      }

      id = R.id.data_selection_textview_primary;
      TextView dataSelectionTextviewPrimary = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectionTextviewPrimary == null) {
        break missingId;
      }

      id = R.id.data_selection_textview_secondary;
      TextView dataSelectionTextviewSecondary = ViewBindings.findChildViewById(rootView, id);
      if (dataSelectionTextviewSecondary == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all three children have already been found.
      return new DataSelectionRowBinding((LinearLayout) rootView, dataSelectionImageviewCheckmark,
          dataSelectionTextviewPrimary, dataSelectionTextviewSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
