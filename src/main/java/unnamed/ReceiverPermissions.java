/*
 * Makes a permission name from the app's package plus a fixed suffix. For package a.b it gives
 * a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, so each app's name is its own.
 */
package unnamed;

import android.content.Context;

public final class ReceiverPermissions {
    /**
     * Below API 33: the app's own permission a broadcaster must hold, so that only the app and the
     * system reach the receiver.
     */
    public static String get(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
