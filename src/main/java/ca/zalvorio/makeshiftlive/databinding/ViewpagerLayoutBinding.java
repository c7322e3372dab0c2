/*
 * Binds a layout holding a tab strip, a pager, a progress bar and a shadow view inside a
 * LinearLayout root, and gives callers typed references to each. inflate creates the hierarchy and
 * optionally attaches it. bind then checks that all four children exist, in the order progress
 * bar, shadow, tabs, pager, and builds the binding. The binding only holds references: it does not
 * connect viewpagerLayoutTabs to viewpagerLayoutViewpager or set up the pager's content.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;

import com.google.android.material.tabs.TabLayout;

public final class ViewpagerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtendedSmoothProgressBar viewpagerLayoutProgressbar;

  /**
   * Declared as a plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View viewpagerLayoutShadow;

  @NonNull
  public final TabLayout viewpagerLayoutTabs;

  @NonNull
  public final ViewPager viewpagerLayoutViewpager;

  private ViewpagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtendedSmoothProgressBar viewpagerLayoutProgressbar,
      @NonNull View viewpagerLayoutShadow, @NonNull TabLayout viewpagerLayoutTabs,
      @NonNull ViewPager viewpagerLayoutViewpager) {
    this.rootView = rootView;
    this.viewpagerLayoutProgressbar = viewpagerLayoutProgressbar;
    this.viewpagerLayoutShadow = viewpagerLayoutShadow;
    this.viewpagerLayoutTabs = viewpagerLayoutTabs;
    this.viewpagerLayoutViewpager = viewpagerLayoutViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The result is detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the layout params fit the parent type, while
    // the flag below decides on attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewpager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first of the four ids that is not found is the one named in the exception. The ids after
    // it are never looked up.
    missingId: {
      id = R.id.viewpager_layout_progressbar;
      ExtendedSmoothProgressBar viewpagerLayoutProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLayoutProgressbar == null) {
        break missingId;
      }

      id = R.id.viewpager_layout_shadow;
      View viewpagerLayoutShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLayoutShadow == null) {
        break missingId;
      }

      id = R.id.viewpager_layout_tabs;
      TabLayout viewpagerLayoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLayoutTabs == null) {
        break missingId;
      }

      id = R.id.viewpager_layout_viewpager;
      ViewPager viewpagerLayoutViewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerLayoutViewpager == null) {
        break missingId;
      }

      // The LinearLayout cast happens after all four lookups, so a mismatched root type surfaces
      // as ClassCastException rather than as a missing-view error.
      return new ViewpagerLayoutBinding((LinearLayout) rootView, viewpagerLayoutProgressbar,
          viewpagerLayoutShadow, viewpagerLayoutTabs, viewpagerLayoutViewpager);
    }
    // Resolves the int id held at the moment of the break into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
