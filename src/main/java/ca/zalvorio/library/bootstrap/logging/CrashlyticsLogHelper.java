/*
 * Sends LogHelper error reports to Firebase Crashlytics. Each overload gets the shared Crashlytics
 * instance and records a non-fatal exception. When no exception is given, one is built from the
 * message. Overloads taking a map copy every entry into Crashlytics custom keys before recording,
 * and do not write the tag and message log line. The Application argument is not used.
 */
package ca.zalvorio.library.bootstrap.logging;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

public final class CrashlyticsLogHelper implements LogHelper.ExternalLogger {

    @SuppressWarnings("unused")
    public CrashlyticsLogHelper(Application application) {
        // No-op
    }

    @Override
    public void e(String tag, String message) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // Tag and message go into the log that is sent with the next recorded report.
        crashlytics.log(tag + " " + message);
        crashlytics.recordException(new Exception(message));
    }

    @Override
    public void e(String tag, String message, Exception e) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        crashlytics.log(tag + " " + message);
        // A null exception is replaced by one carrying the message, so a report is still recorded.
        crashlytics.recordException(e == null ? new Exception(message) : e);
    }

    @Override
    public void e(String tag, String message, Map<String, String> additionalParameters) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // A null map is skipped. Custom keys stay set for later reports until they are
        // overwritten.
        if (additionalParameters != null) {
            for (Map.Entry<String, String> entry : additionalParameters.entrySet()) {
                crashlytics.setCustomKey(entry.getKey(), entry.getValue());
            }
        }

        crashlytics.recordException(new Exception(message));
    }

    @Override
    public void e(String tag, String message, Exception e, Map<String, String> additionalParameters) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (additionalParameters != null) {
            for (Map.Entry<String, String> entry : additionalParameters.entrySet()) {
                crashlytics.setCustomKey(entry.getKey(), entry.getValue());
            }
        }

        crashlytics.recordException(e == null ? new Exception(message) : e);
    }
}
