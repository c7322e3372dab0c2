/*
 * Binds one onboarding page layout, a LinearLayout root with an image and two text views, to typed
 * fields. inflate loads R.layout.fragment_onboarding_page, attaches the root to parent only
 * through addView when asked, and calls bind. bind finds the image view, the detail text and the
 * title text in that order. A missing one ends the binding with a NullPointerException that names
 * it; otherwise the private constructor stores all three together with the root.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;
import ca.zalvorio.makeshiftcommon.views.MaxHeightImageView;

public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaxHeightImageView, so the view with this id must be that class or a subclass; a
   * plain ImageView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MaxHeightImageView fragmentOnboardingPageImageview;

  @NonNull
  public final TextView fragmentOnboardingPageTextviewDetail;

  /**
   * The title is looked up after the detail, so when both are absent the error names the detail
   * view.
   */
  @NonNull
  public final TextView fragmentOnboardingPageTextviewTitle;

  private FragmentOnboardingPageBinding(@NonNull LinearLayout rootView,
      @NonNull MaxHeightImageView fragmentOnboardingPageImageview,
      @NonNull TextView fragmentOnboardingPageTextviewDetail,
      @NonNull TextView fragmentOnboardingPageTextviewTitle) {
    this.rootView = rootView;
    this.fragmentOnboardingPageImageview = fragmentOnboardingPageImageview;
    this.fragmentOnboardingPageTextviewDetail = fragmentOnboardingPageTextviewDetail;
    this.fragmentOnboardingPageTextviewTitle = fragmentOnboardingPageTextviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Pass the container as parent when the root's layout_ attributes must take effect; the
    // one-argument overload supplies no parent, so LayoutInflater does not apply them.
    View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it names whichever of the three views
    // was the first one not found.
    missingId: {
      id = R.id.fragment_onboarding_page_imageview;
      MaxHeightImageView fragmentOnboardingPageImageview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardingPageImageview == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_page_textview_detail;
      TextView fragmentOnboardingPageTextviewDetail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardingPageTextviewDetail == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_page_textview_title;
      TextView fragmentOnboardingPageTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnboardingPageTextviewTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's order (image, detail, title); swapping the two
      // TextView arguments would still compile but would bind each field to the other text view.
      return new FragmentOnboardingPageBinding((LinearLayout) rootView,
          fragmentOnboardingPageImageview, fragmentOnboardingPageTextviewDetail,
          fragmentOnboardingPageTextviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
