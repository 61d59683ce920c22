/*
 * Immutable ModelLoader that only keeps the Context and the int kind it was constructed with.
 */
package unnamed;

import android.content.Context;

/**
 * A model loader of raw resources, with the kind it was built as.
 */
public final class RawResourceModelLoader implements ModelLoader {
    public final Context context;
    public final int kind;

    public RawResourceModelLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
