/*
 * Passes platform location callbacks on to the request's callback.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import java.util.Collections;

/**
 * The listener registered with the platform: hands each location to the request's callback.
 */
public final class LocationListenerAdapter implements LocationListener {
    /** The request spec and its ResultCallback. */
    public final RequestPair request;

    public LocationListenerAdapter(RequestPair request) {
        this.request = request;
    }

    @Override
    public void onLocationChanged(Location location) {
        ((ResultCallback) request.second).invoke(new LocationResult(Collections.singletonList(location)));
    }
}
