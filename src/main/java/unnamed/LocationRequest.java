/*
 * Immutable holder of the four values for a platform location request. The constructor stores each
 * argument as given, in milliseconds where named so, and does no range or sentinel checks of its
 * own.
 */
package unnamed;

/**
 * A checked request for the platform. A minUpdateIntervalMillis of -1 means "same as the
 * interval".
 */
public final class LocationRequest {
    public final long intervalMillis;
    public final int quality;
    public final long minUpdateIntervalMillis;
    public final long maxUpdateDelayMillis;

    public LocationRequest(long intervalMillis, int quality, long minUpdateIntervalMillis, long maxUpdateDelayMillis) {
        this.intervalMillis = intervalMillis;
        this.quality = quality;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
    }
}
