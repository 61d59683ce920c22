/*
 * Declares how a data source is attached to a MediaExtractor.
 */
package unnamed;

import android.media.MediaExtractor;

import java.io.IOException;

/**
 * Points a MediaExtractor at a data source.
 */
public interface ExtractorSourceSetter {
    void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException;
}
