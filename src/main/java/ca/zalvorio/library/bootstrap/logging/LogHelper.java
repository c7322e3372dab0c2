package ca.zalvorio.library.bootstrap.logging;

import android.util.Log;

import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;

import java.util.Map;

/**
 * <p/>
 * All calls to an external logger, such as Crashlytics, should go through LogHelper.
 * External loggers should be referenced directly only by their implementations of the
 * ExternalLogger interface. LogHelper is given its external logger through the
 * setExternalLogger(externalLoggerInstance) method.
 */
public class LogHelper {

    /**
     * Interface for preparing a bridge to an external logger
     */
    public interface ExternalLogger {

        void e(String tag, String message);

        void e(String tag, String message, Exception e);

        void e(String tag, String message, Map<String, String> additionalParameters);

        void e(String tag, String message, Exception e, Map<String, String> additionalParameters);
    }

    /**
     * A Boolean so that null means the debug flag has not been read yet. Once read, it is cached
     * for the process lifetime.
     */
    private static Boolean sIsDebug;
    /**
     * Shared by all callers. Setting null turns off external reporting.
     */
    private static ExternalLogger sLogger;


    private LogHelper() {
        // Empty private constructor to enforce static-only behaviour
    }

    /**
     * Sets the external logger instance. Errors reported through LogHelper.e(..) are passed to it
     * when the app is not debuggable.
     *
     * @param externalLogger bridge to external logger such as Crashlytics
     */
    public static void setExternalLogger(ExternalLogger externalLogger) {
        sLogger = externalLogger;
    }

    /**
     * Checks whether an external logger has been set through setExternalLogger(..)
     *
     * @return true if external logger is available, false otherwise
     */
    public static boolean isLoggerAvailable() {
        return (sLogger != null);
    }

    private static Boolean isDebug() {
        if (sIsDebug == null) {
            // Needs AbstractBootstrapApp.onCreate() to have run first. Before that, getApp() is
            // null and this throws NullPointerException.
            sIsDebug = AbstractBootstrapApp.getApp().isDebug();
        }
        return sIsDebug;
    }

    /**
     * Calls with a null tag or message are dropped. Debug builds log only to Logcat. Other builds
     * report only to the external logger, and do nothing if none is set.
     */
    public static void e(String tag, String message) {
        if ((tag != null) && (message != null)) {
            if (isDebug()) {
                Log.e(tag, message);
            } else if (isLoggerAvailable()) {
                sLogger.e(tag, message);
            }
        }
    }

    public static void e(String tag, String message, Exception e) {
        if ((tag != null) && (message != null)) {
            if (isDebug()) {
                Log.e(tag, message);
                // Logs only the exception's toString() with no stack trace. A null exception is
                // logged as "null".
                Log.e(tag, String.valueOf(e));
            } else if (isLoggerAvailable()) {
                sLogger.e(tag, message, e);
            }
        }
    }

    public static void e(String tag, String message, Map<String, String> additionalParameters) {
        if ((tag != null) && (message != null)) {
            if (isDebug()) {
                Log.e(tag, message);
            } else if (isLoggerAvailable()) {
                sLogger.e(tag, message, additionalParameters);
            }
        }
    }

    public static void e(String tag, String message, Exception e,
                         Map<String, String> additionalParameters) {
        if ((tag != null) && (message != null)) {
            if (isDebug()) {
                // In debug builds the exception and the parameters are not printed.
                Log.e(tag, message);
            } else if (isLoggerAvailable()) {
                sLogger.e(tag, message, e, additionalParameters);
            }
        }
    }

    /**
     * w, d, v and i log only in debug builds and are never sent to the external logger.
     */
    public static void w(String tag, String message) {
        if (isDebug()) {
            if ((tag != null) && (message != null)) {
                Log.w(tag, message);
            }
        }
    }

    public static void d(String tag, String message) {
        if (isDebug()) {
            if ((tag != null) && (message != null)) {
                Log.d(tag, message);
            }
        }
    }

    public static void v(String tag, String message) {
        if (isDebug()) {
            if ((tag != null) && (message != null)) {
                Log.v(tag, message);
            }
        }
    }

    public static void i(String tag, String message) {
        if (isDebug()) {
            if ((tag != null) && (message != null)) {
                Log.i(tag, message);
            }
        }
    }
}
