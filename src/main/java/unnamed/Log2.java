/*
 * Sends reports of unexpected nulls to Android's error log under the tag Log2.
 */
package unnamed;

import android.util.Log;

public final class Log2 {
    /** Logs a value that was required but found null. */
    public static void reportNull(String message) {
        Log.e("Log2", message);
    }
}
