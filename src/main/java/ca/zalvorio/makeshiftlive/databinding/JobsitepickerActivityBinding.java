/*
 * Gives typed access to the views of the jobsitepicker_activity layout: a LinearLayout root with a
 * toolbar, a RecyclerView list, and a multiselect container with select-all and select-none
 * TextViews. inflate builds the tree and gives its root to bind. bind finds five children by id in
 * a fixed order and throws a NullPointerException naming the first one missing. jobsitepickerRoot
 * is not looked up; it is the root itself, so it and getRoot() return the same instance.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class JobsitepickerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView jobsitepickerActivityListview;

  @NonNull
  public final LinearLayout jobsitepickerMultiselectContainer;

  /**
   * Same instance as rootView, set by cast in bind.
   */
  @NonNull
  public final LinearLayout jobsitepickerRoot;

  @NonNull
  public final TextView jobsitepickerSelectAll;

  @NonNull
  public final TextView jobsitepickerSelectNone;

  @NonNull
  public final Toolbar toolbar;

  private JobsitepickerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView jobsitepickerActivityListview,
      @NonNull LinearLayout jobsitepickerMultiselectContainer,
      @NonNull LinearLayout jobsitepickerRoot, @NonNull TextView jobsitepickerSelectAll,
      @NonNull TextView jobsitepickerSelectNone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.jobsitepickerActivityListview = jobsitepickerActivityListview;
    this.jobsitepickerMultiselectContainer = jobsitepickerMultiselectContainer;
    this.jobsitepickerRoot = jobsitepickerRoot;
    this.jobsitepickerSelectAll = jobsitepickerSelectAll;
    this.jobsitepickerSelectNone = jobsitepickerSelectNone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JobsitepickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JobsitepickerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.jobsitepicker_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JobsitepickerActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.jobsitepicker_activity_listview;
      RecyclerView jobsitepickerActivityListview = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerActivityListview == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_multiselect_container;
      LinearLayout jobsitepickerMultiselectContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerMultiselectContainer == null) {
        break missingId;
      }

      // Obtained by cast, not lookup, so it cannot trigger the missing-view path. A root that is
      // not a LinearLayout fails here with ClassCastException before select_all is looked up.
      LinearLayout jobsitepickerRoot = (LinearLayout) rootView;

      id = R.id.jobsitepicker_select_all;
      TextView jobsitepickerSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerSelectAll == null) {
        break missingId;
      }

      id = R.id.jobsitepicker_select_none;
      TextView jobsitepickerSelectNone = ViewBindings.findChildViewById(rootView, id);
      if (jobsitepickerSelectNone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All five lookups succeeded; rootView is passed alongside jobsitepickerRoot, which is the
      // same object.
      return new JobsitepickerActivityBinding((LinearLayout) rootView,
          jobsitepickerActivityListview, jobsitepickerMultiselectContainer, jobsitepickerRoot,
          jobsitepickerSelectAll, jobsitepickerSelectNone, toolbar);
    }
    // Lookup order decides the message: the list is checked first, so a layout lacking both the
    // list and the toolbar reports the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
