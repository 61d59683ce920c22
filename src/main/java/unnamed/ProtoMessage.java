/*
 * Contract for messages: each reports its default instance and whether it is complete, writes
 * itself to a CodedOutput, and hands out builders, either empty or seeded with its own contents.
 */
package unnamed;

/**
 * A protocol-buffer message: checks its required fields, writes and sizes itself, makes builders.
 */
public interface ProtoMessage {
    ProtoMessage getDefaultInstanceForType();

    boolean isInitialized();

    void writeTo(CodedOutput output);

    /** Bytes writeTo gives; writeMessage and computeMessageSize use it as the length prefix. */
    int getSerializedSize();

    MessageBuilder newBuilderForType();

    MessageBuilder toBuilder();
}
