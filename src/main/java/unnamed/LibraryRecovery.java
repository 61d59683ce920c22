/*
 * Declares recovery from a failed native library load.
 */
package unnamed;

/**
 * Tries to recover from a native library that failed to load; true when loading may be retried.
 */
public interface LibraryRecovery {
    boolean recoverFromDataAppFailure(UnsatisfiedLinkError unsatisfiedLinkError, LibraryUnit[] libraryUnitArr);
}
