package unnamed;

/**
 * A source of native libraries, handed in by the caller that loads them.
 */
public interface LibraryUnit {
}
