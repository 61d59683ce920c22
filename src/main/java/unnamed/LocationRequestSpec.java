/*
 * Immutable holder of a caller's location wishes. The constructor stores the accuracy and the two
 * java.time Durations unchanged, with no null or range checks, so readers must handle whatever was
 * passed.
 */
package unnamed;

import java.time.Duration;

/**
 * What a caller asks for: the accuracy, how often to update, and how long updates may be batched.
 * An interval of ChronoUnit.FOREVER's duration (or any of Long.MAX_VALUE ms or more) is infinite.
 */
public final class LocationRequestSpec {
    public final LocationAccuracy accuracy;
    public final Duration interval;
    public final Duration maxUpdateDelay;

    public LocationRequestSpec(LocationAccuracy accuracy, Duration interval, Duration maxUpdateDelay) {
        this.accuracy = accuracy;
        this.interval = interval;
        this.maxUpdateDelay = maxUpdateDelay;
    }
}
