/*
 * Holds a page-settings message in the protocol buffer wire format. The stream constructor reads
 * tagged fields into the public members, writeTo and getSerializedSize emit them again, and
 * isInitialized checks the required field and the nested messages. Each optional scalar and
 * sub-message has a bit in bitField0, and all three paths consult it, so a member is written or
 * validated only when its bit is set. The size and the initialization result are cached in memo
 * fields after the first computation. Regular fields go out in field-number order, followed by
 * extensions and then the preserved unknown bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageSettings extends ExtendableMessageBase {
    /**
     * Presence bits: 0x1 startOffset, 0x2 endOffset, 0x4 header, 0x8 pageCount, 0x10 footer, 0x20
     * pageLimit, 0x40 options; entries has no bit and is judged only by its size.
     */
    public int bitField0;
    public int pageCount;
    public List<PageEntry> entries;
    /**
     * Three-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; any other value is returned directly by getSerializedSize.
     */
    public int memoizedSerializedSize = -1;
    /**
     * Shared empty message whose members are given their default values by the static block below.
     */
    public static final PageSettings DEFAULT_INSTANCE = new PageSettings();
    public final ByteSequence unknownFields;
    public int endOffset;
    public PageOptions options;
    public PageHeader header;
    public PageHeader footer;
    public int startOffset;
    public int pageLimit;
    public static final FieldLayout LAYOUT = new FieldLayout(27);

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public PageSettings() {
        this.unknownFields = ByteSequence.EMPTY;
    }

    @Override
    public final boolean isInitialized() {
        final byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // endOffset is required, so without bit 0x2 the message is never initialized, whatever
        // else it holds.
        if ((this.bitField0 & 0x2) != 0x2) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // Sub-messages are checked only when present; an unset header stays the default instance
        // and is not examined.
        if (((bitField0 & 4) == 4) && !this.header.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (((bitField0 & 16) == 16) && !this.footer.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // Every entry must be initialized; an empty list passes this check.
        for (int i = 0; i < this.entries.size(); ++i) {
            if (!entries.get(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if ((bitField0 & 64) == 64 && !options.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.isExtensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public PageSettings(final CodedInput input, ExtensionLookup extensionRegistry) {
        try {
            // set defaults for all of our fields
            this.startOffset = 0;
            this.endOffset = 0;
            this.header = PageHeader.DEFAULT_INSTANCE;
            this.pageCount = 0;
            this.footer = PageHeader.DEFAULT_INSTANCE;
            this.pageLimit = 0;
            this.entries = Collections.emptyList();
            this.options = PageOptions.DEFAULT_INSTANCE;

            // Collects bytes for tags this class does not recognize so they can be written back
            // later.
            final ByteSequenceOutput unknownFieldsBuilder = new ByteSequenceOutput();
            final CodedOutput unknownFieldsOutput = CodedOutput.newInstance(unknownFieldsBuilder, 1);

            boolean done = false;
            // tracks whether the entries list has been made mutable during parsing
            int mutableBitField0 = 0;
            try {
                while (!done) {
                    // Each tag is the field number shifted left by three, OR'ed with the wire
                    // type. So 8 is field 1 varint, 16 is field 2 varint, 26 is field 3
                    // length-delimited, and so on up to 66 for field 8; tag 0 marks end of input.
                    final int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.bitField0 |= 0x1;
                        this.startOffset = input.readInt32();
                    } else if (tag == 16) {
                        this.bitField0 |= 0x2;
                        this.endOffset = input.readInt32();
                    } else if (tag == 26) {
                        // When a header record appears twice, the earlier value becomes a builder
                        // and the newly read one is merged into it, so the fields of both records
                        // combine instead of the last replacing the first.
                        PageHeaderBuilder pageHeaderBuilder = null;
                        if ((this.bitField0 & 0x4) == 0x4) {
                            pageHeaderBuilder = PageHeader.toBuilder(this.header);
                        }
                        this.header = (PageHeader) input.readMessage(PageHeader.PARSER, extensionRegistry);
                        if (pageHeaderBuilder != null) {
                            pageHeaderBuilder.mergeFrom(this.header);
                            this.header = pageHeaderBuilder.build();
                        }
                        this.bitField0 |= 0x4;
                    } else if (tag == 34) {
                        PageHeaderBuilder pageHeaderBuilder = null;
                        if ((this.bitField0 & 0x10) == 0x10) {
                            pageHeaderBuilder = PageHeader.toBuilder(this.footer);
                        }
                        this.footer = (PageHeader) input.readMessage(PageHeader.PARSER, extensionRegistry);
                        if (pageHeaderBuilder != null) {
                            pageHeaderBuilder.mergeFrom(this.footer);
                            this.footer = pageHeaderBuilder.build();
                        }
                        this.bitField0 |= 0x10;
                    } else if (tag == 40) {
                        this.bitField0 |= 0x8;
                        this.pageCount = input.readInt32();
                    } else if (tag == 48) {
                        this.bitField0 |= 0x20;
                        this.pageLimit = input.readInt32();
                    } else if (tag == 58) {
                        // The list starts as the shared immutable empty list, so the first entry
                        // swaps in a fresh ArrayList; later entries append in wire order.
                        if ((mutableBitField0 & 0x40) != 0x40) {
                            this.entries = new ArrayList<PageEntry>();
                            mutableBitField0 |= 0x40;
                        }
                        this.entries.add((PageEntry) input.readMessage(PageEntry.PARSER, extensionRegistry));
                    } else if (tag == 66) {
                        PageOptionsBuilder pageOptionsBuilder = null;
                        if ((this.bitField0 & 0x40) == 0x40) {
                            pageOptionsBuilder = PageOptions.toBuilder(this.options);
                        }
                        this.options = (PageOptions) input.readMessage(PageOptions.PARSER, extensionRegistry);
                        if (pageOptionsBuilder != null) {
                            pageOptionsBuilder.mergeFrom(this.options);
                            this.options = pageOptionsBuilder.build();
                        }
                        this.bitField0 |= 0x40;
                    } else if (!this.parseUnknownField(input, unknownFieldsOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            }
            // attach the partially parsed message before rethrowing
            catch (InvalidProtocolException ex) {
                // The caller can recover the partly filled message from the exception.
                ex.unfinishedMessage = this;
                throw ex;
            } catch (IOException ex2) {
                final InvalidProtocolException ex3 = new InvalidProtocolException(ex2.getMessage());
                ex3.unfinishedMessage = this;
                throw ex3;
            } finally {
                // Runs on success and on failure alike, so even a partly parsed message ends with
                // a read-only entries list and its collected unknown bytes.
                if ((mutableBitField0 & 0x40) == 0x40) {
                    this.entries = Collections.unmodifiableList(this.entries);
                }
                try {
                    unknownFieldsOutput.flush();
                } catch (IOException ex4) {
                } finally {
                    this.unknownFields = unknownFieldsBuilder.build();
                }
                this.makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            // Any checked exception escapes as is through sneakyThrow, so the constructor declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void writeTo(final CodedOutput codedOutputStream) {
        // Computed first so the size memo is filled before any nested message is written.
        this.getSerializedSize();
        final ExtensionFieldWriter extensionWriter = new ExtensionFieldWriter(this);
        // Fields go out in field-number order 1 to 8, which is not bit order: footer (bit 0x10,
        // field 4) precedes pageCount (bit 0x8, field 5).
        if ((bitField0 & 0x1) == 0x1) {
            codedOutputStream.writeInt32(1, this.startOffset);
        }
        if ((bitField0 & 0x2) == 0x2) {
            codedOutputStream.writeInt32(2, this.endOffset);
        }
        if ((bitField0 & 0x4) == 0x4) {
            codedOutputStream.writeMessage(3, this.header);
        }
        if ((bitField0 & 0x10) == 0x10) {
            codedOutputStream.writeMessage(4, this.footer);
        }
        if ((bitField0 & 0x8) == 0x8) {
            codedOutputStream.writeInt32(5, this.pageCount);
        }
        if ((bitField0 & 0x20) == 0x20) {
            codedOutputStream.writeInt32(6, this.pageLimit);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            codedOutputStream.writeMessage(7, this.entries.get(i));
        }
        if ((bitField0 & 0x40) == 0x40) {
            codedOutputStream.writeMessage(8, this.options);
        }
        // Extensions are passed to the writer with a bound of 200 after all regular fields, and
        // the unknown bytes read at parse time come last.
        extensionWriter.writeUntil(200, codedOutputStream);
        codedOutputStream.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int serializedSize = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            // The first field assigns rather than adds; serializedSize is zero before it either
            // way.
            serializedSize = CodedOutput.computeInt32Size(1, this.startOffset);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            serializedSize += CodedOutput.computeInt32Size(2, this.endOffset);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            serializedSize += CodedOutput.computeMessageSize(3, this.header);
        }
        if ((this.bitField0 & 0x10) == 0x10) {
            serializedSize += CodedOutput.computeMessageSize(4, this.footer);
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            serializedSize += CodedOutput.computeInt32Size(5, this.pageCount);
        }
        if ((this.bitField0 & 0x20) == 0x20) {
            serializedSize += CodedOutput.computeInt32Size(6, this.pageLimit);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            serializedSize += CodedOutput.computeMessageSize(7, this.entries.get(i));
        }
        if ((this.bitField0 & 0x40) == 0x40) {
            serializedSize += CodedOutput.computeMessageSize(8, this.options);
        }
        // Example: with only endOffset = 5 present and no extensions or unknown bytes, field 2
        // costs one tag byte plus one varint byte, giving 2.
        final int total = serializedSize + this.getExtensionsSerializedSize() + this.unknownFields.size();
        // Later calls return this cached value without recomputing.
        this.memoizedSerializedSize = total;
        return total;
    }

    public PageSettings(PageSettingsBuilder builder) {
        super(builder);
        unknownFields = builder.unknownFields;
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return PageSettingsBuilder.create();
    }

    @Override
    public final MessageBuilder toBuilder() {
        // Copies this message into a fresh builder through mergeFrom; createBuilder below does the
        // same but returns the concrete builder type.
        final PageSettingsBuilder createBuilder = PageSettingsBuilder.create();
        createBuilder.mergeFrom(this);
        return createBuilder;
    }

    public final PageSettingsBuilder createBuilder() {
        final PageSettingsBuilder createBuilder = PageSettingsBuilder.create();
        createBuilder.mergeFrom(this);
        return createBuilder;
    }

    static {
        PageSettings.DEFAULT_INSTANCE.startOffset = 0;
        PageSettings.DEFAULT_INSTANCE.endOffset = 0;
        final PageHeader defaultHeader = PageHeader.DEFAULT_INSTANCE;
        // Header and footer share the same PageHeader default instance.
        PageSettings.DEFAULT_INSTANCE.header = defaultHeader;
        PageSettings.DEFAULT_INSTANCE.pageCount = 0;
        PageSettings.DEFAULT_INSTANCE.footer = defaultHeader;
        PageSettings.DEFAULT_INSTANCE.pageLimit = 0;
        PageSettings.DEFAULT_INSTANCE.entries = Collections.emptyList();
        PageSettings.DEFAULT_INSTANCE.options = PageOptions.DEFAULT_INSTANCE;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast lets T be inferred as an unchecked type at the call site, so the original
        // throwable is thrown without wrapping; the declared return is never reached.
        throw (T) thrown;
    }
}
