/*
 * Parses and keeps a message's extension fields as raw bytes. While fields are read,
 * parseUnknownField sends registered numbers to extensions and everything else to the caller's
 * unknown-field output. getExtensionsSerializedSize and ExtensionFieldWriter later write those
 * bytes back unchanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Base of a message with an extension range. Extensions are kept as their raw field bytes, by
 * field number, since their types are not known here.
 */
public abstract class ExtendableMessageBase implements ProtoMessage {
    /**
     * Maps a field number to every occurrence's tag and value bytes laid end to end. Sorting the
     * map lets the writer emit extensions in number order.
     */
    public SortedMap<Integer, ByteSequence> extensions;

    public ExtendableMessageBase() {
        extensions = new TreeMap<>();
    }

    public ExtendableMessageBase(MessageBuilder builder) {
        // The builder's map is copied, so later changes to the builder do not show here.
        extensions = Collections.unmodifiableSortedMap(new TreeMap<>(builder.extensions));
    }

    /** Raw extension bytes have no required fields of their own, so there is nothing to check. */
    public boolean isExtensionsInitialized() {
        return true;
    }

    public void makeExtensionsImmutable() {
        // After this, a later merge in parseUnknownField throws UnsupportedOperationException.
        extensions = Collections.unmodifiableSortedMap(extensions);
    }

    public int getExtensionsSerializedSize() {
        int size = 0;
        for (ByteSequence field : extensions.values()) {
            // The stored bytes already include their tags, so their sizes are simply added.
            size += field.size();
        }
        return size;
    }

    /**
     * Keeps the field whose tag was just read: as an extension when the lookup registers its
     * number, else copied to unknown. False at an end-group tag, which ends the message.
     */
    public boolean parseUnknownField(CodedInput input, CodedOutput unknown, ExtensionLookup lookup, int tag)
            throws IOException {
        if ((tag & 7) == 4) {
            return false;
        }
        // tag >>> 3 gives the field number. With a null lookup, every field goes to unknown.
        if (lookup == null || !lookup.numbers.contains(tag >>> 3)) {
            input.copyField(tag, unknown);
            return true;
        }
        final ByteSequenceOutput bytes = new ByteSequenceOutput();
        final CodedOutput output = CodedOutput.newInstance(bytes, 16);
        input.copyField(tag, output);
        // flush moves the buffered field into bytes before build reads it.
        output.flush();
        // A field given again is appended, as parsing both occurrences would merge them.
        extensions.merge(tag >>> 3, bytes.build(), ByteSequence::concat);
        return true;
    }
}
