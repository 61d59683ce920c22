/*
 * Adapters that feed a ParcelFileDescriptor's file descriptor to MediaExtractor and
 * MediaMetadataRetriever. The class also builds a file descriptor loader from the registry's Uri
 * to ParcelFileDescriptor factory and creates a SHA-256 DigestFetcher. Both source setters cast
 * their argument, so callers must pass a ParcelFileDescriptor or get a ClassCastException.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MediaDataFetcherFactory implements ExtractorSourceSetter, RetrieverSourceSetter, ModelLoaderFactory, FetcherFactory {
    /**
     * Always declines any text.
     */
    public boolean canHandleText(CharSequence charSequence) {
        return false;
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        mediaExtractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public ModelLoader buildLoader(LoaderRegistry loaderRegistry) {
        return new FileDescriptorLoader(loaderRegistry.getLoaderFactory(Uri.class, ParcelFileDescriptor.class), 0);
    }

    @Override
    public Object create() {
        // If the platform lacks SHA-256, the error is reported and null is returned, so callers
        // must handle a null fetcher.
        try {
            return new DigestFetcher(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Both scroll callbacks do nothing.
     */
    @Override
    public void onScrollLimit(int i, int i1, int i2, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i1, int i2, int i3) {
    }
}
