/*
 * Decodes protocol-buffer wire format from a byte array, with pos the next byte and limit the end
 * of what may be read. Every read goes through skip, which checks the count against limit before
 * pos moves, so nothing is read past the current sub-message. readMessage narrows limit to one
 * length-prefixed sub-message, has a FieldLayout parse it from this same input, and then puts the
 * outer limit back.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads protocol-buffer fields from bytes, up to a limit that readMessage narrows to one
 * sub-message while it is parsed.
 */
public final class CodedInput {
    public final byte[] bytes;
    public int pos;
    public int limit;

    public CodedInput(byte[] bytes) {
        this.bytes = bytes;
        // The limit starts at the whole array and changes only while readMessage has a sub-message
        // open.
        this.limit = bytes.length;
    }

    /** The next tag (field number << 3 | wire type), or 0 at the limit. */
    public int readTag() throws IOException {
        // Field number 0 is never a valid tag, so callers can loop until they get 0.
        return pos == limit ? 0 : (int) readVarint();
    }

    /** Negative values come as ten-byte varints; the top bits are dropped. */
    public int readInt32() throws IOException {
        return (int) readVarint();
    }

    /** Seven bits a byte, low group first; the high bit says more bytes follow. */
    public long readVarint() throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            // Checking one byte at a time against limit makes a varint that runs off the end fail
            // as truncated.
            skip(1);
            final byte b = bytes[pos - 1];
            value |= (long) (b & 0x7F) << shift;
            // A byte with its high bit clear is non-negative, so it ends the varint. For example,
            // 0xAC 0x02 gives 0x2C | 2 << 7 = 300.
            if (b >= 0) {
                return value;
            }
        }
        throw new InvalidProtocolException("malformed varint");
    }

    public void skip(int count) throws IOException {
        // Comparing count with limit - pos avoids overflowing pos + count, and a negative length
        // fails here too.
        if (count < 0 || count > limit - pos) {
            throw new InvalidProtocolException("message truncated");
        }
        pos += count;
    }

    /** Reads a length prefix, then parses exactly that many bytes with parser. */
    public ProtoMessage readMessage(FieldLayout parser, ExtensionLookup lookup) throws IOException {
        final int length = readInt32();
        final int outer = limit;
        final int start = pos;
        // Skipping first proves that the whole sub-message fits inside the outer limit; the next
        // line then rewinds to parse it.
        skip(length);
        pos = start;
        limit = start + length;
        final ProtoMessage message = parser.parse(this, lookup);
        // An end-group tag stops a parse before its limit.
        if (pos != limit) {
            throw new InvalidProtocolException("sub-message ended early");
        }
        // The outer limit comes back only after a full parse, so the caller goes on reading right
        // after the sub-message.
        limit = outer;
        return message;
    }

    /** Skips the value of the field whose tag was just read; false at an end-group tag. */
    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                readVarint();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readInt32());
                return true;
            case 3:
                // A group runs to its end-group tag; at the limit tag 0 reads on and fails.
                while (skipField(readTag())) {
                }
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new InvalidProtocolException("invalid wire type");
        }
    }

    /** Skips the field whose tag was just read, writing its tag and value bytes to output as read. */
    public void copyField(int tag, CodedOutput output) throws IOException {
        // The tag has already been read, so start marks the first byte of the value.
        final int start = pos;
        skipField(tag);
        // The tag is encoded again because pos was already past it. A group's value bytes include
        // its own end-group tag.
        output.writeVarint(tag);
        output.buffer.write(bytes, start, pos - start);
    }
}
