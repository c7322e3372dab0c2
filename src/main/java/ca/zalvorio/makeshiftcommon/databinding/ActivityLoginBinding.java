/*
 * Holds typed references to every view the login layout requires, so callers reach them as fields
 * instead of looking each one up. Either inflate overload loads R.layout.activity_login and hands
 * the new tree to bind; a caller can also pass an already inflated tree to bind directly. bind
 * looks up each required child by id in a fixed order. Only when all of them are present does it
 * build one immutable instance through the private constructor; the first absent view aborts the
 * whole binding with a NullPointerException that names its id. getRoot returns the ScrollView at
 * the top of that tree.
 */
package ca.zalvorio.makeshiftcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftcommon.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and assigned once in the constructor, so a binding stays tied to the
 * single view tree it was built from; a re-inflated layout needs a new instance from bind or
 * inflate.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the root to ScrollView, so a layout
   * whose root is any other class fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout alternateLoginButtonsContainer;

  @NonNull
  public final LinearLayout alternateLoginHeader;

  @NonNull
  public final TextView alternateLoginHeaderText;

  @NonNull
  public final View alternateLoginHeaderTextLineLeft;

  @NonNull
  public final View alternateLoginHeaderTextLineRight;

  @NonNull
  public final ImageButton alternateLoginOneButton;

  @NonNull
  public final ImageButton alternateLoginTwoButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView debugLaunchLink;

  @NonNull
  public final View footerLinkSeparator;

  /**
   * Holds the ViewStub itself, not what it later inflates: ViewStub.inflate removes the stub from
   * the hierarchy, so after that call this field no longer points into the visible tree and the
   * inflated view has to be taken from inflate's return value.
   */
  @NonNull
  public final ViewStub loginActivityButtonStub;

  @NonNull
  public final TextView loginActivityForgotpasswordCancel;

  @NonNull
  public final LinearLayout loginActivityForgotpasswordContainer;

  /**
   * Same stub rule as loginActivityButtonStub: the reference stays on the placeholder after it has
   * been inflated.
   */
  @NonNull
  public final ViewStub loginActivityForgotpasswordSubmitStub;

  @NonNull
  public final LinearLayout loginActivityPasswordButtonContainer;

  /**
   * Declared as TextInputEditText, while the username field is a plain EditText; each field's type
   * must match the inflated view's class or a superclass of it, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditText loginActivityPasswordEdit;

  @NonNull
  public final ImageView loginActivityPasswordImage;

  @NonNull
  public final TextInputLayout loginActivityPasswordTextLayout;

  @NonNull
  public final View loginActivityPasswordUnderline;

  @NonNull
  public final TextView loginActivityTextForgotpassword;

  @NonNull
  public final TextView loginActivityTextNoaccount;

  @NonNull
  public final EditText loginActivityUsernameEdit;

  @NonNull
  public final View loginActivityUsernameUnderline;

  /**
   * The same object as rootView, exposed under its layout id; bind gets it by casting the root,
   * not by a lookup.
   */
  @NonNull
  public final ScrollView loginContainer;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView termsLink;

  /**
   * Private, so instances come only from bind, which has already rejected every null; the
   * constructor just stores the references and checks nothing further.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout alternateLoginButtonsContainer,
      @NonNull LinearLayout alternateLoginHeader, @NonNull TextView alternateLoginHeaderText,
      @NonNull View alternateLoginHeaderTextLineLeft,
      @NonNull View alternateLoginHeaderTextLineRight,
      @NonNull ImageButton alternateLoginOneButton, @NonNull ImageButton alternateLoginTwoButton,
      @NonNull LinearLayout contentContainer, @NonNull ImageView debugLaunchLink,
      @NonNull View footerLinkSeparator, @NonNull ViewStub loginActivityButtonStub,
      @NonNull TextView loginActivityForgotpasswordCancel,
      @NonNull LinearLayout loginActivityForgotpasswordContainer,
      @NonNull ViewStub loginActivityForgotpasswordSubmitStub,
      @NonNull LinearLayout loginActivityPasswordButtonContainer,
      @NonNull TextInputEditText loginActivityPasswordEdit,
      @NonNull ImageView loginActivityPasswordImage,
      @NonNull TextInputLayout loginActivityPasswordTextLayout,
      @NonNull View loginActivityPasswordUnderline,
      @NonNull TextView loginActivityTextForgotpassword,
      @NonNull TextView loginActivityTextNoaccount, @NonNull EditText loginActivityUsernameEdit,
      @NonNull View loginActivityUsernameUnderline, @NonNull ScrollView loginContainer,
      @NonNull ImageView loginLogo, @NonNull TextView privacyLink, @NonNull TextView termsLink) {
    this.rootView = rootView;
    this.alternateLoginButtonsContainer = alternateLoginButtonsContainer;
    this.alternateLoginHeader = alternateLoginHeader;
    this.alternateLoginHeaderText = alternateLoginHeaderText;
    this.alternateLoginHeaderTextLineLeft = alternateLoginHeaderTextLineLeft;
    this.alternateLoginHeaderTextLineRight = alternateLoginHeaderTextLineRight;
    this.alternateLoginOneButton = alternateLoginOneButton;
    this.alternateLoginTwoButton = alternateLoginTwoButton;
    this.contentContainer = contentContainer;
    this.debugLaunchLink = debugLaunchLink;
    this.footerLinkSeparator = footerLinkSeparator;
    this.loginActivityButtonStub = loginActivityButtonStub;
    this.loginActivityForgotpasswordCancel = loginActivityForgotpasswordCancel;
    this.loginActivityForgotpasswordContainer = loginActivityForgotpasswordContainer;
    this.loginActivityForgotpasswordSubmitStub = loginActivityForgotpasswordSubmitStub;
    this.loginActivityPasswordButtonContainer = loginActivityPasswordButtonContainer;
    this.loginActivityPasswordEdit = loginActivityPasswordEdit;
    this.loginActivityPasswordImage = loginActivityPasswordImage;
    this.loginActivityPasswordTextLayout = loginActivityPasswordTextLayout;
    this.loginActivityPasswordUnderline = loginActivityPasswordUnderline;
    this.loginActivityTextForgotpassword = loginActivityTextForgotpassword;
    this.loginActivityTextNoaccount = loginActivityTextNoaccount;
    this.loginActivityUsernameEdit = loginActivityUsernameEdit;
    this.loginActivityUsernameUnderline = loginActivityUsernameUnderline;
    this.loginContainer = loginContainer;
    this.loginLogo = loginLogo;
    this.privacyLink = privacyLink;
    this.termsLink = termsLink;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers get ScrollView methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attaching; with a null parent,
   * LayoutInflater does not turn the root's layout_ attributes into layout params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to LayoutInflater but attachToRoot is always false, so the parent only
    // supplies layout params for the root and attaching happens separately through addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it;
    // either way the binding is built from the new root, not from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates and wraps a tree inflated from activity_login. ViewBindings.findChildViewById
   * searches only the root's children and their descendants, and returns null when rootView is not
   * a ViewGroup; in that case the first lookup already fails and the error names
   * alternate_login_buttons_container.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Labeled block: each step stores the id before searching, so a break leaves id holding
    // exactly the view that was missing, and the code after the block reports it. Lookups run in
    // the order shown, so if several views are absent only the first one is named, e.g.
    // alternate_login_header before content_container.
    missingId: {
      id = R.id.alternate_login_buttons_container;
      // findChildViewById is generic, so this assignment is an unchecked cast; a view that has
      // this id but another class throws ClassCastException here instead of being reported as
      // missing.
      LinearLayout alternateLoginButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginButtonsContainer == null) {
        break missingId;
      }

      id = R.id.alternate_login_header;
      LinearLayout alternateLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginHeader == null) {
        break missingId;
      }

      id = R.id.alternate_login_header_text;
      TextView alternateLoginHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginHeaderText == null) {
        break missingId;
      }

      id = R.id.alternate_login_header_text_line_left;
      View alternateLoginHeaderTextLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginHeaderTextLineLeft == null) {
        break missingId;
      }

      id = R.id.alternate_login_header_text_line_right;
      View alternateLoginHeaderTextLineRight = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginHeaderTextLineRight == null) {
        break missingId;
      }

      id = R.id.alternate_login_one_button;
      ImageButton alternateLoginOneButton = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginOneButton == null) {
        break missingId;
      }

      id = R.id.alternate_login_two_button;
      ImageButton alternateLoginTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (alternateLoginTwoButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.debug_launch_link;
      ImageView debugLaunchLink = ViewBindings.findChildViewById(rootView, id);
      if (debugLaunchLink == null) {
        break missingId;
      }

      id = R.id.footer_link_separator;
      View footerLinkSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerLinkSeparator == null) {
        break missingId;
      }

      id = R.id.login_activity_button_stub;
      ViewStub loginActivityButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityButtonStub == null) {
        break missingId;
      }

      id = R.id.login_activity_forgotpassword_cancel;
      TextView loginActivityForgotpasswordCancel = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityForgotpasswordCancel == null) {
        break missingId;
      }

      id = R.id.login_activity_forgotpassword_container;
      LinearLayout loginActivityForgotpasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityForgotpasswordContainer == null) {
        break missingId;
      }

      id = R.id.login_activity_forgotpassword_submit_stub;
      ViewStub loginActivityForgotpasswordSubmitStub = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityForgotpasswordSubmitStub == null) {
        break missingId;
      }

      id = R.id.login_activity_password_button_container;
      LinearLayout loginActivityPasswordButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityPasswordButtonContainer == null) {
        break missingId;
      }

      id = R.id.login_activity_password_edit;
      TextInputEditText loginActivityPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityPasswordEdit == null) {
        break missingId;
      }

      id = R.id.login_activity_password_image;
      ImageView loginActivityPasswordImage = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityPasswordImage == null) {
        break missingId;
      }

      id = R.id.login_activity_password_text_layout;
      TextInputLayout loginActivityPasswordTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityPasswordTextLayout == null) {
        break missingId;
      }

      id = R.id.login_activity_password_underline;
      View loginActivityPasswordUnderline = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityPasswordUnderline == null) {
        break missingId;
      }

      id = R.id.login_activity_text_forgotpassword;
      TextView loginActivityTextForgotpassword = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityTextForgotpassword == null) {
        break missingId;
      }

      id = R.id.login_activity_text_noaccount;
      TextView loginActivityTextNoaccount = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityTextNoaccount == null) {
        break missingId;
      }

      id = R.id.login_activity_username_edit;
      EditText loginActivityUsernameEdit = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityUsernameEdit == null) {
        break missingId;
      }

      id = R.id.login_activity_username_underline;
      View loginActivityUsernameUnderline = ViewBindings.findChildViewById(rootView, id);
      if (loginActivityUsernameUnderline == null) {
        break missingId;
      }

      // No lookup for loginContainer: it is the root itself, which findChildViewById never returns
      // because it searches only below the root, so the root is cast instead. id still holds the
      // username underline's value here, but nothing can break before it is reassigned for
      // login_logo.
      ScrollView loginContainer = (ScrollView) rootView;

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.privacy_link;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.terms_link;
      TextView termsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsLink == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast a second time here, so the
      // rootView and loginContainer fields refer to the same ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, alternateLoginButtonsContainer,
          alternateLoginHeader, alternateLoginHeaderText, alternateLoginHeaderTextLineLeft,
          alternateLoginHeaderTextLineRight, alternateLoginOneButton, alternateLoginTwoButton,
          contentContainer, debugLaunchLink, footerLinkSeparator, loginActivityButtonStub,
          loginActivityForgotpasswordCancel, loginActivityForgotpasswordContainer,
          loginActivityForgotpasswordSubmitStub, loginActivityPasswordButtonContainer,
          loginActivityPasswordEdit, loginActivityPasswordImage, loginActivityPasswordTextLayout,
          loginActivityPasswordUnderline, loginActivityTextForgotpassword,
          loginActivityTextNoaccount, loginActivityUsernameEdit, loginActivityUsernameUnderline,
          loginContainer, loginLogo, privacyLink, termsLink);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message ends in,
    // for example, id/terms_link when that lookup failed. The exception is a NullPointerException
    // even though nothing null was dereferenced, so callers that catch by type must catch that
    // class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
