/*
 * Registers a broadcast receiver with the flag that keeps it from being exported to other apps.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class Context_RegisterCompat {
    /**
     * API 33 and up: registers the receiver for the app and the system only, with the export flag
     * a runtime-registered receiver must give.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
