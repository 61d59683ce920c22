/*
 * Robolectric tests of AppComponentLoader. They cover how buildLoader picks a loader, raw resource
 * streams, recovery after a native library fails to load, the service get returns, and EmojiCompat
 * loading on a worker thread. setUp gives every test a real native library directory holding only
 * libhere.so, so dependency checks see exactly one library present. The doubles record what the
 * loader did to them: Extractable keeps the flags prepare got, and Callback keeps the thread,
 * context and failure, then releases a latch the test waits on.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;

import com.turanjo.rider.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentLoaderTest {
    Application app;
    AppComponentLoader loader;
    File dir;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        loader = new AppComponentLoader(app);
        dir = new File(app.getFilesDir(), "lib");
        dir.mkdirs();
        new File(dir, "libhere.so").createNewFile();
        // Pointing nativeLibraryDir at the new folder is what makes libhere.so count as present
        // and any other dependency as missing.
        app.getApplicationInfo().nativeLibraryDir = dir.getPath();
    }

    @Test
    public void buildLoaderByKind() {
        ModelLoaderFactory assets = r -> null;
        // Answers the assets factory only for the Integer to AssetFileDescriptor pair; every other
        // lookup gets null.
        LoaderRegistry registry = (m, d) -> m == Integer.class && d == AssetFileDescriptor.class ? assets : null;
        AppComponentLoader two = new AppComponentLoader(app, 2);
        // Built with 2, the loader wraps itself as the factory instead of asking the registry.
        assertSame(two, ((AssetModelLoader) two.buildLoader(registry)).factory);
        // Built with 5, it yields a raw resource model loader.
        assertTrue(new AppComponentLoader(app, 5).buildLoader(registry) instanceof RawResourceModelLoader);
        // The one-argument constructor's loader takes its factory from the registry lookup.
        assertSame(assets, ((AssetModelLoader) loader.buildLoader(registry)).factory);
    }

    @Test
    public void opensAndClosesRawResource() throws IOException {
        assertEquals(InputStream.class, loader.getDataClass());
        // Any raw resource will do: a layout is opened, and at least one byte must be readable.
        InputStream in = (InputStream) loader.loadRawResource(R.layout.m3_navigation_menu_subheader, null, app.getResources());
        assertTrue(in.read(new byte[16]) > 0);
        loader.closeStream(in);
        // After closeStream, the same stream must refuse further reads.
        assertThrows(IllegalStateException.class, () -> in.read());
    }

    static class Flagged extends FlaggedLibrary {
    }

    static class Extractable extends ExtractableLibrary {
        String missing;
        /**
         * Stays -1 until prepare succeeds, so the tests can tell whether prepare was called at
         * all.
         */
        int prepared = -1;

        Extractable(String missing) {
            this.missing = missing;
        }

        @Override
        public LibraryDependency[] getDependencies() {
            // One dependency that always exists and one named by the test; only the latter can be
            // missing.
            return new LibraryDependency[] {new LibraryDependency("libhere.so"), new LibraryDependency(missing)};
        }

        @Override
        public void prepare(int flags) throws IOException {
            // libbad.so stands for a preparation that fails with an IOException.
            if (missing.equals("libbad.so")) {
                throw new IOException("disk");
            }
            prepared = flags;
        }
    }

    @Test
    public void recoversMissingLibraries() {
        Extractable first = new Extractable("libgone.so");
        Extractable second = new Extractable("libgone.so");
        Flagged other = new Flagged();
        // Both Extractables miss libgone.so, yet recovery succeeds after preparing only the first
        // of them.
        assertTrue(loader.recoverFromDataAppFailure(new MissingLibraryException(), new LibraryUnit[] {other, first, second}));
        assertEquals(0, first.prepared);
        assertEquals(-1, second.prepared);
        // On success the flagged library ends with flags 1, while the prepared one has flags 0 and
        // received 0 in prepare.
        assertEquals(1, other.flags);
        assertEquals(0, first.flags);
    }

    @Test
    public void declinesToRecover() {
        Flagged other = new Flagged();
        LibraryUnit[] nothingMissing = {other, new Extractable("libhere.so")};
        // A plain UnsatisfiedLinkError, which is not a MissingLibraryException, is declined.
        assertFalse(loader.recoverFromDataAppFailure(new UnsatisfiedLinkError(), nothingMissing));
        // Declined when every dependency is present.
        assertFalse(loader.recoverFromDataAppFailure(new MissingLibraryException(), nothingMissing));
        // Declined when prepare throws.
        assertFalse(loader.recoverFromDataAppFailure(new MissingLibraryException(), new LibraryUnit[] {other, new Extractable("libbad.so")}));
        // A library directory that doesn't exist, with no extractable unit, is declined too.
        app.getApplicationInfo().nativeLibraryDir = new File(dir, "none").getPath();
        assertFalse(loader.recoverFromDataAppFailure(new MissingLibraryException(), new LibraryUnit[] {other}));
        // None of the declined attempts changed the flagged library's flags.
        assertEquals(0, other.flags);
    }

    @Test
    public void handsOutConnectivityManager() {
        // get must return the very instance that the app's system service lookup gives.
        assertSame(app.getSystemService(ConnectivityManager.class), loader.get());
    }

    static class Callback implements EmojiInitCallback {
        /**
         * Counted down once per load, whether it succeeds or fails, so await shows the test that
         * the work has ended.
         */
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException toThrow;
        String thread;
        Context context;
        Throwable failure;

        @Override
        public void load(Context context) {
            thread = Thread.currentThread().getName();
            this.context = context;
            // Throwing here stands for a failed load, which must reach onFailed.
            if (toThrow != null) {
                throw toThrow;
            }
            done.countDown();
        }

        @Override
        public void onFailed(Throwable throwable) {
            failure = throwable;
            done.countDown();
        }
    }

    @Test
    public void loadsEmojiCompatOnWorker() throws InterruptedException {
        Callback ok = new Callback();
        new AppComponentLoader(app, 0).initializeEmojiCompat(ok);
        assertTrue(ok.done.await(5, TimeUnit.SECONDS));
        // The load must run on a thread named EmojiCompatInitializer and receive the application
        // itself as its context.
        assertEquals("EmojiCompatInitializer", ok.thread);
        assertSame(app, ok.context);
        assertNull(ok.failure);

        Callback bad = new Callback();
        bad.toThrow = new IllegalStateException("no font");
        loader.initializeEmojiCompat(bad);
        assertTrue(bad.done.await(5, TimeUnit.SECONDS));
        // The exception thrown by load reaches onFailed unchanged.
        assertSame(bad.toThrow, bad.failure);
    }
}
