/*
 * Immutable description of a media item: the raw source string, a resolved Uri, whether it is
 * local, a load strategy and a combined scale. A source with a URI scheme is used as parsed. A
 * source without one, or one that makes Uri.parse throw NullPointerException, is resolved as a
 * local resource through ResourceUris. equals and hashCode cover all five fields, so instances can
 * key maps.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

public final class MediaSource {
    public final boolean isLocal;
    public final String source;
    public final MediaStrategy strategy;
    public final Uri uri;
    public final double scale;

    public MediaSource(Context context, String source, double scale, double scaleFactor, MediaStrategy strategy) {
        // These calls throw NullPointerException at once when context or strategy is null.
        context.getClass();
        strategy.getClass();
        this.source = source;
        this.strategy = strategy;
        Uri parse;
        boolean local;
        try {
            parse = Uri.parse(source);
            // A string such as "icon" has no scheme and goes to local resolution, while one
            // starting "content:" keeps its parsed Uri with isLocal false.
            if (parse.getScheme() != null) {
                local = false;
            } else {
                // No scheme: treat the source as a local resource name
                local = true;
                parse = ResourceUris.resolve(context, source);
            }
        } catch (NullPointerException unused) {
            local = true;
            parse = ResourceUris.resolve(context, this.source);
        }
        this.isLocal = local;
        this.uri = parse;
        // Stores the product of the two factors, for example 2.0 and 1.5 give 3.0.
        this.scale = scale * scaleFactor;
    }

    /**
     * Scale is always 0 here. When bit 16 of flags is set, DEFAULT replaces the given strategy.
     */
    public MediaSource(Context context, String source, MediaStrategy strategy, int flags) {
        // For example, flags 17 has bit 16 set, so DEFAULT is used, while flags 1 keeps the given
        // strategy.
        this(context, source, 0.0d, 0.0d, (flags & 16) != 0 ? MediaStrategy.DEFAULT : strategy);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Scale is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
            // consistent with the boxed Double that Objects.hash uses.
            return (obj != null && MediaSource.class.equals(obj.getClass())) && (Double.compare(((MediaSource) obj).scale, scale) == 0) && (isLocal == ((MediaSource) obj).isLocal) && Objects.equals(uri, ((MediaSource) obj).uri) && Objects.equals(source, ((MediaSource) obj).source) && (strategy == ((MediaSource) obj).strategy);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(uri, source, scale, isLocal, strategy);
    }
}
