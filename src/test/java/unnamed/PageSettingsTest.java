/*
 * Tests PageSettings parsing and writing in the protobuf wire format. parse feeds bytes through
 * CodedInput with an optional ExtensionLookup, and write serializes through CodedOutput while
 * checking that getSerializedSize matches the bytes produced. The tests cover exact round trips
 * through the message and both builders, merging of a repeated sub-message, and the required
 * endOffset. They also cover ten-byte negative varints, extensions kept apart from unknown fields,
 * and the partial message that a parse error carries.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class PageSettingsTest {
    // Fields 1..8 in number order (header and footer, two entries, options each holding a field of
    // their own), then unknown field 9 as fixed32.
    static final byte[] ALL = bytes(0x08, 5, 0x10, 0xAC, 0x02, 0x1A, 2, 0x08, 1, 0x22, 2, 0x10, 2, 0x28, 7,
            0x30, 9, 0x3A, 3, 0x0A, 1, 'a', 0x3A, 0, 0x42, 2, 0x18, 3, 0x4D, 1, 2, 3, 4);

    /**
     * Takes ints so that literals above 0x7F, such as 0xAC, need no casts. Each value is narrowed
     * to its low byte.
     */
    static byte[] bytes(int... values) {
        final byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    static PageSettings parse(byte[] bytes, ExtensionLookup lookup) throws IOException {
        return (PageSettings) PageSettings.LAYOUT.parse(new CodedInput(bytes), lookup);
    }

    static byte[] write(ProtoMessage message) throws IOException {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final CodedOutput output = CodedOutput.newInstance(stream, 16);
        message.writeTo(output);
        output.flush();
        // Checks that the computed size equals what writeTo actually produced, so a size mismatch
        // fails even when the bytes are right.
        assertEquals(stream.size(), message.getSerializedSize());
        return stream.toByteArray();
    }

    @Test
    public void parsesChecksWritesAndCopiesEveryField() throws IOException {
        final PageSettings settings = parse(ALL, null);
        assertTrue(settings.isInitialized());
        assertEquals(5, settings.startOffset);
        assertEquals(300, settings.endOffset);
        assertEquals(7, settings.pageCount);
        assertEquals(9, settings.pageLimit);
        assertEquals(2, settings.entries.size());
        // The five unknown bytes are tag 0x4D, which is field 9 with wire type 5 (9 * 8 + 5 = 77),
        // followed by its four fixed32 bytes.
        assertEquals(5, settings.unknownFields.size());
        assertArrayEquals(ALL, write(settings));
        // Both builder copies must keep the unknown field and the field order, so all three writes
        // equal ALL.
        assertArrayEquals(ALL, write(settings.toBuilder().build()));
        assertArrayEquals(ALL, write(settings.createBuilder().build()));
    }

    @Test
    public void headerGivenTwiceIsMerged() throws IOException {
        final PageSettings settings = parse(bytes(0x1A, 2, 0x08, 1, 0x1A, 2, 0x10, 2, 0x10, 1), null);
        // The two header occurrences merge into one header holding fields 1 and 2, length 4.
        // Output follows field-number order, so endOffset (0x10) moves ahead of the header (0x1A).
        assertArrayEquals(bytes(0x10, 1, 0x1A, 4, 0x08, 1, 0x10, 2), write(settings));
    }

    @Test
    public void withoutEndOffsetIsNotInitialized() throws IOException {
        // A message holding only startOffset parses, but without endOffset (field 2) it is not
        // initialized.
        assertFalse(parse(bytes(0x08, 5), null).isInitialized());
    }

    @Test
    public void negativeInt32IsATenByteVarint() throws IOException {
        // -1 is sign-extended to 64 bits, so nine 0xFF bytes and a final 0x01 encode it, and it
        // must be written back the same way.
        final byte[] minusOne = bytes(0x10, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01);
        final PageSettings settings = parse(minusOne, null);
        assertEquals(-1, settings.endOffset);
        assertArrayEquals(minusOne, write(settings));
    }

    @Test
    public void registeredExtensionIsKeptApartFromUnknownFields() throws IOException {
        // endOffset, extension field 100 (tag 800), unknown field 9.
        final byte[] input = bytes(0x10, 1, 0xA0, 0x06, 5, 0x48, 1);
        final ExtensionLookup lookup = new ExtensionLookup();
        lookup.numbers.add(100);
        final PageSettings registered = parse(input, lookup);
        // 0xA0 0x06 decodes as 0x20 + 6 * 128 = 800, which is field 100 with wire type 0. With 100
        // registered, its three bytes count as an extension and only the two bytes of field 9 stay
        // unknown. Without registration, all five bytes are unknown.
        assertEquals(3, registered.getExtensionsSerializedSize());
        assertEquals(2, registered.unknownFields.size());
        assertArrayEquals(input, write(registered));
        assertArrayEquals(input, write(registered.toBuilder().build()));
        final PageSettings unregistered = parse(input, new ExtensionLookup());
        assertEquals(0, unregistered.getExtensionsSerializedSize());
        assertEquals(5, unregistered.unknownFields.size());
        assertArrayEquals(input, write(unregistered));
    }

    @Test
    public void truncatedMessageThrowsWithWhatWasParsed() throws IOException {
        try {
            // Dropping the last byte cuts the fixed32 of field 9. Everything before it, including
            // endOffset and both entries, is still in the exception's unfinished message.
            parse(java.util.Arrays.copyOf(ALL, ALL.length - 1), null);
            fail();
        } catch (InvalidProtocolException e) {
            final PageSettings unfinished = (PageSettings) e.unfinishedMessage;
            assertEquals(300, unfinished.endOffset);
            assertEquals(2, unfinished.entries.size());
        }
    }
}
