/*
 * Pairs a factory with a kind for loading file descriptors.
 */
package unnamed;

/**
 * A model loader of file descriptors over the factory it delegates to.
 */
public final class FileDescriptorLoader implements ModelLoader {
    public final ModelLoaderFactory factory;
    public final int kind;

    public FileDescriptorLoader(ModelLoaderFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }
}
