/*
 * Pairs a context with the factory a model loader uses, and adds no behaviour of its own.
 */
package unnamed;

import android.content.Context;

/**
 * A model loader over a context and the factory it delegates to.
 */
public final class AssetModelLoader implements ModelLoader {
    public final Context context;
    public final ModelLoaderFactory factory;

    public AssetModelLoader(Context context, ModelLoaderFactory factory) {
        this.context = context;
        this.factory = factory;
    }
}
