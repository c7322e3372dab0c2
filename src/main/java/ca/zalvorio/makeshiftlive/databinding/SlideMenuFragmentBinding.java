/*
 * Holds typed references to every view of the slide menu layout, so callers can reach each menu
 * entry without looking it up by id again. An instance is made only through inflate or bind.
 * inflate builds R.layout.slide_menu_fragment and hands its root to bind. bind finds each required
 * child by id and passes them all to the private constructor. If any id is absent, bind throws
 * instead of returning a partial binding, so every public field of an existing instance is
 * non-null. getRoot returns the LinearLayout that bind was given.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

public final class SlideMenuFragmentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot as a LinearLayout, which is why bind casts the view it receives
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView slideMenuAnalytics;

  @NonNull
  public final TextView slideMenuAnnouncements;

  @NonNull
  public final TextView slideMenuApprovals;

  @NonNull
  public final TextView slideMenuApprovalsCount;

  @NonNull
  public final RelativeLayout slideMenuApprovalsGroup;

  @NonNull
  public final TextView slideMenuChatbot;

  @NonNull
  public final TextView slideMenuDirectory;

  @NonNull
  public final TextView slideMenuEmail;

  @NonNull
  public final TextView slideMenuEmployees;

  @NonNull
  public final TextView slideMenuMessage;

  @NonNull
  public final RelativeLayout slideMenuMessageGroup;

  @NonNull
  public final TextView slideMenuMessagesCount;

  @NonNull
  public final TextView slideMenuName;

  @NonNull
  public final TextView slideMenuSettings;

  @NonNull
  public final TextView slideMenuSignOut;

  /**
   * Private, so bind is the only way to make an instance, and bind passes in only views it has
   * already checked for null.
   */
  private SlideMenuFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView slideMenuAnalytics, @NonNull TextView slideMenuAnnouncements,
      @NonNull TextView slideMenuApprovals, @NonNull TextView slideMenuApprovalsCount,
      @NonNull RelativeLayout slideMenuApprovalsGroup, @NonNull TextView slideMenuChatbot,
      @NonNull TextView slideMenuDirectory, @NonNull TextView slideMenuEmail,
      @NonNull TextView slideMenuEmployees, @NonNull TextView slideMenuMessage,
      @NonNull RelativeLayout slideMenuMessageGroup, @NonNull TextView slideMenuMessagesCount,
      @NonNull TextView slideMenuName, @NonNull TextView slideMenuSettings,
      @NonNull TextView slideMenuSignOut) {
    this.rootView = rootView;
    this.slideMenuAnalytics = slideMenuAnalytics;
    this.slideMenuAnnouncements = slideMenuAnnouncements;
    this.slideMenuApprovals = slideMenuApprovals;
    this.slideMenuApprovalsCount = slideMenuApprovalsCount;
    this.slideMenuApprovalsGroup = slideMenuApprovalsGroup;
    this.slideMenuChatbot = slideMenuChatbot;
    this.slideMenuDirectory = slideMenuDirectory;
    this.slideMenuEmail = slideMenuEmail;
    this.slideMenuEmployees = slideMenuEmployees;
    this.slideMenuMessage = slideMenuMessage;
    this.slideMenuMessageGroup = slideMenuMessageGroup;
    this.slideMenuMessagesCount = slideMenuMessagesCount;
    this.slideMenuName = slideMenuName;
    this.slideMenuSettings = slideMenuSettings;
    this.slideMenuSignOut = slideMenuSignOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's
   * layout_ attributes take effect only once the caller adds it to a container.
   */
  @NonNull
  public static SlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand afterwards, so that root is always the
    // layout's own root rather than the parent; bind relies on this, because it casts that root to
    // LinearLayout.
    View root = inflater.inflate(R.layout.slide_menu_fragment, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideMenuFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still names the view that was not found.
    int id;
    // Every failed lookup breaks out of this block to the error path below, so the return inside
    // is reached only when all 15 lookups succeed.
    missingId: {
      // Lookups run in alphabetical order of id name, and the first missing id in that order is
      // the one reported.
      id = R.id.slide_menu_analytics;
      // The generic lookup casts its result to the declared type, so a view that has this id but a
      // different class fails with ClassCastException rather than producing null.
      TextView slideMenuAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuAnalytics == null) {
        break missingId;
      }

      id = R.id.slide_menu_announcements;
      TextView slideMenuAnnouncements = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuAnnouncements == null) {
        break missingId;
      }

      id = R.id.slide_menu_approvals;
      TextView slideMenuApprovals = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuApprovals == null) {
        break missingId;
      }

      id = R.id.slide_menu_approvals_count;
      TextView slideMenuApprovalsCount = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuApprovalsCount == null) {
        break missingId;
      }

      id = R.id.slide_menu_approvals_group;
      RelativeLayout slideMenuApprovalsGroup = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuApprovalsGroup == null) {
        break missingId;
      }

      id = R.id.slide_menu_chatbot;
      TextView slideMenuChatbot = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuChatbot == null) {
        break missingId;
      }

      id = R.id.slide_menu_directory;
      TextView slideMenuDirectory = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuDirectory == null) {
        break missingId;
      }

      id = R.id.slide_menu_email;
      TextView slideMenuEmail = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuEmail == null) {
        break missingId;
      }

      id = R.id.slide_menu_employees;
      TextView slideMenuEmployees = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuEmployees == null) {
        break missingId;
      }

      id = R.id.slide_menu_message;
      TextView slideMenuMessage = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuMessage == null) {
        break missingId;
      }

      id = R.id.slide_menu_message_group;
      RelativeLayout slideMenuMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuMessageGroup == null) {
        break missingId;
      }

      id = R.id.slide_menu_messages_count;
      TextView slideMenuMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuMessagesCount == null) {
        break missingId;
      }

      id = R.id.slide_menu_name;
      TextView slideMenuName = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuName == null) {
        break missingId;
      }

      id = R.id.slide_menu_settings;
      TextView slideMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuSettings == null) {
        break missingId;
      }

      id = R.id.slide_menu_sign_out;
      TextView slideMenuSignOut = ViewBindings.findChildViewById(rootView, id);
      if (slideMenuSignOut == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type surfaces
      // as ClassCastException only when no id is missing.
      return new SlideMenuFragmentBinding((LinearLayout) rootView, slideMenuAnalytics,
          slideMenuAnnouncements, slideMenuApprovals, slideMenuApprovalsCount,
          slideMenuApprovalsGroup, slideMenuChatbot, slideMenuDirectory, slideMenuEmail,
          slideMenuEmployees, slideMenuMessage, slideMenuMessageGroup, slideMenuMessagesCount,
          slideMenuName, slideMenuSettings, slideMenuSignOut);
    }
    // Turns the numeric id into "package:type/entry" form, for example
    // ca.zalvorio.makeshiftlive:id/slide_menu_name.
    String missingId = rootView.getResources().getResourceName(id);
    // If slide_menu_email is missing, for example, the first seven lookups succeed, id holds the
    // email id, and the message ends with that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
