/*
 * Checks MediaDataFetcherFactory and MediaSource under Robolectric. The first test registers a
 * track and a title with the extractor and retriever shadows for the DataSource of one file
 * descriptor, so the asserts match only if the factory points both at that descriptor. Other tests
 * check that buildLoader wraps the factory the registry gives for Uri to ParcelFileDescriptor, and
 * that create yields a SHA-256 DigestFetcher or null. They also check how MediaSource derives its
 * uri, scale, locality and strategy, and how instances compare.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.turanjo.rider.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    Application app = RuntimeEnvironment.getApplication();
    MediaDataFetcherFactory factory = new MediaDataFetcherFactory();

    @Test
    public void pointsExtractorAndRetrieverAtDescriptor() throws IOException {
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Gives the file some content so that a descriptor can be opened on it. The shadows
            // answer from what is registered for that descriptor.
            out.write(new byte[] {0, 0, 0, 24});
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        DataSource source = DataSource.toDataSource(pfd.getFileDescriptor());
        ShadowMediaExtractor.addTrack(source, new MediaFormat(), new byte[0]);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "clip");

        MediaExtractor extractor = new MediaExtractor();
        factory.setExtractorSource(extractor, pfd);
        assertEquals(1, extractor.getTrackCount());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        factory.setRetrieverSource(retriever, pfd);
        assertEquals("clip", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
    }

    @Test
    public void buildsDescriptorLoader() {
        ModelLoaderFactory fds = r -> null;
        // Answers the factory only for the Uri to ParcelFileDescriptor pair, so assertSame shows
        // that buildLoader asked for exactly that pair.
        LoaderRegistry registry = (m, d) -> m == Uri.class && d == ParcelFileDescriptor.class ? fds : null;
        assertSame(fds, ((FileDescriptorLoader) factory.buildLoader(registry)).factory);
    }

    @Test
    public void createsSha256Digest() {
        assertEquals("SHA-256", ((DigestFetcher) factory.create()).digest.getAlgorithm());
        // Without any provider of SHA-256 the error is reported and null returned.
        Provider[] all = Security.getProviders();
        List<Integer> removed = new ArrayList<>();
        try {
            for (int i = 0; i < all.length; i++) {
                // Every provider offering SHA-256 is removed and its index in the original array
                // recorded. create must then return null and report through the ErrorReporter log
                // tag.
                if (all[i].getService("MessageDigest", "SHA-256") != null) {
                    Security.removeProvider(all[i].getName());
                    removed.add(i);
                }
            }
            assertNull(factory.create());
            assertFalse(ShadowLog.getLogsForTag("ErrorReporter").isEmpty());
        } finally {
            // insertProviderAt counts from 1, so index i goes back at position i + 1, and
            // ascending order restores each slot. With P0, P1, P2 and P0, P2 removed, P0 at 1
            // gives P0, P1, then P2 at 3 gives P0, P1, P2.
            for (int i : removed) {
                Security.insertProviderAt(all[i], i + 1);
            }
        }
    }

    @Test
    public void describesSource() {
        MediaSource remote = new MediaSource(app, "https://example.com/a.png", 2.0, 1.5, MediaStrategy.RELOAD);
        assertFalse(remote.isLocal);
        assertEquals(Uri.parse("https://example.com/a.png"), remote.uri);
        // The arguments 2.0 and 1.5 come out as a scale of 3.0.
        assertEquals(3.0, remote.scale, 0.0);

        MediaSource local = new MediaSource(app, "layout/m3_navigation_menu_subheader", MediaStrategy.RELOAD, 0);
        assertTrue(local.isLocal);
        // A type/name string that names an app resource becomes an android.resource uri built from
        // the package and the resource id.
        assertEquals(Uri.parse("android.resource://com.turanjo.rider/" + R.layout.m3_navigation_menu_subheader), local.uri);
        assertEquals(MediaStrategy.RELOAD, local.strategy);
        // A name that matches no resource gives Uri.EMPTY instead of throwing.
        assertEquals(Uri.EMPTY, new MediaSource(app, "no_such_image", MediaStrategy.RELOAD, 0).uri);
        MediaSource none = new MediaSource(app, null, MediaStrategy.RELOAD, 16);
        assertTrue(none.isLocal);
        assertEquals(Uri.EMPTY, none.uri);
        // A null source counts as local with an empty uri, and its strategy becomes DEFAULT even
        // though RELOAD was passed.
        assertEquals(MediaStrategy.DEFAULT, none.strategy);
    }

    @Test
    public void equality() {
        MediaSource nan = new MediaSource(app, "a", Double.NaN, 1, MediaStrategy.DEFAULT);
        // Equality treats NaN scales as equal and 0.0 as different from -0.0, the reverse of == on
        // doubles. hashCode agrees for the NaN pair, and strategy takes part in equality.
        assertEquals(nan, new MediaSource(app, "a", Double.NaN, 1, MediaStrategy.DEFAULT));
        assertEquals(nan.hashCode(), new MediaSource(app, "a", Double.NaN, 1, MediaStrategy.DEFAULT).hashCode());
        assertNotEquals(new MediaSource(app, "a", 0.0, 1, MediaStrategy.DEFAULT), new MediaSource(app, "a", -0.0, 1, MediaStrategy.DEFAULT));
        assertNotEquals(nan, new MediaSource(app, "a", Double.NaN, 1, MediaStrategy.RELOAD));
    }
}
