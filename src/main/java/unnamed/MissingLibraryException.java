package unnamed;

/**
 * A native library failed to load because files it needs are missing.
 */
public class MissingLibraryException extends UnsatisfiedLinkError {
}
