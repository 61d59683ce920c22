/*
 * Picks a location provider for a requested accuracy.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

public final class LocationProviderResolver {
    /**
     * The first enabled provider in the order that fits the accuracy: GPS then network for the
     * finest, network then GPS for the rest. Null when neither is enabled.
     */
    public static String resolveProvider(LocationAccuracy accuracy, Context context, LocationManager manager) {
        // Only High puts GPS first.
        String[] order = accuracy == LocationAccuracy.High
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : order) {
            // The first enabled provider wins. For example, Balanced with only GPS enabled skips
            // the network provider and answers GPS.
            if (manager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }
}
