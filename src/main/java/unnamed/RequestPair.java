/*
 * Immutable pair of two untyped values, stored as given and never checked.
 */
package unnamed;

public final class RequestPair {
    public final Object first;
    public final Object second;

    public RequestPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
