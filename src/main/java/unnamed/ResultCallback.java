/*
 * Single-method callback that delivers a LocationResult holding either locations or an error.
 */
package unnamed;

/**
 * Receives the locations, or the failure, of a location request.
 */
public interface ResultCallback {
    void invoke(LocationResult result);
}
