/*
 * Shows a message icon for another user; on tap it launches an app that handles the deeplink
 * action, passing that user's id, the app label and the signed-in user's id as extras. setup
 * decides visibility and installs the click handler, and it holds the activity weakly, so a tap
 * after the activity is gone does nothing.
 */
package ca.zalvorio.makeshiftlive.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.User;

import java.lang.ref.WeakReference;

/**
 * A reusable circle message icon.
 */
public class MessageView extends AppCompatImageView {

  public MessageView(Context context) {
    this(context, null);
  }
  public MessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setup(final WeakReference<Activity> activityWeakReference, final long userId) {
    final Intent intent = new Intent();
    intent.setAction(getResources().getString(R.string.deeplink_action));
    intent.setType("text/plain");
    final User authenticatedUser = UserAbstract.getAuthenticatedUser();
    // Hidden when nobody is signed in or when userId is the signed-in user's own id.
    final boolean visible = authenticatedUser != null && (userId != authenticatedUser.getId());
    final boolean handlingAppExists = intent.resolveActivity(MakeShiftLiveApp.getApp().getPackageManager()) != null;
    if (handlingAppExists && visible) {
      setVisibility(VISIBLE);
      final long currentUserId = authenticatedUser.getId();
      setOnClickListener(v -> {
          // Extras are put on the one shared intent at every tap, so repeat taps overwrite the
          // same keys.
          intent.putExtra("user_id", userId);
          intent.putExtra(
            "source_app_name",
            MakeShiftLiveApp.getApp().getResources().getString(R.string.application_label));
          intent.putExtra("current_user_id",currentUserId);
        if (activityWeakReference.get() != null)
          activityWeakReference.get().startActivity(intent);
      });
    } else {
      setVisibility(GONE);
    }
  }
}
