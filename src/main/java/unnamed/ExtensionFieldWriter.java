/*
 * Interleaves stored extension bytes with a message's declared fields during serialization.
 */
package unnamed;

/**
 * Writes a message's extensions in number order, each call going on from where the last stopped,
 * so they can be put between the declared fields.
 */
public final class ExtensionFieldWriter {
    public final ExtendableMessageBase message;
    public int next = 0;

    public ExtensionFieldWriter(ExtendableMessageBase message) {
        this.message = message;
    }

    public void writeUntil(int bound, CodedOutput output) {
        // subMap includes next and excludes bound. Bounds must not decrease, because TreeMap
        // rejects a fromKey larger than toKey.
        for (ByteSequence field : message.extensions.subMap(next, bound).values()) {
            output.writeUnknownFields(field);
        }
        next = bound;
    }
}
