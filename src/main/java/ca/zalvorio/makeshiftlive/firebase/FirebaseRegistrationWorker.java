package ca.zalvorio.makeshiftlive.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Registers the FCM token with the backend once, and remembers the registered token so the same
 * one is not sent again.
 */
public class FirebaseRegistrationWorker extends ListenableWorker {
    public static final String FCM_TOKEN_REGISTERED = "FCM_TOKEN_REGISTERED";
    private static final String WORKMANAGER_TAG = "WORKMANAGER_TAG.firebasepush";
    private static final String FCM_TOKEN = "FCM_TOKEN";
    private static final String FCM_PREFS_NAME = "FCM_PREFERNCES";
    private static final String FCM_OS_VERSION_KEY = "FCM_OS_VERSION_KEY";

    public FirebaseRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        String fcmToken = getInputData().getString(FCM_TOKEN);
        String registeredFCMToken = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getString(FCM_TOKEN_REGISTERED, null);
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {

            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {
                // Without a token there is nothing to register, so the work fails rather than
                // retrying.
                if(fcmToken == null) {
                    completer.set(Result.failure());
                    return "failed";
                }

                // A token that is already registered finishes at once with no network call.
                if(fcmToken.equals(registeredFCMToken)) {
                    completer.set(Result.success());
                    return "already set";
                }

                // Registration is only tried when Play Services reports SUCCESS; register adds a
                // further check that the user is logged in.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
                    register(completer, fcmToken);
                    LogHelper.d(FirebaseRegistrationWorker.this.getClass().getName() ,"Registering device token with our backend attempt #" + getRunAttemptCount() + "...");
                } else {
                    completer.set(Result.failure());
                }

                // The returned object is only a debug label for the future; the result comes from
                // the completer.
                return "running";
            }
        });
    }

    /**
     * The token must not be null, because equals is called on it.
     */
    public static void startWorker(Context context, String token) {
        // Runs before the comparison: after an OS change it clears the registered token, so the
        // same token is registered again.
        checkOSVersion();
        String registeredFCMToken = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getString(FCM_TOKEN_REGISTERED, null);
        if(token.equals(registeredFCMToken)) {
            return;
        }
        // Clears the stored registration so a worker running later cannot treat the old token as
        // already registered.
        clearGCMPreferences();
        Data input = new Data.Builder().putString(FCM_TOKEN, token).build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(FirebaseRegistrationWorker.class)
                .setInputData(input)
                .setConstraints(constraints)
                .build();

        // REPLACE keeps at most one pending registration, and the newest token wins.
        WorkManager.getInstance(context).enqueueUniqueWork(WORKMANAGER_TAG, ExistingWorkPolicy.REPLACE, work);
    }

    private static void checkOSVersion() {
        // The default is the current SDK, so the first run does not count as a change.
        if(getGCMPreferences().getInt(FCM_OS_VERSION_KEY, Build.VERSION.SDK_INT) != Build.VERSION.SDK_INT) {
            clearGCMPreferences();
        }
        // Written after the clear, which also wipes this file, so the current version is always
        // stored.
        getGCMPreferences().edit().putInt(FCM_OS_VERSION_KEY, Build.VERSION.SDK_INT).commit();
    }

    private static void clearGCMPreferences() {
        getGCMPreferences().edit().clear().commit();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());
        // A null value removes the key, so later reads get the null default.
        sharedPreferences.edit().putString(FCM_TOKEN_REGISTERED, null).commit();
        sharedPreferences.edit().putBoolean("PLAY_SERVICES_REQUESTED_KEY", false).commit();
    }

    private void register(CallbackToFutureAdapter.Completer<Result> completer, String fcmToken) {
        if(MakeShiftLiveApp.getApp().getApiManager().isLoggedIn()) {
            new GCMRegisterDevice(fcmToken, completer).execute();
        } else {
            completer.set(Result.failure());
        }
    }

    private static SharedPreferences getGCMPreferences() {
        return MakeShiftLiveApp.getApp().getSharedPreferences(FCM_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private class GCMRegisterDevice extends RegisterDevice {
        private final CallbackToFutureAdapter.Completer<Result> mCompleter;

        public GCMRegisterDevice(String deviceToken,CallbackToFutureAdapter.Completer<Result> completer) {
            super(deviceToken);
            mCompleter = completer;
        }

        @Override
        protected void onSuccess() {
            // Committed before the work completes, so a run that starts next sees the
            // registration.
            PreferenceManager
                    .getDefaultSharedPreferences(MakeShiftLiveApp.getApp())
                    .edit().putString(FirebaseRegistrationWorker.FCM_TOKEN_REGISTERED, mDeviceToken)
                    .commit();
            mCompleter.set(Result.success());
        }

        @Override
        protected boolean onNoNetworkAvailable() {
            // Returning true marks the no-network case as handled; WorkManager retries with
            // backoff.
            mCompleter.set(Result.retry());
            return true;
        }

        @Override
        protected void onError(String message, int statusCode) {
            super.onError(message, statusCode);
            mCompleter.set(Result.retry());
        }
    }
}
