/*
 * Sends messages to the Android log at info, debug or error level under one fixed tag, or through
 * Tagged under a tag the caller picks. Several throwable methods are aliases that all end in the
 * same error call.
 */
package logging;

import android.util.Log;

/**
 * The app's log: formats its message like String.format and writes it to the Android log under
 * one tag (or the tag given to tag()).
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Zalroria";

    private Logger() {
    }

    public static Tagged tag(String tagName) {
        return new Tagged(tagName);
    }

    public static void log(String message, Object... args) {
        Log.i(DEFAULT_TAG, format(message, args));
    }

    public static void log(Throwable throwable) {
        error(throwable);
    }

    public static void debug(String message, Object... args) {
        Log.d(DEFAULT_TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(DEFAULT_TAG, format(message, args));
    }

    public static void error(Throwable throwable) {
        // String.valueOf keeps a throwable with no message loggable, writing the text null.
        Log.e(DEFAULT_TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }

    public static void logThrowable(Throwable throwable) {
        error(throwable);
    }

    public static void logThrowableWithMessage(Throwable throwable, String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message), throwable);
    }

    private static String format(String message, Object... args) {
        // Without args the message goes out untouched, so a lone % is harmless; with args it must
        // be a valid format or String.format throws, e.g. log("%d items", "x").
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /** Writes under its own tag. */
    public static final class Tagged {
        private final String tagName;

        private Tagged(String tagName) {
            this.tagName = tagName;
        }

        public void error(String message, Object... args) {
            Log.e(tagName, format(message, args));
        }
    }
}
