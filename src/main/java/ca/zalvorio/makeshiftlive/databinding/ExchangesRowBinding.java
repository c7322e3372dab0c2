/*
 * Binds a row of the exchanges list, the exchanges_row layout, to an icon and two parallel sets of
 * text views, left and right, each holding a date, department, jobsite and name. inflate creates
 * the row's views and passes the root to bind. bind looks up the icon, then the four left fields,
 * then the four right fields. It throws a NullPointerException naming the first absent id;
 * otherwise it wraps all nine views together with the LinearLayout root.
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

public final class ExchangesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exchangeRowIcon;

  @NonNull
  public final TextView exchangeRowLeftDate;

  @NonNull
  public final TextView exchangeRowLeftDepartment;

  @NonNull
  public final TextView exchangeRowLeftJobsite;

  @NonNull
  public final TextView exchangeRowLeftName;

  @NonNull
  public final TextView exchangeRowRightDate;

  @NonNull
  public final TextView exchangeRowRightDepartment;

  @NonNull
  public final TextView exchangeRowRightJobsite;

  @NonNull
  public final TextView exchangeRowRightName;

  /**
   * Private. It is reached only from bind, after all nine lookups have succeeded.
   */
  private ExchangesRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView exchangeRowIcon,
      @NonNull TextView exchangeRowLeftDate, @NonNull TextView exchangeRowLeftDepartment,
      @NonNull TextView exchangeRowLeftJobsite, @NonNull TextView exchangeRowLeftName,
      @NonNull TextView exchangeRowRightDate, @NonNull TextView exchangeRowRightDepartment,
      @NonNull TextView exchangeRowRightJobsite, @NonNull TextView exchangeRowRightName) {
    this.rootView = rootView;
    this.exchangeRowIcon = exchangeRowIcon;
    this.exchangeRowLeftDate = exchangeRowLeftDate;
    this.exchangeRowLeftDepartment = exchangeRowLeftDepartment;
    this.exchangeRowLeftJobsite = exchangeRowLeftJobsite;
    this.exchangeRowLeftName = exchangeRowLeftName;
    this.exchangeRowRightDate = exchangeRowRightDate;
    this.exchangeRowRightDepartment = exchangeRowRightDepartment;
    this.exchangeRowRightJobsite = exchangeRowRightJobsite;
    this.exchangeRowRightName = exchangeRowRightName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form for callers without a parent. The root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExchangesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params because attachToRoot is false. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.exchanges_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // Binding follows attaching, so if a view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ExchangesRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting the last id looked up.
    int id;
    missingId: {
      id = R.id.exchange_row_icon;
      // findChildViewById checks the descendants of rootView, not rootView itself. A rootView that
      // is not a ViewGroup yields null here, and the error then names exchange_row_icon.
      ImageView exchangeRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowIcon == null) {
        break missingId;
      }

      // All left fields are looked up before any right ones. For example, if left_jobsite and
      // right_date are both absent, the break comes at left_jobsite.
      id = R.id.exchange_row_left_date;
      TextView exchangeRowLeftDate = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowLeftDate == null) {
        break missingId;
      }

      id = R.id.exchange_row_left_department;
      TextView exchangeRowLeftDepartment = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowLeftDepartment == null) {
        break missingId;
      }

      id = R.id.exchange_row_left_jobsite;
      TextView exchangeRowLeftJobsite = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowLeftJobsite == null) {
        break missingId;
      }

      id = R.id.exchange_row_left_name;
      TextView exchangeRowLeftName = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowLeftName == null) {
        break missingId;
      }

      id = R.id.exchange_row_right_date;
      TextView exchangeRowRightDate = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowRightDate == null) {
        break missingId;
      }

      id = R.id.exchange_row_right_department;
      TextView exchangeRowRightDepartment = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowRightDepartment == null) {
        break missingId;
      }

      id = R.id.exchange_row_right_jobsite;
      TextView exchangeRowRightJobsite = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowRightJobsite == null) {
        break missingId;
      }

      id = R.id.exchange_row_right_name;
      TextView exchangeRowRightName = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRowRightName == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout happens only here, after every lookup. A wrong root
      // type therefore shows up as ClassCastException only when all the children exist.
      return new ExchangesRowBinding((LinearLayout) rootView, exchangeRowIcon, exchangeRowLeftDate,
          exchangeRowLeftDepartment, exchangeRowLeftJobsite, exchangeRowLeftName,
          exchangeRowRightDate, exchangeRowRightDepartment, exchangeRowRightJobsite,
          exchangeRowRightName);
    }
    // getResourceName gives package:type/entry, e.g.
    // "ca.zalvorio.makeshiftlive:id/exchange_row_left_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
