/*
 * Declares the life cycle of a location update source.
 */
package unnamed;

/**
 * A source of location updates for one request at a time.
 */
public interface LocationProvider {
    boolean isActive();

    boolean hasPassiveRequest();

    /**
     * Starts updates for the request; true when a platform listener is attached now.
     */
    boolean start(LocationRequestSpec requests, ResultCallback callback);

    void stop();
}
