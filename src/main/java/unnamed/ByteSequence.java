/*
 * Wraps a byte array as a value that code outside the package can only size or append to.
 */
package unnamed;

import java.util.Arrays;

/**
 * Immutable bytes: the array is never handed out, so no caller can change it.
 */
public final class ByteSequence {
    /**
     * One shared empty instance serves everywhere, since no instance is ever changed.
     */
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);
    final byte[] bytes;

    ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    /** These bytes followed by other's; for fields, parsing the result merges both. */
    public ByteSequence concat(ByteSequence other) {
        // copyOf pads with zeros up to the combined length, and arraycopy fills that tail. For
        // example, 2 bytes plus 3 bytes gives 5 bytes, with other's bytes starting at index 2.
        final byte[] both = Arrays.copyOf(bytes, bytes.length + other.bytes.length);
        System.arraycopy(other.bytes, 0, both, bytes.length, other.bytes.length);
        return new ByteSequence(both);
    }
}
