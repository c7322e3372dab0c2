/*
 * Login screen built on the shared login activity: it starts password login, password reset and
 * token login, and reacts to their results through Otto @Subscribe methods. The server calls post
 * their events to the EventBridge owned by mActivityLifecycle, so every lifecycle callback must be
 * forwarded to it. When the activity is created, autoLogin either opens MainActivity at once,
 * fetches the profile first, or shows onboarding. After a login, onLoginSuccess starts GetProfile,
 * and only the resulting ProfileSuccess opens MainActivity and finishes this screen. Wrong-app,
 * unsubscribed and version-lockout failures each settle the form's callbacks and then show a
 * dialog.
 */
package ca.zalvorio.makeshiftlive.authentication;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.core.GetProfile;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

public class LoginActivity extends ca.zalvorio.makeshiftcommon.LoginActivity implements EventBridge.LifeCycleState {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Each lifecycle override calls it after super; it supplies the bridge handed to every server
     * call here and answers allowsUIChanges.
     */
    protected BaseActivity.ActivityLifecycle mActivityLifecycle = new BaseActivity.ActivityLifecycle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so any views the base class inflates get the
        // no-action-bar style.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        // The bridge must exist before super.onCreate, which handles a deep link through it.
        mActivityLifecycle.onCreate(this);
        super.onCreate(savedInstanceState);

        autoLogin();
    }

    @Override
    public String getBaseUrl() {
        return MakeShiftLiveApp.getApp().getApiManager().getBaseURL();
    }

    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name_header);
    }

    @Override
    public String getAppVersion() {
        return MakeShiftLiveApp.getApp().getAppVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityLifecycle.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityLifecycle.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityLifecycle.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivityLifecycle.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivityLifecycle.onDestroy(this);
    }

    @Override
    public boolean allowsUIChanges() {
        return mActivityLifecycle.allowsUIChanges();
    }

    @Override
    public void login(String username, String password) {
        // PostAuth posts LoginSuccessEvent on success, or a GenericError, OnWrongAppAuthFail or
        // OnUnsubscribedAuthFail event, all handled by the subscribers below.
        new PostAuth(mActivityLifecycle.getEventBridge(), username, password).execute();
    }

    @Override
    public void forgotPassword(String email) {
        new PostForgotPassword(mActivityLifecycle.getEventBridge(), email).execute();
    }

    @Override
    public void loggedInWithToken(String authToken, String providerName) {
        // The token is set on the live API manager for this session and stored encrypted for later
        // launches. The autoLogin that follows in onCreate then takes its logged-in path.
        MakeShiftLiveApp.getApp().getApiManager().setAuthToken(authToken);
        AuthTokenStore.encryptAndStoreAuthToken(authToken);
    }

    @Override
    public void handleOpenIdLoginError(int errorCode, String errorJson, String providerName) {
        LogHelper.d(TAG, "handleOpenIdLoginError() called with: errorCode = [" + errorCode + "], errorJson = [" + errorJson + "], provider = [" + providerName + "]");
        // This PostAuth is never executed; it only runs the OpenID error JSON and status code
        // through its error handling, with this activity's bridge receiving the outcome.
        PostAuth auth = new PostAuth(mActivityLifecycle.getEventBridge());
        auth.handleErrors(errorJson, errorCode);
    }

    @Override
    public DeeplinkHandler getDeeplinkHandler() {
        return DeeplinkHandler.ON_CREATE;
    }

    private void startOnboardingIfNeeded() {
        if (!needsOnboarding()) {
            return;
        }

        final Intent intent = new Intent(this, OnboardingActivity.class);
        startActivity(intent);
    }

    /**
     * True only when onboarding is enabled in resources and not yet completed; for example enabled
     * with completed false gives true, while completed true gives false whatever the resource
     * says.
     */
    private boolean needsOnboarding() {
        final boolean onboardingEnabled = getResources().getBoolean(R.bool.onboarding_enabled);
        final boolean onboardingCompleted = PreferencesUtil.isOnboardingCompleted();

        return onboardingEnabled && !onboardingCompleted;
    }

    /**
     * The logged-in check uses the token held by the API manager, which loggedInWithToken may
     * already have set during super.onCreate. When not logged in, the login form simply stays up,
     * with onboarding started on top of it if needed.
     */
    private void autoLogin() {
        if (MakeShiftLiveApp.getApp().getApiManager().isLoggedIn()) {
           // A logged-in user is marked as onboarded, so onboarding is not offered to them later.
           PreferencesUtil.setOnboardingCompleted();

            // get the authenticated user and display profile
            User user = UserAbstract.getAuthenticatedUser();

            if (user == null) {
                // request for this user profile
                onLoginSuccess(null);
            } else {
                // set logged in user id
                FirebaseCrashlytics.getInstance().setUserId("" + user.getId());

                // request for this user profile
                new GetProfile(null).execute();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        } else {
            startOnboardingIfNeeded();
        }
    }

    @Subscribe
    public void onLoginSuccess(Events.LoginSuccessEvent event) {
        // The profile fetch is the second step of every login; MainActivity is opened only once
        // its ProfileSuccess event arrives.
        new GetProfile(mActivityLifecycle.getEventBridge()).execute();
    }

    @Subscribe
    public void onForgetPasswordSuccess(Events.ForgetPasswordRequestSuccess event) {
        // The base form's pending reset request is settled before the confirmation dialog appears.
        forgotPasswordCallback.success();

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(R.string.request_reset_password_success)
                .setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    @Subscribe
    public void onError(Events.GenericError event) {
        if (event.mError != null) {
            loginCallback.fail(event.mError);
        } else {
            loginCallback.fail(getString(R.string.generic_error_message));
        }
    }

    @Subscribe
    public void onForgetPasswordError(Events.ForgetPasswordRequestError event) {
        if (event.mError != null) {
            forgotPasswordCallback.fail(event.mError);
        } else {
            forgotPasswordCallback.fail(getString(R.string.forgot_password_error));
        }
    }

    @Subscribe
    public void profileLoaded(Events.ProfileSuccess event) {
        // A ProfileSuccess with no stored authenticated user leaves the activity open and only
        // logs the problem.
        User user = UserAbstract.getAuthenticatedUser();
        if (user != null) {
            FirebaseCrashlytics.getInstance().setUserId("" + user.getId());
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("MainActivity.INTENT_KEY_PROFILE_REQUESTED", true);
            startActivity(intent);
            finish();
        } else {
            LogHelper.e(TAG, "No authenticated user after Profile Success");
        }
    }

    @Subscribe
    public void onUnsubscribed(Events.OnUnsubscribedAuthFail event) {
        // The pending login ends without an error text because the dialog below shows the server's
        // message instead.
        loginCallback.fail(null);

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(event.mMessage);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.send_email, new UnsubscribedEmailClickListener(event.mEmail));
        builder.create().show();
    }

    @Subscribe
    public void onWrongApp(Events.OnWrongAppAuthFail event) {
        // Both callbacks are marked successful so whichever request is pending ends without an
        // error message. If the other app is installed, the button launches it; otherwise it opens
        // the server's URL, with the store page as a fallback.
        loginCallback.success();
        forgotPasswordCallback.success();


        Intent intent;
        Intent fallbackIntent = null;
        String positiveButtonText = getString(R.string.get_makeshift, event.mAppName);
        if (Util.appInstalled(event.mAppId)) {
            intent = getPackageManager().getLaunchIntentForPackage(event.mAppId);
            positiveButtonText = getString(R.string.launch_makeshift, event.mAppName);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.mUrl));
            // The store page is used when nothing can open the server's link.
            fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + event.mAppId));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(event.mMessage);
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(positiveButtonText, new WrongAppClickListener(intent, fallbackIntent));
        builder.create().show();
    }

    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        // Both requests end without a message, and the lockout dialog built from the response JSON
        // is shown instead.
        loginCallback.fail(null); //no error
        forgotPasswordCallback.fail(null); //no error

        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }

    /**
     * Holds the intent to start and an optional fallback, which is non-null only when the other
     * app is not installed. If no activity handles the first intent and there is no fallback, the
     * ActivityNotFoundException is rethrown; after a successful launch the login screen finishes.
     */
    private class WrongAppClickListener implements DialogInterface.OnClickListener {

        Intent mIntent;
        Intent mFallbackIntent;

        public WrongAppClickListener(final Intent intent, final Intent fallbackIntent) {
            mIntent = intent;
            mFallbackIntent = fallbackIntent;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // Opens the other app or its store page
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                if (mFallbackIntent == null) {
                    throw e;
                }
                startActivity(mFallbackIntent);
            }
            finish();
        }
    }

    /**
     * Builds a send intent addressed to the email the server returned with the unsubscribed
     * failure and shows it through a chooser, so the user picks which app sends it.
     */
    private class UnsubscribedEmailClickListener implements DialogInterface.OnClickListener {

        private String[] mRecipients;

        public UnsubscribedEmailClickListener(String email) {
            mRecipients = new String[]{email};
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, mRecipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.live_moreinfo_email_title));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.live_moreinfo_email_body));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
    }

    @Override
    public String getDeviceType() {
        return "android";
    }

    @Override
    public boolean showProgress() {
        return true;
    }
}
