/*
 * Base activity that ties a per-activity event bridge and bus registration to the lifecycle, and
 * on each resume checks sign-in and terms acceptance. ActivityLifecycle creates the EventBridge in
 * onCreate. In onResume it allows UI changes, registers with the bus and flushes queued bridge
 * events; onPause reverses the flag and the registration. Subclasses implement onAuthFail, which
 * is also called with a null event when no user is signed in, and onVersionLockout. The terms
 * dialog is tracked in mDialog, so only one is shown at a time, and it is dismissed on pause.
 */
package ca.zalvorio.makeshiftlive.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ca.zalvorio.makeshiftcommon.util.TermsUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.api.PutAcceptTerms;
import ca.zalvorio.makeshiftlive.authentication.DeleteAuthLogout;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockActivity;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;
import ca.zalvorio.makeshiftlive.util.Util;

/**
 * Convenience base for an activity. All Activities in the app should derive from this.
 * Extend this Activity to get an {@link EventBridge} that will route events to your Activity,
 * and allows you to get a reference to this app easily.
 */
public abstract class BaseActivity extends AppCompatActivity implements EventBridge.LifeCycleState {

  /**
   * Holds the bridge and the UI-change flag; its methods must be called from the matching activity
   * callbacks, with onCreate first, because onResume dereferences the bridge that onCreate
   * creates.
   */
  public static class ActivityLifecycle {
    EventBridge mEventBridge;
    /**
     * True only between onResume and onPause; the activity exposes it as allowsUIChanges.
     */
    boolean mAllowsUIChanges = false;

    public void onPause(Activity activity) {
      mAllowsUIChanges = false;
      BusProvider.getInstance().unregister(activity);
    }

    public void onResume(Activity activity) {
      mAllowsUIChanges = true;
      BusProvider.getInstance().register(activity);
      // Runs after the flag is set, so events flushed here see allowsUIChanges() as true.
      mEventBridge.consumeEvents();
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
      // Drops the bridge; getEventBridge returns null after this.
      mEventBridge = null;
    }

    public void onCreate(Activity activity) {
      if (!(activity instanceof EventBridge.LifeCycleState)) {
        throw new RuntimeException("onCreate must be passed an activity that implements LifeCycleState");
      }
      mEventBridge = new EventBridge((EventBridge.LifeCycleState) activity);
    }

    public EventBridge getEventBridge() {
      return mEventBridge;
    }

    public boolean allowsUIChanges() {
      return mAllowsUIChanges;
    }
  }

  protected ActivityLifecycle mActivityLifecycle = new ActivityLifecycle();
  MakeShiftLiveApp mApp;
  private AlertDialog mDialog = null;

  public MakeShiftLiveApp getApp() {
    if (mApp == null) {
      mApp = MakeShiftLiveApp.getApp();
    }
    return mApp;
  }

  @Override
  protected void onPause() {
    super.onPause();
    mActivityLifecycle.onPause(this);
    // Dismissing and clearing the dialog on pause lets presentTermsIfNecessary show it again on
    // the next resume if the terms are still not accepted.
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mActivityLifecycle.onResume(this);
    checkAuth();
    presentTermsIfNecessary();
  }

  @Override
  protected void onStart() {
    super.onStart();
    mActivityLifecycle.onStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    mActivityLifecycle.onStop(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mActivityLifecycle.onDestroy(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivityLifecycle.onCreate(this);

    // In timeclock mode, any other activity starts TimeclockActivity and finishes the activities
    // of its task through finishAffinity.
    if (PreferencesUtil.isInTimeclockMode() && !(this instanceof TimeclockActivity)) {
      final Intent intent = new Intent(this, TimeclockActivity.class);

      startActivity(intent);
      finishAffinity();
    }

    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * This can be called inside an Activity to get the reference to the EventBridge for that Activity.
   *
   * @return an instance of EventBridge for this Activity class
   */
  protected final EventBridge getEventBridge() {
    return mActivityLifecycle.getEventBridge();
  }

  @Override
  public boolean allowsUIChanges() {
    return mActivityLifecycle.allowsUIChanges();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Util.tintMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        // The action bar's up arrow acts like the back button.
        onBackPressed();
        return true;
      }
      default: {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  protected void setActionBar() {
    Util.setupUpOnActionBar(getSupportActionBar());
  }

  private void checkAuth() {
    if (UserAbstract.getAuthenticatedUser() == null) {
      // Subclasses receive null here, so onAuthFail must not assume it has an event.
      onAuthFail(null);
    }
  }

  public abstract void onAuthFail(Events.OnAuthFail event);

  public abstract void onVersionLockout(Events.OnVersionLockout onVersionLockout);

  public void presentTermsIfNecessary() {
    TermsUtil termsUtil = MakeShiftLiveApp.getTermsUtil();
    // The mDialog == null check stops a second dialog and callback from being added while one is
    // showing.
    if (!termsUtil.hasAgreedToTerms() && mDialog == null) {
      TermsUtil.Callback callback = new TermsUtil.Callback() {
        @Override
        public void agree() {
          // Both answers start a request built with this activity's event bridge: agreeing sends
          // the acceptance, and declining logs out.
          new PutAcceptTerms(getEventBridge()).execute();
        }

        @Override
        public void decline() {
          new DeleteAuthLogout(getEventBridge()).execute();
        }
      };
      termsUtil.addCallback(callback);
      mDialog = termsUtil.presentTerms(this);
      // Removing the callback on dismiss stops the terms helper from calling into this activity
      // after its dialog closes.
      mDialog.setOnDismissListener(d -> termsUtil.removeCallback(callback));
    }
  }
}
