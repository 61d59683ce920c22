/*
 * Shared state of the message builders. Unknown field bytes start empty, extensions start as an
 * empty map sorted by field number, and each subclass's build turns this state into a
 * ProtoMessage.
 */
package unnamed;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Base of the builders: what a built message keeps beside its declared fields.
 */
public abstract class MessageBuilder {
    public ByteSequence unknownFields = ByteSequence.EMPTY;
    /** Extension fields as their raw field bytes, by field number (extendable messages only). */
    public SortedMap<Integer, ByteSequence> extensions = new TreeMap<>();

    public abstract ProtoMessage build();
}
