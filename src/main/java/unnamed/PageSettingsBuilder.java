/*
 * Collects PageSettings field values, merges other built messages into them, and copies them into
 * a new PageSettings on build. mergeFrom walks the other message's presence bits, replacing
 * scalars and merging sub-messages through merge, and only then ORs the bits in. merge must see
 * this builder's bits from before that OR, so that a sub-message set for the first time is taken
 * whole. build hands the message an unmodifiable copy of entries, so later builder changes don't
 * reach it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of PageSettings: public fields a caller may set, with the same presence bits in
 * bitField0 (0x1 startOffset, 0x2 endOffset, 0x4 header, 0x8 pageCount, 0x10 footer, 0x20
 * pageLimit, 0x40 options).
 */
public final class PageSettingsBuilder extends MessageBuilder {
    public int bitField0;
    public int startOffset;
    public int endOffset;
    public PageHeader header = PageHeader.DEFAULT_INSTANCE;
    public int pageCount;
    public PageHeader footer = PageHeader.DEFAULT_INSTANCE;
    public int pageLimit;
    public List<PageEntry> entries = new ArrayList<>();
    public PageOptions options = PageOptions.DEFAULT_INSTANCE;

    public static PageSettingsBuilder create() {
        return new PageSettingsBuilder();
    }

    /** Set fields of other replace these, its sub-messages merge into set ones, entries add up. */
    public void mergeFrom(PageSettings other) {
        // Example: with header unset here and other's bits 0x5, startOffset is replaced, header is
        // taken as other's instance, and bitField0 becomes 0x5. A second merge with header set
        // then appends the bytes.
        final int set = other.bitField0;
        if ((set & 0x1) != 0) {
            startOffset = other.startOffset;
        }
        if ((set & 0x2) != 0) {
            endOffset = other.endOffset;
        }
        if ((set & 0x4) != 0) {
            header = merge(0x4, header, other.header);
        }
        if ((set & 0x8) != 0) {
            pageCount = other.pageCount;
        }
        if ((set & 0x10) != 0) {
            footer = merge(0x10, footer, other.footer);
        }
        if ((set & 0x20) != 0) {
            pageLimit = other.pageLimit;
        }
        if ((set & 0x40) != 0) {
            options = merge(0x40, options, other.options);
        }
        // Done after the sub-message merges, because merge reads bitField0. ORing first would
        // rebuild a copy from the default instance instead of reusing other's sub-message.
        bitField0 |= set;
        // Repeated entries have no presence bit and are always appended, so duplicates are kept.
        entries.addAll(other.entries);
        // Map.merge concatenates the bytes when both sides hold the same field number, and
        // otherwise inserts other's.
        other.extensions.forEach((number, field) -> extensions.merge(number, field, ByteSequence::concat));
        // Appending keeps the order in which the bytes would have been parsed.
        unknownFields = unknownFields.concat(other.unknownFields);
    }

    // A sub-message not yet set here is taken as it is; a set one gets other's fields appended.
    @SuppressWarnings("unchecked")
    private <T extends UnknownFieldMessage> T merge(int bit, T mine, T other) {
        if ((bitField0 & bit) == 0) {
            return other;
        }
        // toBuilder copies mine's bytes into a fresh builder, so neither mine nor other is
        // changed.
        final UnknownFieldBuilder builder = mine.toBuilder();
        builder.mergeFrom(other);
        return (T) builder.build();
    }

    @Override
    public PageSettings build() {
        final PageSettings message = new PageSettings(this);
        message.bitField0 = bitField0;
        message.startOffset = startOffset;
        message.endOffset = endOffset;
        message.header = header;
        message.pageCount = pageCount;
        message.footer = footer;
        message.pageLimit = pageLimit;
        // Copying before wrapping gives the message a snapshot that neither the builder nor its
        // callers can alter later.
        message.entries = Collections.unmodifiableList(new ArrayList<>(entries));
        message.options = options;
        return message;
    }
}
