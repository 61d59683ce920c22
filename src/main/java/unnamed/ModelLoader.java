package unnamed;

/**
 * A loader that a ModelLoaderFactory builds.
 */
public interface ModelLoader {
}
