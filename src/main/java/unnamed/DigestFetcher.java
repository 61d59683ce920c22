/*
 * Holds the message digest used by a single fetch.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * Holds a message digest for one fetch.
 */
public final class DigestFetcher {
    public final MessageDigest digest;

    public DigestFetcher(MessageDigest digest) {
        this.digest = digest;
    }
}
