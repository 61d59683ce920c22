/*
 * Carries one outcome of a location request. Each constructor fills one field and nulls the other,
 * so a reader tells success from failure by testing error for null.
 */
package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Either locations from the platform or the error that stopped a request; the other is null.
 */
public final class LocationResult {
    public final List<Location> locations;
    public final Throwable error;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
        this.error = null;
    }

    public LocationResult(Throwable error) {
        this.locations = null;
        this.error = error;
    }
}
