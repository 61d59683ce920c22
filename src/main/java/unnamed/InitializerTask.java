/*
 * Runs a single piece of initializer work on a pool worker and then shuts the pool down.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The work an initializer's worker runs. Kind 4 (the only kind used) loads EmojiCompat.
 */
public final class InitializerTask implements Runnable {
    public final AppComponentLoader loader;
    public final EmojiInitCallback callback;
    public final ThreadPoolExecutor executor;
    public final int kind;

    public InitializerTask(AppComponentLoader loader, EmojiInitCallback callback, ThreadPoolExecutor executor, int kind) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A failure goes to the callback rather than dying with the worker; the executor is
        // shut down either way since it has no more work.
        try {
            // The application context is passed, not the loader's own context.
            callback.load(loader.appContext.getApplicationContext());
        } catch (Throwable t) {
            callback.onFailed(t);
        } finally {
            // shutdown lets running work finish but accepts nothing new.
            executor.shutdown();
        }
    }
}
