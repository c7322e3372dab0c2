/*
 * Binds the empty-row layout R.layout.available_shift_detail_actvity_empty_row, a LinearLayout
 * holding one text view, to a typed field. inflate builds the row and hands it to bind, and bind
 * can also wrap a row that already exists. bind finds the text view before it constructs anything
 * and throws, naming the ID, if the view is absent.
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

public final class AvailableShiftDetailActvityEmptyRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to LinearLayout, so a root of another type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableShiftDetailActivityEmptyTextview;

  private AvailableShiftDetailActvityEmptyRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableShiftDetailActivityEmptyTextview) {
    this.rootView = rootView;
    this.availableShiftDetailActivityEmptyTextview = availableShiftDetailActivityEmptyTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableShiftDetailActvityEmptyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableShiftDetailActvityEmptyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; the row is attached below and only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.available_shift_detail_actvity_empty_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableShiftDetailActvityEmptyRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // The ID spells "activity" in full while the layout and class names spell "actvity". Both
      // spellings must stay as they are, or the lookup or the inflate fails.
      id = R.id.available_shift_detail_activity_empty_textview;
      TextView availableShiftDetailActivityEmptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityEmptyTextview == null) {
        break missingId;
      }

      return new AvailableShiftDetailActvityEmptyRowBinding((LinearLayout) rootView,
          availableShiftDetailActivityEmptyTextview);
    }
    // Reached only when the single lookup fails, so id always holds the text view's ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
