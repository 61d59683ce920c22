/*
 * Contract for making a ModelLoader, given a registry to look up delegates.
 */
package unnamed;

/**
 * Builds a model loader, taking any loaders it delegates to from the registry.
 */
public interface ModelLoaderFactory {
    ModelLoader buildLoader(LoaderRegistry loaderRegistry);
}
