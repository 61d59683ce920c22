/*
 * Generic builder for messages with no declared fields. It accumulates unknown bytes and, on
 * build, passes them to the factory given at construction, which decides the concrete message
 * type.
 */
package unnamed;

import java.util.function.Function;

/**
 * Builder of an UnknownFieldMessage: merging appends the other message's bytes, as parsing both
 * one after the other would.
 */
public class UnknownFieldBuilder extends MessageBuilder {
    public final Function<ByteSequence, ? extends UnknownFieldMessage> make;

    public UnknownFieldBuilder(Function<ByteSequence, ? extends UnknownFieldMessage> make) {
        this.make = make;
    }

    public void mergeFrom(UnknownFieldMessage other) {
        // Appends rather than replaces: merging A and then B yields A's bytes followed by B's.
        unknownFields = unknownFields.concat(other.unknownFields);
    }

    @Override
    public UnknownFieldMessage build() {
        return make.apply(unknownFields);
    }
}
