/*
 * Logs a handled error with its stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Reports an error that is handled but should not go unseen.
 */
public final class ErrorReporter {
    public static void report(Throwable throwable) {
        // The message is logged at error level under the tag "ErrorReporter".
        Log.e("ErrorReporter", "Reported error", throwable);
    }
}
