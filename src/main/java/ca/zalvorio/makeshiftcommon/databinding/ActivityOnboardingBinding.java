/*
 * Binds the onboarding layout, a FrameLayout root holding a ViewPager and a dismiss button, to
 * typed fields. inflate loads R.layout.activity_onboarding with attachToRoot false, adds the root
 * to the parent only when asked, and hands it to bind. bind finds the button first and the pager
 * second and stops at the first absent one with a NullPointerException that names it. Otherwise it
 * returns one instance whose final fields keep both views and the root.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ca.zalvorio.makeshiftcommon.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The inflated view with this id must be an AppCompatButton or a subclass; any other class makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton activityOnboardingButtonDismiss;

  @NonNull
  public final ViewPager activityOnboardingViewpager;

  private ActivityOnboardingBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton activityOnboardingButtonDismiss,
      @NonNull ViewPager activityOnboardingViewpager) {
    this.rootView = rootView;
    this.activityOnboardingButtonDismiss = activityOnboardingButtonDismiss;
    this.activityOnboardingViewpager = activityOnboardingViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the root's layout_ attributes use
    // parent's layout params without attaching the root yet.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // If both views are missing, only the button's id is reported, because its lookup comes first.
    missingId: {
      id = R.id.activity_onboarding_button_dismiss;
      AppCompatButton activityOnboardingButtonDismiss = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardingButtonDismiss == null) {
        break missingId;
      }

      id = R.id.activity_onboarding_viewpager;
      ViewPager activityOnboardingViewpager = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardingViewpager == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((FrameLayout) rootView, activityOnboardingButtonDismiss,
          activityOnboardingViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
