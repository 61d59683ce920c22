/*
 * Bundles several small factory and loader roles around an Android Context, and the int kind fixed
 * at construction picks which loader buildLoader returns. It reports InputStream as its data
 * class, opens and closes raw resource streams, returns the connectivity system service, and
 * starts an emoji initializer task on a one-thread pool. It also tries to recover from a
 * MissingLibraryException by checking the app's native library directory and re-preparing an
 * extractable library unit.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppComponentLoader implements DataClassProvider, ModelLoaderFactory, RawResourceLoader, LibraryRecovery, StreamInitializer  {
    /**
     * Selects the branch in buildLoader: 2 and 5 are special-cased, and every other value,
     * including the 3 and 0 set by the one-argument constructors, takes the default branch.
     */
    public final int kind;
    public final Context appContext;

    /**
     * Stores the context exactly as given, while the one-argument constructors keep only its
     * application context.
     */
    public AppComponentLoader(Context context, int kind) {
        this.kind = kind;
        this.appContext = context;
    }

    @Override
    public ModelLoader buildLoader(LoaderRegistry loaderRegistry) {
        switch (this.kind) {
            case 2:
                // Kind 2 passes this object itself as the inner factory.
                return new AssetModelLoader(this.appContext, this);
            case 5:
                return new RawResourceModelLoader(this.appContext, 0);
            default:
                // The default branch delegates to whatever factory the registry holds for Integer
                // to AssetFileDescriptor.
                return new AssetModelLoader(this.appContext, loaderRegistry.getLoaderFactory(Integer.class, AssetFileDescriptor.class));
        }
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public boolean recoverFromDataAppFailure(UnsatisfiedLinkError unsatisfiedLinkError, LibraryUnit[] libraryUnitArr) {
        // Only a MissingLibraryException is handled; any other link error returns false, so the
        // caller sees no recovery.
        if (!(unsatisfiedLinkError instanceof MissingLibraryException)) {
            return false;
        }
        Log.e("SoLoader", "Checking /data/app missing libraries.");
        File file = new File(this.appContext.getApplicationInfo().nativeLibraryDir);
        if (!file.exists()) {
            Log.e("SoLoader", "Native library directory " + file + " does not exist, exiting /data/app recovery.");
            return false;
        }
        // Collects the file names of dependencies absent from the native library directory; for
        // example, if two of three dependency files are missing, both names are collected and
        // logged.
        ArrayList missingLibraries = new ArrayList();
        for (LibraryUnit libraryUnit : libraryUnitArr) {
            if (libraryUnit instanceof ExtractableLibrary) {
                ExtractableLibrary extractableLibrary = (ExtractableLibrary) libraryUnit;
                try {
                    for (LibraryDependency libraryDependency : extractableLibrary.getDependencies()) {
                        if (!new File(file, libraryDependency.fileName).exists()) {
                            missingLibraries.add(libraryDependency.fileName);
                        }
                    }
                    // With nothing missing, the failure has another cause, so recovery gives up
                    // with false.
                    if (missingLibraries.isEmpty()) {
                        Log.e("SoLoader", "No libraries missing from " + file);
                        return false;
                    }
                    Log.e("SoLoader", "Missing libraries from " + file + ": " + missingLibraries + ", will run prepare on tbe backup so source");
                    extractableLibrary.prepare(0);
                } catch (Exception e) {
                    Log.e("SoLoader", "Encountered an exception while recovering from /data/app failure ", e);
                    return false;
                }
                // Only the first extractable library is checked and re-prepared
                break;
            }
        }
        // Reached after a successful re-prepare, or when no unit is extractable; each flagged unit
        // that is not extractable then gets bit 1 set in its flags.
        for (LibraryUnit libraryUnit2 : libraryUnitArr) {
            if ((libraryUnit2 instanceof FlaggedLibrary) && !(libraryUnit2 instanceof ExtractableLibrary)) {
                ((FlaggedLibrary) libraryUnit2).flags |= 1;
            }
        }
        Log.e("SoLoader", "Successfully recovered from /data/app disk failure.");
        return true;
    }

    @Override
    public void closeStream(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    @Override
    public Object loadRawResource(int resourceId, Resources.Theme theme, Resources resources) {
        return resources.openRawResource(resourceId);
    }

    @Override
    public Object get() {
        return this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void initializeEmojiCompat(final EmojiInitCallback callback) {
        // Zero core threads, at most one worker, a 15-second idle timeout and an unbounded queue,
        // so tasks run one at a time and the thread exits when idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory("EmojiCompatInitializer"));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives this loader, the callback and the executor itself.
        threadPoolExecutor.execute(new InitializerTask(this, callback, threadPoolExecutor, 4));
    }

    public AppComponentLoader(Context context) {
        this.kind = 3;
        this.appContext = context.getApplicationContext();
    }

    public AppComponentLoader(ContextWrapper contextWrapper) {
        this.kind = 0;
        this.appContext = contextWrapper.getApplicationContext();
    }
}
