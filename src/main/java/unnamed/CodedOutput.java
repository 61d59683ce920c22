/*
 * Encodes protocol-buffer fields into an in-memory buffer and passes them to the underlying stream
 * only on flush. The compute methods follow the same encoding rules as the write methods, so the
 * length prefix writeMessage writes matches what writeTo produces.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protocol-buffer fields into a buffer that flush() hands to the stream, so the writes
 * themselves throw nothing.
 */
public final class CodedOutput {
    public final OutputStream stream;
    public final ByteArrayOutputStream buffer;

    public static CodedOutput newInstance(OutputStream stream, int bufferSize) {
        // bufferSize is only the starting capacity, because the buffer grows as needed.
        return new CodedOutput(stream, new ByteArrayOutputStream(bufferSize));
    }

    private CodedOutput(OutputStream stream, ByteArrayOutputStream buffer) {
        this.stream = stream;
        this.buffer = buffer;
    }

    /** A negative value is sign-extended to 64 bits, so it takes ten bytes. */
    public void writeInt32(int number, int value) {
        writeVarint(number << 3);
        // The int is widened to long with its sign kept, so -1 is written as ten bytes.
        writeVarint(value);
    }

    /** Wire type 2: tag, length, then the message's own fields. */
    public void writeMessage(int number, ProtoMessage message) {
        writeVarint(number << 3 | 2);
        writeVarint(message.getSerializedSize());
        message.writeTo(this);
    }

    /** Unknown fields are kept with their tags, so they are written as they are. */
    public void writeUnknownFields(ByteSequence fields) {
        buffer.write(fields.bytes, 0, fields.bytes.length);
    }

    public void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            // This writes the low seven bits with the continuation bit set. For example, 300 is
            // written as 0xAC, then 0x02.
            buffer.write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.write((int) value);
    }

    public void flush() throws IOException {
        buffer.writeTo(stream);
        // The reset keeps a later flush from sending the same bytes again.
        buffer.reset();
        stream.flush();
    }

    public static int computeInt32Size(int number, int value) {
        // For example, field 1 with value 150 takes 1 tag byte and 2 value bytes, so 3 bytes in
        // all.
        return computeVarintSize(number << 3) + computeVarintSize(value);
    }

    public static int computeMessageSize(int number, ProtoMessage message) {
        final int size = message.getSerializedSize();
        return computeVarintSize(number << 3) + computeVarintSize(size) + size;
    }

    public static int computeVarintSize(long value) {
        int size = 1;
        // This loop mirrors writeVarint's loop, so the count matches the bytes actually written.
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
