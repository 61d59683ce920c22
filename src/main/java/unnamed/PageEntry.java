/*
 * Message type with no declared fields: it keeps everything it reads as unknown bytes and shares
 * one default instance built from empty bytes. Its builder rebuilds a PageEntry from the merged
 * bytes through the constructor reference.
 */
package unnamed;

/**
 * An element of PageSettings' repeated entries; declares no fields.
 */
public final class PageEntry extends UnknownFieldMessage {
    public static final PageEntry DEFAULT_INSTANCE = new PageEntry(ByteSequence.EMPTY);
    public static final FieldLayout PARSER = new FieldLayout(2);

    public PageEntry(ByteSequence unknownFields) {
        super(unknownFields);
    }

    @Override
    public ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public UnknownFieldBuilder newBuilderForType() {
        return new UnknownFieldBuilder(PageEntry::new);
    }
}
