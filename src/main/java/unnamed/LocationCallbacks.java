/*
 * Requests location updates from the platform, choosing the API by SDK level.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class LocationCallbacks {
    /**
     * Listener registrations kept alive by this class, weakly. requestUpdates hands the listener
     * straight to the platform, which holds it, so it adds none.
     */
    public static final WeakHashMap<Object, WeakReference<Object>> callbacks = new WeakHashMap<>();

    /**
     * Asks the platform for updates from the provider, delivered on the looper's thread.
     */
    public static void requestUpdates(LocationManager manager, String provider, LocationRequest request, LocationListenerAdapter listener, Looper looper) {
        if (Build.VERSION.SDK_INT >= 31) {
            android.location.LocationRequest.Builder builder = new android.location.LocationRequest.Builder(request.intervalMillis)
                    .setQuality(request.quality)
                    .setMaxUpdateDelayMillis(request.maxUpdateDelayMillis);
            // A value of -1 leaves the builder's default minimum interval in place.
            if (request.minUpdateIntervalMillis != -1) {
                builder.setMinUpdateIntervalMillis(request.minUpdateIntervalMillis);
            }
            // Handler::post is used as the executor, so the listener runs on the looper's thread.
            manager.requestLocationUpdates(provider, builder.build(), new Handler(looper)::post, listener);
        } else {
            // Before API 31 only the interval applies. A minimum distance of 0 means updates come
            // even without movement.
            manager.requestLocationUpdates(provider, request.intervalMillis, 0f, listener, looper);
        }
    }
}
