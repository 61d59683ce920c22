/*
 * Lists location accuracy levels.
 */
package unnamed;

/**
 * Requested accuracy, finest first; the order maps to the platform's request qualities.
 */
public enum LocationAccuracy {
    High, Balanced, Low, Lowest
}
