/*
 * Argument guard that accepts zero and positive values. checkValue(-5, "x") throws an
 * IllegalArgumentException reading "x must be >= 0, was -5".
 */
package unnamed;

public final class ValueChecks {
    /**
     * Rejects a negative value, naming it in the message.
     */
    public static void checkValue(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must be >= 0, was " + value);
        }
    }
}
