/*
 * Application object that sets up the app at process start. onCreate stores the instance for the
 * static getApp, enables crash reporting, opens the SQLite database into a DAO session, resets
 * session and PIN state, registers activity lifecycle callbacks and, on Android O and later,
 * creates notification channels. The callbacks count started activities. When the count falls to
 * zero, the PIN is cleared and the time is saved. When it rises from zero, an auto-logout is tried
 * against that saved time, and otherwise PinLockActivity is opened if a PIN is required. The debug
 * callbacks can rebuild the API manager, and TermsUtil is created lazily.
 */
package ca.zalvorio.makeshiftlive.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.RequiresApi;

import ca.zalvorio.library.bootstrap.api.AbstractAPIManager;
import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;
import ca.zalvorio.library.bootstrap.logging.CrashlyticsLogHelper;
import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.library.bootstrap.typeface.FontHelper;
import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftcommon.util.TermsUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.api.APIManager;
import ca.zalvorio.makeshiftlive.authentication.DeleteAuthLogout;
import ca.zalvorio.makeshiftlive.authentication.PinLockActivity;
import ca.zalvorio.makeshiftlive.authentication.PinLockManager;
import ca.zalvorio.makeshiftlive.data.DatabaseUpgradeHelper;
import ca.zalvorio.makeshiftlive.data.generated.DaoMaster;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.hilt.android.HiltAndroidApp;

import java.util.Date;

/**
 * Hilt generates Hilt_MakeShiftLiveApp, which extends AbstractBootstrapApp, so this class inherits
 * the bootstrap app through the generated base.
 */
@HiltAndroidApp(AbstractBootstrapApp.class)
public class MakeShiftLiveApp extends Hilt_MakeShiftLiveApp {
    private static final String DB_NAME = "makeshiftlive.db";
    private static final String TAG = MakeShiftLiveApp.class.getSimpleName();

    private static MakeShiftLiveApp sApp;
    private DaoSession mDaoSession;
    private FontHelper mFontHelper;
    private AppLifecycleCallbacks mAppLifecycleCallbacks;
    private static TermsUtil termsUtil;

    @Override
    public void onCreate() {
        // sApp is set before super.onCreate and every other step, so getApp and loadExternalLogger
        // already see this instance.
        sApp = this;

        super.onCreate();

        // Crash collection is enabled in every build, but the Crashlytics logger is attached only
        // in non-debug builds.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        loadExternalLogger();
        // The DAO session must exist before getDAOSession is used, so the database opens early in
        // start-up.
        startDB();
        mFontHelper = new FontHelper();

        // Tag crash reports with the signed-in user, if any
        User user = User.getAuthenticatedUser();
        if (user != null) {
            // Appending "" converts the numeric id to the String that setUserId needs.
            FirebaseCrashlytics.getInstance().setUserId(user.getId() + "");
        }

        sessionManagerInit();
        DebugUtil.setApiDebugCallback(new DebugApiCallback(), getApp());
        DebugUtil.setAppInfoDebugCallback(new AppDebugCallback());
        // Each new process starts with the PIN marked as not entered.
        PinLockManager.setPinEntered(false);
        // The reference is kept so onTerminate can unregister the same instance.
        registerActivityLifecycleCallbacks(mAppLifecycleCallbacks = new AppLifecycleCallbacks());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }
    }

    /**
     * Clears the stored conversation id to 0 on every launch.
     */
    public void sessionManagerInit() {
        new SessionManager(getApplicationContext()).setConversationId(0);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(mAppLifecycleCallbacks);
        mAppLifecycleCallbacks = null;
    }

    @Override
    protected AbstractAPIManager createApiManager() {
        return new APIManager();
    }

    public static MakeShiftLiveApp getApp() {
        return sApp;
    }

    @Override
    public APIManager getApiManager() {
        // The cast relies on the manager coming from createApiManager, which returns an
        // APIManager; DebugApiCallback also rebuilds it through that method.
        return (APIManager) super.getApiManager();
    }

    public DaoSession getDAOSession() {
        return mDaoSession;
    }

    @Override
    @Deprecated
    public FontHelper getFontHelper() {
        return mFontHelper;
    }

    private void startDB() {
        SQLiteDatabase db;
        // A null cursor factory means the default one; the writable database is opened
        // synchronously during onCreate.
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(this, DB_NAME, null);
        db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    private void loadExternalLogger() {
        if (!isDebug()) {
            LogHelper.setExternalLogger(new CrashlyticsLogHelper(sApp));
        }
    }

    private void saveTimestampOfLastEntryIntoBackground() {
        PreferencesUtil.setTimestampOfLastEntryIntoBackground();
    }

    // Return true if an auto-logout occurred.
    private boolean performAutoLogoutIfNeeded() {
        // All four conditions must hold: the resource flag is on, a background time has been
        // recorded (0 means none), the elapsed time exceeds the threshold, and an auth token is
        // present. For example, with a 300000 ms threshold, leaving at 1000000 and returning at
        // 1400000 gives 400000 > 300000, so a logout runs.
        if (!getResources().getBoolean(R.bool.auto_logout_background_enabled)) {
            return false;
        }

        long appExitedBackgroundTime = PreferencesUtil.getTimestampOfLastEntryIntoBackground();
        long currentTime = new Date().getTime();
        int backgroundThresholdMilliseconds = getResources().getInteger(R.integer.auto_logout_background_threshold_in_milliseconds);

        if (appExitedBackgroundTime > 0
                && currentTime - appExitedBackgroundTime > backgroundThresholdMilliseconds
                && getApp().getApiManager().getAuthToken() != null) {

            new DeleteAuthLogout(null, true).execute();
            return true;
        }

        return false;
    }

    /**
     * Replaces the inherited mApiManager whenever the debug endpoint changes, so later calls go
     * through a freshly built manager.
     */
    public class DebugApiCallback  implements DebugUtil.ApiDebugCallback {

        @Override
        public void onEndpointUpdated(String endpoint) {
            mApiManager = createApiManager();
        }

        @Override
        public void onEndpointReset() {
            // The endpoint is reset to the server_url resource before the manager is rebuilt.
            DebugUtil.setApiEndpoint(MakeShiftLiveApp.getApp(), getString(R.string.server_url));
            mApiManager = createApiManager();
        }
    }

    /**
     * Supplies the app label and fixed build name and code values to the debug screens.
     */
    private class AppDebugCallback implements DebugUtil.AppInfoDebugCallback{

        @Override
        public String getAppNAme() {
            return String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        }

        @Override
        public String getBuildVersionName() {
            return "2.15.2";
        }

        @Override
        public int getBuildVersionCode() {
            return 1640;
        }
    }

    private class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * The number of activities started but not yet stopped. Android starts the next activity
         * before it stops the previous one, so moving within the app goes 1, 2, 1 and never passes
         * through 0.
         */
        private int mActivitiesStarted = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // do nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // If we are in between Activities, mActivitiesStarted will be 0 so we know
            // that the user has re-entered the app.
            boolean enteredForeground = (mActivitiesStarted == 0);
            mActivitiesStarted++;

            // If auto-logout happened, don't bother to do PIN validation.
            if (enteredForeground && performAutoLogoutIfNeeded()) {
                return;
            }

            // The PIN check runs on every start, not only on return to the foreground. It is
            // skipped in timeclock mode and for PinLockActivity itself, which would otherwise keep
            // launching itself.
            if (PinLockManager.needsPinValidation()
                    && !PreferencesUtil.isInTimeclockMode()
                    && !(activity instanceof PinLockActivity)) {

                Intent intent = new Intent(activity, PinLockActivity.class);
                intent.putExtra("PinLockActivity.INTENT_EXTRA_PIN", PinLockManager.getPin());
                activity.startActivity(intent);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivitiesStarted--;
            boolean backgrounded = (mActivitiesStarted == 0);

            if (backgrounded) {
                // Clearing the PIN forces validation on the next foreground entry, and the saved
                // time feeds performAutoLogoutIfNeeded.
                PinLockManager.setPinEntered(false);

                // Record the time the application went into the background
                saveTimestampOfLastEntryIntoBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // do nothing
        }
    }

    // Registers the app's notification channels.
    private void createNotificationChannels() {
        // The channel ids here are the ids posted notifications must use; only the late channel
        // uses high importance.
        createNotificationChannel(R.string.notification_channel_title_approvals,
                R.string.notification_channel_desc_approvals, "approvals",
                NotificationManager.IMPORTANCE_DEFAULT);

        createNotificationChannel(R.string.notification_channel_title_clock,
                R.string.notification_channel_desc_clock, "clock",
                NotificationManager.IMPORTANCE_DEFAULT);

        createNotificationChannel(R.string.notification_channel_title_late,
                R.string.notification_channel_desc_late, "late",
                NotificationManager.IMPORTANCE_HIGH);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(int titleResId, int descriptionResId,
                                           String channelId, int importance) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, getString(titleResId), importance);
        channel.setDescription(getString(descriptionResId));

        // If no NotificationManager is found, the failure is logged and no channel is created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        } else {
            LogHelper.d(TAG, "Couldn't find notification manager to setup channels");
        }
    }

    public static TermsUtil getTermsUtil() {
        // Built on the first call from the default shared preferences and the external-browser
        // resource flag, then reused; it needs sApp, so it must be called after onCreate has
        // started.
        if(termsUtil == null){
            termsUtil = new TermsUtil(PreferenceManager.getDefaultSharedPreferences(
                    MakeShiftLiveApp.getApp()), sApp.getResources().getBoolean(R.bool.opens_terms_links_in_external_browser));
        }

        return termsUtil;
    }
 }
