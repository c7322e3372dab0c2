/*
 * Binds the exchange detail screen's view tree to typed fields. inflate turns the
 * exchange_detail_activity layout into views and passes the root to bind. bind looks up each
 * required child by id, wraps the offer and post containers in their own
 * ExchangeDetailActivityCardLayoutBinding, and builds the holder. Every field is final and set
 * once in the private constructor, so callers get an instance only through inflate or bind. A
 * missing child aborts with a NullPointerException rather than giving a partly filled binding.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public final class ExchangeDetailActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts its argument to RelativeLayout, so
   * a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MSLButton exchangeDetailActivityApproveButton;

  @NonNull
  public final LinearLayout exchangeDetailActivityButtonContainer;

  @NonNull
  public final MSLButton exchangeDetailActivityDeclineButton;

  /**
   * Nested binding over the offer card. Both cards use the same card layout and so the same inner
   * ids, but each nested bind searches only inside its own container view.
   */
  @NonNull
  public final ExchangeDetailActivityCardLayoutBinding exchangeDetailActivityOfferContainer;

  /**
   * Nested binding over the post card, built from the post container after the offer card is fully
   * bound.
   */
  @NonNull
  public final ExchangeDetailActivityCardLayoutBinding exchangeDetailActivityPostContainer;

  private ExchangeDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MSLButton exchangeDetailActivityApproveButton,
      @NonNull LinearLayout exchangeDetailActivityButtonContainer,
      @NonNull MSLButton exchangeDetailActivityDeclineButton,
      @NonNull ExchangeDetailActivityCardLayoutBinding exchangeDetailActivityOfferContainer,
      @NonNull ExchangeDetailActivityCardLayoutBinding exchangeDetailActivityPostContainer) {
    this.rootView = rootView;
    this.exchangeDetailActivityApproveButton = exchangeDetailActivityApproveButton;
    this.exchangeDetailActivityButtonContainer = exchangeDetailActivityButtonContainer;
    this.exchangeDetailActivityDeclineButton = exchangeDetailActivityDeclineButton;
    this.exchangeDetailActivityOfferContainer = exchangeDetailActivityOfferContainer;
    this.exchangeDetailActivityPostContainer = exchangeDetailActivityPostContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangeDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build layout params and returns
    // the layout's own root, which is what bind needs; attaching is left to the step below.
    View root = inflater.inflate(R.layout.exchange_detail_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeDetailActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      id = R.id.exchange_detail_activity_approve_button;
      MSLButton exchangeDetailActivityApproveButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityApproveButton == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_button_container;
      LinearLayout exchangeDetailActivityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityButtonContainer == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_decline_button;
      MSLButton exchangeDetailActivityDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityDeclineButton == null) {
        break missingId;
      }

      id = R.id.exchange_detail_activity_offer_container;
      // Looked up as a plain View because it is handed to the card binding rather than stored as
      // is.
      View exchangeDetailActivityOfferContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityOfferContainer == null) {
        break missingId;
      }
      // The nested bind runs before the post container is looked up. If a view inside this card is
      // absent, it throws its own NullPointerException naming the inner id, and this method's
      // error path below is not reached.
      ExchangeDetailActivityCardLayoutBinding binding_exchangeDetailActivityOfferContainer = ExchangeDetailActivityCardLayoutBinding.bind(exchangeDetailActivityOfferContainer);

      id = R.id.exchange_detail_activity_post_container;
      View exchangeDetailActivityPostContainer = ViewBindings.findChildViewById(rootView, id);
      if (exchangeDetailActivityPostContainer == null) {
        break missingId;
      }
      ExchangeDetailActivityCardLayoutBinding binding_exchangeDetailActivityPostContainer = ExchangeDetailActivityCardLayoutBinding.bind(exchangeDetailActivityPostContainer);

      // Reached only when all five lookups and both nested binds succeeded.
      return new ExchangeDetailActivityBinding((RelativeLayout) rootView,
          exchangeDetailActivityApproveButton, exchangeDetailActivityButtonContainer,
          exchangeDetailActivityDeclineButton, binding_exchangeDetailActivityOfferContainer,
          binding_exchangeDetailActivityPostContainer);
    }
    // getResourceName gives package:type/entry, e.g.
    // "ca.zalvorio.makeshiftlive:id/exchange_detail_activity_post_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
