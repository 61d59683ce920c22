/*
 * Converts a Duration to milliseconds without overflowing.
 */
package unnamed;

import java.time.Duration;

public final class DurationUtils {
    /**
     * toMillis would throw ArithmeticException above Long.MAX_VALUE milliseconds, so such
     * durations are capped first.
     */
    private static final Duration INFINITE = Duration.ofMillis(Long.MAX_VALUE);

    /**
     * Whole milliseconds of the duration; Long.MAX_VALUE for one too long to count, which is
     * what an infinite duration is.
     */
    public static long toMillis(Duration duration) {
        return duration.compareTo(INFINITE) >= 0 ? Long.MAX_VALUE : duration.toMillis();
    }
}
