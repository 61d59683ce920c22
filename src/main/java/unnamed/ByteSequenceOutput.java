/*
 * Collects written bytes in memory and wraps a copy of them as a ByteSequence.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * An OutputStream gathering bytes; build() gives what was written as a ByteSequence.
 */
public final class ByteSequenceOutput extends ByteArrayOutputStream {
    public ByteSequence build() {
        return new ByteSequence(toByteArray());
    }
}
