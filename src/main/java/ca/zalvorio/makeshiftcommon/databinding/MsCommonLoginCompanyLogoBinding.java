/*
 * Wraps a layout made of a single ImageView, which is both the binding's root and its only view,
 * so bind performs no child lookups.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftcommon.R;

public final class MsCommonLoginCompanyLogoBinding implements ViewBinding {
  private final ImageView rootView;

  private MsCommonLoginCompanyLogoBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, which leaves the caller to place getRoot into a
   * hierarchy.
   */
  public static MsCommonLoginCompanyLogoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MsCommonLoginCompanyLogoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ms_common_login_company_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only null is rejected explicitly; a non-null view that is not an ImageView fails at the cast
   * below with a ClassCastException.
   */
  public static MsCommonLoginCompanyLogoBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MsCommonLoginCompanyLogoBinding((ImageView) rootView);
  }
}
