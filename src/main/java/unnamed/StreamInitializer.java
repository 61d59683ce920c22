/*
 * Contract for a component that supplies an object through get and starts emoji loading, which
 * reports back through the callback.
 */
package unnamed;

/**
 * Hands out a service, and starts EmojiCompat's loading in the background.
 */
public interface StreamInitializer {
    Object get();

    void initializeEmojiCompat(EmojiInitCallback callback);
}
