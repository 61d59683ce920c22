/*
 * Enum of media fetch modes; by declaration order DEFAULT has ordinal 0, RELOAD 1 and CACHE_ONLY
 * 2.
 */
package unnamed;

/**
 * How a media source is fetched: DEFAULT lets the cache decide, RELOAD skips the cache,
 * CACHE_ONLY never goes to the network.
 */
public enum MediaStrategy {
    DEFAULT,
    RELOAD,
    CACHE_ONLY
}
