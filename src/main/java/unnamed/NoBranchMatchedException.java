package unnamed;

/**
 * A switch met a value none of its branches covers.
 */
public final class NoBranchMatchedException extends RuntimeException {
    public NoBranchMatchedException(int site) {
        super("No branch matched at " + site);
    }
}
