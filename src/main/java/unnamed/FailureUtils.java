/*
 * Gets the exception out of a result that may be a Failure.
 */
package unnamed;

public final class FailureUtils {
    /**
     * The exception of a Failure, null for any other value.
     */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
