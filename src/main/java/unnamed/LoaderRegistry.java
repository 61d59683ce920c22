/*
 * Declares how a loader factory is found for a class pair.
 */
package unnamed;

/**
 * Gives the factory registered for a model class and a data class. The caller hands it in.
 */
public interface LoaderRegistry {
    ModelLoaderFactory getLoaderFactory(Class modelClass, Class dataClass);
}
