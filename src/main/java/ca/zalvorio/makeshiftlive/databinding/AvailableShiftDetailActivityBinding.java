/*
 * Binds the shift detail screen's layout to fourteen typed child views plus its FrameLayout root.
 * These include the scroll container, the assigned, available and requested sections (each a title
 * with a row container), shift details, skills, a delete-shift button and a progress bar. inflate
 * builds R.layout.available_shift_detail_activity and hands the result to bind, and bind may also
 * be called on a view tree that already exists. bind looks up all fourteen children in one fixed
 * sequence and only then calls the private constructor, so a returned binding has every field set.
 * Any missing child ends the lookup and throws a NullPointerException that carries the child's
 * resource name.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

public final class AvailableShiftDetailActivityBinding implements ViewBinding {
  /**
   * Outermost view of the screen, returned by getRoot. bind casts its argument to FrameLayout, so
   * a root of any other type raises ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the rows for the assigned section. Like the other row containers, it is a LinearLayout,
   * so callers add row views to it directly.
   */
  @NonNull
  public final LinearLayout availableShiftDetailActivityAssignedRowContainer;

  @NonNull
  public final TextView availableShiftDetailActivityAssignedTitle;

  @NonNull
  public final LinearLayout availableShiftDetailActivityAvailableRowContainer;

  @NonNull
  public final TextView availableShiftDetailActivityAvailableTitle;

  /**
   * The ScrollView that wraps the scrolling content. It is looked up like any other child, so it
   * must sit below the root, not be the root.
   */
  @NonNull
  public final ScrollView availableShiftDetailActivityMainContainer;

  @NonNull
  public final LinearLayout availableShiftDetailActivityRequestedRowContainer;

  @NonNull
  public final TextView availableShiftDetailActivityRequestedTitle;

  /**
   * The only button this binding exposes. Its type is MSLButton, so the view with this ID in the
   * layout must be that type for the typed assignment in bind to hold.
   */
  @NonNull
  public final MSLButton availableShiftDetailActivityShiftDeleteShift;

  @NonNull
  public final LinearLayout availableShiftDetailActivityShiftDetailsContainer;

  @NonNull
  public final TextView availableShiftDetailActivityShiftDetailsText;

  @NonNull
  public final TextView availableShiftDetailActivityShiftDetailsTitle;

  @NonNull
  public final LinearLayout availableShiftDetailActivitySkillsContainer;

  @NonNull
  public final TextView availableShiftDetailActivitySkillsText;

  /**
   * Its field name, unlike the others, carries no screen prefix, and bind uses the plain
   * R.id.progressbar for it. If the layout renames that ID, the lookup fails with that name in the
   * message.
   */
  @NonNull
  public final ExtendedSmoothProgressBar progressbar;

  /**
   * Private, so bind is the one way in; it passes all fourteen children in the same order as the
   * fields are declared.
   */
  private AvailableShiftDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout availableShiftDetailActivityAssignedRowContainer,
      @NonNull TextView availableShiftDetailActivityAssignedTitle,
      @NonNull LinearLayout availableShiftDetailActivityAvailableRowContainer,
      @NonNull TextView availableShiftDetailActivityAvailableTitle,
      @NonNull ScrollView availableShiftDetailActivityMainContainer,
      @NonNull LinearLayout availableShiftDetailActivityRequestedRowContainer,
      @NonNull TextView availableShiftDetailActivityRequestedTitle,
      @NonNull MSLButton availableShiftDetailActivityShiftDeleteShift,
      @NonNull LinearLayout availableShiftDetailActivityShiftDetailsContainer,
      @NonNull TextView availableShiftDetailActivityShiftDetailsText,
      @NonNull TextView availableShiftDetailActivityShiftDetailsTitle,
      @NonNull LinearLayout availableShiftDetailActivitySkillsContainer,
      @NonNull TextView availableShiftDetailActivitySkillsText,
      @NonNull ExtendedSmoothProgressBar progressbar) {
    this.rootView = rootView;
    this.availableShiftDetailActivityAssignedRowContainer = availableShiftDetailActivityAssignedRowContainer;
    this.availableShiftDetailActivityAssignedTitle = availableShiftDetailActivityAssignedTitle;
    this.availableShiftDetailActivityAvailableRowContainer = availableShiftDetailActivityAvailableRowContainer;
    this.availableShiftDetailActivityAvailableTitle = availableShiftDetailActivityAvailableTitle;
    this.availableShiftDetailActivityMainContainer = availableShiftDetailActivityMainContainer;
    this.availableShiftDetailActivityRequestedRowContainer = availableShiftDetailActivityRequestedRowContainer;
    this.availableShiftDetailActivityRequestedTitle = availableShiftDetailActivityRequestedTitle;
    this.availableShiftDetailActivityShiftDeleteShift = availableShiftDetailActivityShiftDeleteShift;
    this.availableShiftDetailActivityShiftDetailsContainer = availableShiftDetailActivityShiftDetailsContainer;
    this.availableShiftDetailActivityShiftDetailsText = availableShiftDetailActivityShiftDetailsText;
    this.availableShiftDetailActivityShiftDetailsTitle = availableShiftDetailActivityShiftDetailsTitle;
    this.availableShiftDetailActivitySkillsContainer = availableShiftDetailActivitySkillsContainer;
    this.availableShiftDetailActivitySkillsText = availableShiftDetailActivitySkillsText;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableShiftDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the screen without a parent, so no parent layout params apply and the root stays
    // detached until the caller places it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableShiftDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here on purpose: the parent only supplies layout params, and attaching
    // is left to the check below. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.available_shift_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so an inflated layout that lacks a child fails here, at once, rather than
    // when a field is first used.
    return bind(root);
  }

  @NonNull
  public static AvailableShiftDetailActivityBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID so the error can name it.
    int id;
    missingId: {
      // Fourteen lookups run in the order shown. Each one writes id before it searches, so id
      // always names the view that was just sought. If, say, the skills text and the progress bar
      // are both missing, the break occurs at the skills text and the message names only that ID.
      id = R.id.available_shift_detail_activity_assigned_row_container;
      LinearLayout availableShiftDetailActivityAssignedRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityAssignedRowContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_assigned_title;
      TextView availableShiftDetailActivityAssignedTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityAssignedTitle == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_available_row_container;
      LinearLayout availableShiftDetailActivityAvailableRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityAvailableRowContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_available_title;
      TextView availableShiftDetailActivityAvailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityAvailableTitle == null) {
        break missingId;
      }

      // The scroll container is found even though other children live inside it, because the
      // lookup searches the whole subtree under each direct child of the root.
      id = R.id.available_shift_detail_activity_main_container;
      ScrollView availableShiftDetailActivityMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityMainContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_requested_row_container;
      LinearLayout availableShiftDetailActivityRequestedRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityRequestedRowContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_requested_title;
      TextView availableShiftDetailActivityRequestedTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityRequestedTitle == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_shift_delete_shift;
      MSLButton availableShiftDetailActivityShiftDeleteShift = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityShiftDeleteShift == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_shift_details_container;
      LinearLayout availableShiftDetailActivityShiftDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityShiftDetailsContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_shift_details_text;
      TextView availableShiftDetailActivityShiftDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityShiftDetailsText == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_shift_details_title;
      TextView availableShiftDetailActivityShiftDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivityShiftDetailsTitle == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_skills_container;
      LinearLayout availableShiftDetailActivitySkillsContainer = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivitySkillsContainer == null) {
        break missingId;
      }

      id = R.id.available_shift_detail_activity_skills_text;
      TextView availableShiftDetailActivitySkillsText = ViewBindings.findChildViewById(rootView, id);
      if (availableShiftDetailActivitySkillsText == null) {
        break missingId;
      }

      // Last lookup. When it succeeds, every child has been checked, and the constructor call that
      // follows cannot receive a null.
      id = R.id.progressbar;
      ExtendedSmoothProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      return new AvailableShiftDetailActivityBinding((FrameLayout) rootView,
          availableShiftDetailActivityAssignedRowContainer, availableShiftDetailActivityAssignedTitle,
          availableShiftDetailActivityAvailableRowContainer, availableShiftDetailActivityAvailableTitle,
          availableShiftDetailActivityMainContainer, availableShiftDetailActivityRequestedRowContainer,
          availableShiftDetailActivityRequestedTitle, availableShiftDetailActivityShiftDeleteShift,
          availableShiftDetailActivityShiftDetailsContainer, availableShiftDetailActivityShiftDetailsText,
          availableShiftDetailActivityShiftDetailsTitle, availableShiftDetailActivitySkillsContainer,
          availableShiftDetailActivitySkillsText, progressbar);
    }
    // Reached only by a break. getResourceName gives the package-qualified name for the ID held in
    // id, which makes the message say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
