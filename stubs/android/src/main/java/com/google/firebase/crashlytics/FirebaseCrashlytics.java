package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which needs an initialised FirebaseApp and Google's crash
 * servers, neither of which the host has. It takes what the app reports and sends nothing.
 * Only the members the app calls are here.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void setUserId(String identifier) {
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }

    public void setCustomKey(String key, String value) {
    }
}
