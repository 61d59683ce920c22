/*
 * Base of messages with no declared fields, whose whole content is one ByteSequence. writeTo emits
 * that sequence unchanged, getSerializedSize is its length, and toBuilder seeds the subclass's own
 * builder with it.
 */
package unnamed;

/**
 * Base of a message that declares no fields: every field it reads is kept as unknown bytes and
 * written back as read.
 */
public abstract class UnknownFieldMessage implements ProtoMessage {
    public final ByteSequence unknownFields;

    protected UnknownFieldMessage(ByteSequence unknownFields) {
        this.unknownFields = unknownFields;
    }

    /** No required fields. */
    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutput output) {
        output.writeUnknownFields(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        // The size equals the byte count because writeTo emits exactly these bytes, with nothing
        // added.
        return unknownFields.size();
    }

    @Override
    public abstract UnknownFieldBuilder newBuilderForType();

    @Override
    public UnknownFieldBuilder toBuilder() {
        // Starting from newBuilderForType gives each subclass its own builder type, which the
        // static toBuilder casts rely on.
        final UnknownFieldBuilder builder = newBuilderForType();
        builder.mergeFrom(this);
        return builder;
    }
}
