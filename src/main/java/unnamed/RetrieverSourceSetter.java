/*
 * Contract for feeding a data source, passed as a plain Object, into a MediaMetadataRetriever.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

/**
 * Points a MediaMetadataRetriever at a data source.
 */
public interface RetrieverSourceSetter {
    void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj);
}
