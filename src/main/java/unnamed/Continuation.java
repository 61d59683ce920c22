/*
 * Declares how a suspended caller receives its outcome.
 */
package unnamed;

/**
 * A waiting caller, resumed with a value or a Failure.
 */
public interface Continuation {
    void resumeWith(Object result);
}
