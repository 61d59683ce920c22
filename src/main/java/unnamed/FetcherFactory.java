/*
 * Declares how a fetcher is created and how scroll events are reported to it.
 */
package unnamed;

/**
 * Creates a fetcher, and hears scroll limits and progress.
 */
public interface FetcherFactory {
    Object create();

    void onScrollLimit(int i, int i1, int i2, boolean z);

    void onScrollProgress(int i, int i1, int i2, int i3);
}
